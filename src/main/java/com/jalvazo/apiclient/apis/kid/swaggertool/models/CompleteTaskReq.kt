/*
 * Identifies the task to complete by TaskId and adds an integer TimedTime.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class CompleteTaskReq(
    val TaskId: Long,
    val TimedTime: Int
)

/*
 * Returns a FlowId together with the KidTaskInfo of the completed task.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class CompleteTaskRsp(
    val FlowId: Long,
    val TaskInfo: KidTaskInfo
)

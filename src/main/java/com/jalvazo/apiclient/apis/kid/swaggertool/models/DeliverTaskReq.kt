/*
 * Describes a task for a kid user, with timing, reward and a nullable recording URL.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class DeliverTaskReq(
    val KidUserId: Long,
    val TaskName: String?,
    val StartAt: String?,
    val EndAt: String?,
    val MinTime: Int,
    val Reward: Int,
    val RecordingUrl: String?
)

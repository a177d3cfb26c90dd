package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 取消任务的参数
 */
data class CancelTaskReq(
    /**
     * 用户Id
     */
    val KidUserId: Long,

    /**
     * 任务Id
     */
    val TaskId: Long
)

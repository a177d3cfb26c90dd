package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 应答委派的任务的参数
 */
data class AnswerDeliveringTaskReq(
    /**
     * 任务Id
     */
    val TaskId: Long,

    /**
     * 是否同意接受该任务
     */
    val IsAccept: Boolean
)

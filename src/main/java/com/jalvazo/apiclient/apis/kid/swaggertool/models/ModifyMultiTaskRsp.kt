package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 修改任务成功响应体
 *
 * @param FlowId 流程ID
 */
data class ModifyMultiTaskRsp (
    val FlowId: Long,
) {}

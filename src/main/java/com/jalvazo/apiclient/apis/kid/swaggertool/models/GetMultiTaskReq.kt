package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType

// 获取多人任务列表请求参数
data class GetMultiTaskReq (
    // 查询的用户id
    val KidUserId: Long,
    // 任务类型
    val TaskType: KidTaskType
)

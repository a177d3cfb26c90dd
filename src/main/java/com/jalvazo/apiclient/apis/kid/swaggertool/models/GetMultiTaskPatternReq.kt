package com.jalvazo.apiclient.apis.kid.swaggertool.models

// 批量获取多人任务列表请求参数
data class GetMultiTaskPatternReq(
    // 查询的用户id集合
    val KidUserIds: List<Long>
)

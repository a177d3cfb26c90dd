package com.jalvazo.apiclient.apis.kid.swaggertool.models

// 获取多人任务回复
data class GetMultiTaskRsp (
    // 任务数据列表
    val MultiTasks: List<KidMultiTask>,
    // 发布时间列表
    val ReleaseDates: List<String>
)

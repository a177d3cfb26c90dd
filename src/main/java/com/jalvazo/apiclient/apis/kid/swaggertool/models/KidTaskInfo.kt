package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 任务信息
 *
 * @param DeliveringTask 正在提交任务
 * @param CurTask 当前任务
 * @param NextTask 下一个任务
 * @param NextRefreshTimes 下次刷新时间列表
 */
data class KidTaskInfo (
    val DeliveringTask: KidTask,
    val CurTask: KidTask,
    val NextTask: KidTask,
    val NextRefreshTimes: List<String>,
) {}

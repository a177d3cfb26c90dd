package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState

/**
 * 任务
 *
 * @param UserId 用户ID
 * @param TaskId 任务ID
 * @param Name 任务名称
 * @param TaskType 任务类型
 * @param State 任务状态
 * @param StartAt 起始时间
 * @param EndAt 结束时间
 * @param Reward 奖励
 * @param MinTime 当前任务最小停留时间
 * @param RecordingUrl 语音链接
 * @param CreatedAt 创建时间
 * @param CreatedUserId 创建用户ID
 */
data class KidTask (
    val UserId: Long,
    val TaskId: Long,
    val Name: String?,
    val TaskType: KidTaskType,
    val State: TaskState,
    val StartAt: String?,
    val EndAt: String?,
    val Reward: Int,
    val MinTime: Int,
    val RecordingUrl: String?,
    val CreatedAt: String?,
    val CreatedUserId: Long,
) {}

package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType

/**
 * 修改多子任务请求体
 *
 * @param KidUserId 任务所属
 * @param TaskType 任务类型
 * @param ReleaseDates 要修改的任务发布时间
 * @param Items 要修改的子任务集合
 */
data class ModifyMultiTaskReq (
    val KidUserId: Long,
    val TaskType: KidTaskType,
    val ReleaseDates: List<String>,
    val Items: List<KidMultiTask>,
) {}

/*
 * Carries page size, page number, a KidTaskType and a KidUserId for a daily task list request.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType

data class GetDailyTaskListReq(
    val PageSize:Int,
    val PageNum:Int,
    val TaskType: KidTaskType,
    val KidUserId:Long
)

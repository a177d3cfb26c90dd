/*
 * Carries page size, page number, a TaskState filter and KidUserId for one kid's task list.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState

data class GetKidTaskListReq(
    val PageSize:Int,
    val PageNum:Int,
    val State:TaskState,
    val KidUserId:Long
)

/*
 * Carries page size, page number and a TaskState filter for listing children's tasks.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState

data class GetChildrenTaskListReq(
    val PageSize:Int,
    val PageNum:Int,
    val State: TaskState,
)

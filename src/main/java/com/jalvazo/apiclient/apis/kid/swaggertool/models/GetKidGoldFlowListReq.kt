/*
 * Carries page size, page number and KidUserId for a paged gold flow list.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetKidGoldFlowListReq(
    val PageSize:Int,
    val PageNum:Int,
    val KidUserId:Long
)

/*
 * Holds one gold flow entry: Id and UserId, a Double OnPrice amount, a GoldFlowType, and nullable
 * CreatedAt and Reason strings.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.GoldFlowType

data class GetKidGoldFlowListRsp(
    val Id: Long,
    val UserId: Long,
    val CreatedAt: String?,
    val OnPrice: Double,
    val Reason: String?,
    val FlowType: GoldFlowType,
)

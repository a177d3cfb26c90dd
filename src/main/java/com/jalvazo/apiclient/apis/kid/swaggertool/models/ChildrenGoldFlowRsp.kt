/*
 * Holds one gold flow record for a user, with an amount, an optional reason and a GoldFlowType
 * classifying it.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.GoldFlowType

data class ChildrenGoldFlowRsp(
    val Id: Long,
    val AppName: String?,
    val UserId: Long,
    val NickName: String?,
    val CreatedAt: String?,
    val OnPrice: Double,
    val Reason: String?,
    val FlowType: GoldFlowType
)

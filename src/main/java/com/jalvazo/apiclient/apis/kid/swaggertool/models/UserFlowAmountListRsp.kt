package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.FlowType

/**
 * 用户流水信息
 */
data class UserFlowAmountListRsp(
    /**
     * 主键
     */
    val Id: Long,
    /**
     * 用户id
     */
    val UserId: Long,
    /**
     * 创建时间
     */
    val CreatedAt: kotlin.String?,
    /**
     * 金额
     */
    val OnPrice: kotlin.Double,
    /**
     * 原因
     */
    val Reason: kotlin.String?,
    val FlowType: FlowType
)

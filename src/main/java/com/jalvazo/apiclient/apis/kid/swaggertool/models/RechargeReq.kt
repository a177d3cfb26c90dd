package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 充值请求
 * @property Amount Amount
 */
data class RechargeReq(
    val Amount:Double
)

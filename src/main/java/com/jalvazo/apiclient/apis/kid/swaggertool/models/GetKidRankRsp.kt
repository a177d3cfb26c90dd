/*
 * Holds a kid's rank result: nullable OverPercent text, with TotalGoldAmount and CreditScore as
 * Long values.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetKidRankRsp(
    val OverPercent: String?,
    val TotalGoldAmount: Long,
    val CreditScore: Long,
)

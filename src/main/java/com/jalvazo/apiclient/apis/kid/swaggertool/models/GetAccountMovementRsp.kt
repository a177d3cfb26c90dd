/*
 * Reports five Double figures for an account: balance, total amount, kid earnings, uncompleted and
 * unreleased tasks.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetAccountMovementRsp(
    val Balance: Double,
    val TotalAmount: Double,
    val TotalKidEarn: Double,
    val TotalUnCompletedTask: Double,
    val TotalUnReleaseTask: Double
)

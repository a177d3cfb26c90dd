package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 分页param
 */
data class UserFlowAmountListReq(
    /**
     * 分页大小
     */
    val PageSize: kotlin.Int,
    /**
     * 分页数
     */
    val PageNum: kotlin.Int
)

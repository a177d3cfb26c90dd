package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.WishState

/**
 * 修改心愿单状态
 */
data class ChangeKidWishStateReq(
    /**
     * 心愿单Id
     */
    val WishId: Long,

    /**
     * 状态
     */
    val State: WishState,

    /**
     * 理由
     */
    val Reason: String?
)

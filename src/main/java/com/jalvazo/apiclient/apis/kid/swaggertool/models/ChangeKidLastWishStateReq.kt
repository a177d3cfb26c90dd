package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.WishState

/**
 * 修改心愿单的最近的一个状态
 */
data class ChangeKidLastWishStateReq(
    /**
     * AppId
     */
    val AppId: Long,

    /**
     * 用户Id
     */
    val KidUserId: Long,

    /**
     * 要变更的金币值
     */
    val GoldScore: Long,

    /**
     * 状态
     */
    val State: WishState
)

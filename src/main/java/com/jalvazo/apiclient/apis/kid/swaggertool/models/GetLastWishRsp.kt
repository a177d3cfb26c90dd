/*
 * Holds a last wish: WishId, WishState and the Long GoalGold, plus nullable RecodingUrl, CreatedAt
 * and Remark strings.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

import com.jalvazo.apiclient.apis.kid.swaggertool.enums.WishState

data class GetLastWishRsp(
    val WishId:Long,
    val State: WishState,
    val GoalGold:Long,
    val RecodingUrl: String?,
    val CreatedAt: String?,
    val Remark: String?
)

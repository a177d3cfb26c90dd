package com.jalvazo.apiclient.apis.kid.swaggertool.models

// 获取心愿当前金币的请求参数
data class GetWishCurGoldReq (
    // 心愿id
    val WishId: Long,
    // 创建时间
    val CreatedAt: String?
)

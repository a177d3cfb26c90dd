/*
 * Pairs AppId with KidUserId to request a kid's last wish.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetKidLastWishReq(
    val AppId:Long,
    val KidUserId:Long
)

/*
 * Pairs KidAppId with KidUserId to request the last wish's current gold.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetKidLastWishCurGoldReq(
    val KidAppId:Long,
    val KidUserId:Long
)

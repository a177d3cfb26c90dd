/*
 * Carries the single KidUserId that picks which kid's detail info is requested.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class GetKidDetailInfoReq(
    val KidUserId:Long
)

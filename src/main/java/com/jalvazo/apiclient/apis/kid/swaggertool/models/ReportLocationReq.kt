/*
 * Carries one location report between two user ids: coordinates, accuracy, direction, address,
 * type and creation time.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class ReportLocationReq(
    val ReqUserId: Long,
    val RecUserId: Long,
    val Latitude : Double,
    val Longitude: Double,
    val Accracy: Double,
    val Direction: Double,
    val Address: String?,
    val LocationType: String?,
    val CreatedAt: String?,
)

/*
 * Carries a register flag plus a custom account name and password, both nullable.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class CustomUserInfoReq(
    val IsRegisterUserInfo: Boolean,
    val CustomAccountName: String?,
    val CustomAccountPsw: String?
)

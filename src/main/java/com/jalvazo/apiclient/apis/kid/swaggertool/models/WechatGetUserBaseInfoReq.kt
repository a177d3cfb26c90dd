/*
 * Request body carrying the access token and open id for WeChat login; both may be null.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class WechatGetUserBaseInfoReq(
    val AccessToken: String?,
    val OpenId: String?
)

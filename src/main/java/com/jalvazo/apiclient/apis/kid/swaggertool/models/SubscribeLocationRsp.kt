/*
 * Response payload holding one notification URL, which may be null.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class SubscribeLocationRsp (
	// 通知地址
	val NotifyUrl: String?
)

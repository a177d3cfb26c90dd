/*
 * Request payload with a subscribe flag, a per-subscription count, and user ID lists whose entries
 * may be null.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class SubscribeLocationReq (
	// 是否订阅
	val IsSubscribe: Boolean,
	// 每次订阅次数
	val SubscribeTimes: Int,
	// 订阅用户ID
	val SubscribeUserIds: List<Long?>,
	// 不订阅用户ID
	val UnSubscribeUserIds: List<Long?>
)

/*
 * Request payload carrying only the number of cards to read.
 */
package com.jalvazo.apiclient.apis.kid.swaggertool.models

data class TodayCardReq (
	// 读取卡片数
	val Limit: Int
)

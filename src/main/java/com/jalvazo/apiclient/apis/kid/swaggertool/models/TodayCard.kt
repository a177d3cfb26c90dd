package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * Every text field may be null; only OrderNum is always present.
 */
data class TodayCard (
	// 卡片日期
	val TargetDate: String?,
	// 标题
	val Title: String?,
	// 卡片内容
	val Content: String?,
	// 卡片原图
	val ImgUrl: String?,
	// 排序
	val OrderNum: Int
)

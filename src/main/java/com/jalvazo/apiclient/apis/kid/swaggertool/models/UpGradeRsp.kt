package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * The type does not require DownloadLink or NewVersionDesc when IsUpGrade is true.
 */
data class UpGradeRsp (
	// 是否更新
	val IsUpGrade: Boolean,
	// 是否强制更新
	val IsForceUpGrade: Boolean,
	// 更新下载链接
	val DownloadLink: String?,
	// 最新版本号
	val NewVersionNo: Int,
	// 最新版本描述
	val NewVersionDesc: String?
)

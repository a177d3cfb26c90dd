package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 许愿内容
 *
 * @param RecordingUrl 语音链接
 */
data class MakeWishReq (
    val RecordingUrl: String?,
) {}

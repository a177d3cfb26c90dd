package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 用户配置
 */
data class UserSettingDto(
    val SOSNumer: Long,
    val WakeLockTime: Long,
    val MenuSettings: kotlin.collections.List<MenuSettingDto>
)

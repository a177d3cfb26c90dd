package com.jalvazo.apiclient.apis.kid.swaggertool.models

/**
 * 应用全局设置
 */
data class AppGlobalSettingDTO(
    /**
     * 通知Url
     */
    val NotifyUrl: String?,

    /**
     * KidApp升级
     */
    val UpGrade: UpGradeRsp,

    /**
     * KidApp设置
     */
    val AppSetting: AppSettingRsp
)

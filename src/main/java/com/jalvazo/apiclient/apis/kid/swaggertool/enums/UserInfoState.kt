package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 用户信息的状态枚举
 */
enum class UserInfoState(val value: String) {
    /**
     * 正常
     */
    Normal("Normal"),

    /**
     * 异常
     */
    Abnormal("Abnormal"),

    /**
     * 冻结
     */
    Freeze("Freeze")
}

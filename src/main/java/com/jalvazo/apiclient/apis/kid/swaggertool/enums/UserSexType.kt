package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 用户性别枚举
 */
enum class UserSexType(val value: String) {
    /**
     * 未设置
     */
    Unknown("Unknown"),

    /**
     * 男性
     */
    Male("Male"),

    /**
     * 女性
     */
    Female("Female")
}

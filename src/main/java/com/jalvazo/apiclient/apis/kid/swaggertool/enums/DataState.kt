package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 整条数据的枚举
 */
enum class DataState(val value: String) {
    /**
     * 正常
     */
    Normal("Normal"),

    /**
     * 已删除
     */
    Deleted("Deleted")
}

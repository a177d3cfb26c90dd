package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 信用值类型枚举
 */
enum class CreditScoreFlowType(val value: String) {
    /**
     * 任务后获得
     */
    AfterTask("AfterTask"),

    /**
     * 菜单获得
     */
    OnMenu("OnMenu")
}

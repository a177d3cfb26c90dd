package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 金币流水类型枚举
 */
enum class GoldFlowType(val value: String) {
    /**
     * 任务获得
     */
    TaskGain("TaskGain")
}

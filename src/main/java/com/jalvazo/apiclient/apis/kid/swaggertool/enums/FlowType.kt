package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 资金流水类型枚举
 */
enum class FlowType(val value: String) {
    /**
     * 充值
     */
    Recharge("Recharge"),

    /**
     * 发布任务
     */
    DeliverTask("DeliverTask"),

    /**
     * 拒绝任务
     */
    RejectTask("RejectTask"),

    /**
     * 委派任务超时
     */
    DeliverTaskTimeUp("DeliverTaskTimeUp"),

    /**
     * 任务已过时间/超时
     */
    TaskTimeUp("TaskTimeUp")
}

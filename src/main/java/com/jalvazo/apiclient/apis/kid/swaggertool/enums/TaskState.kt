package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 发布任务的状态枚举
 */
enum class TaskState(val value: String) {
    /**
     * 待接受/待委派
     */
    Delivering("Delivering"),

    /**
     * 进行中
     */
    Running("Running"),

    /**
     * 暂停
     */
    Pause("Pause"),

    /**
     * 已结束
     */
    Completed("Completed"),

    /**
     * 已删除
     */
    Deleted("Deleted"),

    /**
     * 已取消
     */
    Cancel("Cancel")
}

package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 任务类型枚举
 */
enum class KidTaskType(val value: String) {
    /**
     * 值日委派
     */
    SchoolDuty("SchoolDuty"),

    /**
     * 假期任务
     */
    HolidayTask("HolidayTask"),

    /**
     * 单次任务
     */
    SingleTask("SingleTask")
}

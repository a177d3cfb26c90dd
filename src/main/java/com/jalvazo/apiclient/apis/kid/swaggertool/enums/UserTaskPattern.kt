package com.jalvazo.apiclient.apis.kid.swaggertool.enums

/**
 * 用户任务模式
 */
enum class UserTaskPattern(val value: String) {
    /**
     * 正在做值日委派
     */
    OnSchoolDuty("OnSchoolDuty"),

    /**
     * 正在做假期任务
     */
    OnHolidayTask("OnHolidayTask")
}

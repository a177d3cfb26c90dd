package com.jalvazo.parent.utils

/**
 * Checks of the numbers typed on the kid profile.
 */
object PhoneNumberValidator {
    // 中国大陆手机号：1开头，第二位3-9，共11位
    private val mobile = Regex("1[3-9]\\d{9}")
    private val number = Regex("\\d{1,9}")

    fun isValid(phone: String?): Boolean = phone != null && mobile.matches(phone)

    /**
     * Digits only, few enough to fit an Int.
     */
    fun isNumber(text: String?): Boolean = text != null && number.matches(text)
}

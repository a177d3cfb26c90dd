/*
 * Groups the string codes for login, logout, refresh and radio change events as compile-time
 * constants, so every sender and receiver uses one spelling.
 */
package com.jalvazo.parent.data

object EventCodes {
    const val LOGIN = "login"
    const val LOGOUT = "logout"

    const val REFRESH_CURRENT = "refresh_current"
    const val CHANGE_RADIO = "change_radio"
    const val REFRESH_MAIN_USERINFO = "refresh_main_userinfo"
    const val REFRESH_MAIN_USER_ACCOUNT = "refresh_main_user_account"

    const val REFRESH_DEVICE_INFO = "refresh_device_info"//刷新设备信息

    const val REFRESH_LOCATION_INFO = "refresh_location_info"
}

/*
 * Keeps the IMEIs of SIM slots 0 and 1 in one lazily made, process-wide instance. The getters hold
 * values only after setCTelephoneInfo has run. A missing service, permission or failing call
 * leaves that slot null.
 */
package com.jalvazo.parent.utils

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

/** 双卡手机两个卡槽的 imei */
class CTelephoneInfo private constructor() {
    var imeiSIM1: String? = null
        private set
    var imeiSIM2: String? = null
        private set

    /** 读取两个卡槽的 imei, 读不到的为 null */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun setCTelephoneInfo(context: Context) {
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // runCatching turns a thrown exception, such as a SecurityException, into null.
        imeiSIM1 = runCatching { tm?.getImei(0) }.getOrNull()
        imeiSIM2 = runCatching { tm?.getImei(1) }.getOrNull()
    }

    companion object {
        private val info by lazy { CTelephoneInfo() }

        @JvmStatic
        fun getInstance() = info
    }
}

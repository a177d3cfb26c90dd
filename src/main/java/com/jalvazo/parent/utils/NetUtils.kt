/*
 * Reports whether the active network is connected, using the deprecated NetworkInfo API. By
 * default it uses the application context from ActivityStackManager.
 */
package com.jalvazo.parent.utils

import android.content.Context
import android.net.ConnectivityManager
import com.eldalin.base.manager.ActivityStackManager

/** 网络状态 */
object NetUtils {
    /** 当前是否有已连接的网络 */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context = ActivityStackManager.getApplicationContext()): Boolean {
        // Without a ConnectivityManager, or without an active network, the answer is false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        return cm.activeNetworkInfo?.isConnected == true
    }
}

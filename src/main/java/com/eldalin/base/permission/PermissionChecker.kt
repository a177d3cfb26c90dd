/*
 * Asks for runtime permissions on behalf of a FragmentActivity. forEach reports at once when every
 * listed permission is held. Otherwise it adds a headless RequestFragment that asks the system for
 * only the missing ones, removes itself when answered and then triggers the report. Reporting
 * re-reads each permission's state, so the callback runs once per listed name, in list order,
 * whatever the system returned.
 */
package com.eldalin.base.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * 运行时权限申请：已授权的直接回调；其余由无界面Fragment向系统申请，结果逐个回调
 */
class PermissionChecker private constructor(private val activity: FragmentActivity) {

    companion object {
        private const val TAG = "PermissionChecker"

        @JvmStatic
        fun attach(activity: FragmentActivity) = PermissionChecker(activity)
    }

    fun isGranted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    fun request(vararg permissions: String) = Request(permissions.toList())

    inner class Request(private val permissions: List<String>) {

        fun forEach(callback: (Permission) -> Unit) {
            // With no permissions, all() is true for the empty list and deliver reports nothing.
            if (permissions.all { isGranted(it) }) {
                deliver(callback)
                return
            }
            val fragment = RequestFragment()
            fragment.onResult = { deliver(callback) }
            fragment.permissions = permissions.filterNot { isGranted(it) }.toTypedArray()
            // commitNow runs the add straight away, so onCreate sends the request with the
            // permissions and onResult set just above.
            activity.supportFragmentManager.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss()
        }

        private fun deliver(callback: (Permission) -> Unit) {
            permissions.forEachIndexed { i, name ->
                val granted = isGranted(name)
                // Rationale is only checked for denied permissions; a granted one always reports
                // false.
                callback(Permission(name, granted,
                    !granted && activity.shouldShowRequestPermissionRationale(name), i == permissions.size - 1))
            }
        }
    }

    class RequestFragment : Fragment() {
        var permissions: Array<String> = emptyArray()
        var onResult: (() -> Unit)? = null

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            @Suppress("DEPRECATION")
            requestPermissions(permissions, 1)
        }

        /**
         * The request code and grant results are ignored, because deliver checks each permission
         * again.
         */
        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
            onResult?.invoke()
        }
    }
}

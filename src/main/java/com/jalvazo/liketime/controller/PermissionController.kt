/*
 * Requests runtime permissions through PermissionChecker attached to a FragmentActivity and
 * reports each result through callbacks. It can also send the user to this app's system settings
 * screen. openAppPermissionSetting first shows a MsgDialog, and only its OK action launches
 * settings for a result.
 */
package com.jalvazo.liketime.controller

import android.content.Intent
import android.net.Uri
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.jalvazo.liketime.data.PERMISSION_CHECK
import com.jalvazo.liketime.dialog.MsgDialog
import com.eldalin.base.extentions.Log
import com.eldalin.base.permission.Permission
import com.eldalin.base.permission.PermissionChecker

/**
 * Holds no state, so each call stands alone.
 */
class PermissionController {


    /**
     * 申请权限未通过
     */
    fun openAppPermissionSetting(activity: FragmentActivity, msg: String) {
        MsgDialog(activity, msg, "确定", "取消",
            ok = {
                try {
                    // The action string is the system's application-details settings action, and
                    // the package URI selects this app.
                    val intent = Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.parse("package:${activity.packageName}")
                    );
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The result returns to the activity's onActivityResult with request code
                    // PERMISSION_CHECK. A failure to open settings is only logged.
                    ActivityCompat.startActivityForResult(activity, intent, PERMISSION_CHECK, null);
                } catch (e: Throwable) {
                    Log.loge(e)
                }
            },
            cancel = {}
        ).show()
    }

    /**
     * Calls exactly one of success or fail for each result returned for the single permission.
     */
    fun checkPermission(
        activity: FragmentActivity,
        permission: String,
        success: (res: Permission) -> Unit,
        fail: (res: Permission) -> Unit
    ) {
        PermissionChecker.attach(activity).request(permission).forEach {
            if (it.granted) {
                success(it)
            } else {
                fail(it)
            }
            it.granted
        }
    }

    /**
     * For example, if A is denied and B is granted and last, fail(A) runs and success never runs.
     */
    fun checkPermissions(
        activity: FragmentActivity,
        permissions: ArrayList<String>,
        success: () -> Unit,
        fail: (res: Permission) -> Unit
    ) {
        // Local to one call and never reset, so one denial blocks success for the rest of the
        // results.
        var denied = false
        PermissionChecker.attach(activity).request(*permissions.toTypedArray()).forEach {
            if (it.granted) {
                // Success runs on the result where isLast() holds, only if no earlier result was
                // denied; every denial calls fail.
                if (it.isLast() && !denied) {
                    success()
                }
            } else {
                denied = true
                fail(it)
            }
            it.granted
        }
    }
}

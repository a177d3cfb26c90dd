/*
 * Requests Android runtime permissions for a FragmentActivity through PermissionChecker. When the
 * permissions are not all held yet, it first shows an explanation dialog built from a map of
 * permissions to labels. prettyCheck is the entry point: it checks current grants, shows the
 * dialog if needed, then requests the map's keys. Each denial either shows a toast hint or sends
 * the user to the app's system settings page.
 */
package com.jalvazo.parent.manager

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.core.app.ActivityCompat
import androidx.fragment.app.FragmentActivity
import com.jalvazo.parent.R
import com.jalvazo.parent.dialog.CommonDialogBuilder
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.permission.Permission
import com.eldalin.base.permission.PermissionChecker
import com.eldalin.base.view.elastic.ElasticTextView

class PermissionController(val activity: FragmentActivity) {

    /**
     * Joins the map's labels after name. For labels A, B, C the fold yields A、 then B和 then C权限. A
     * single label gets only the 权限 suffix, because index 0 is neither below nor equal to size - 2
     * = -1.
     */
    private fun getPrettyContent(name: String, permissionMap: ArrayMap<String, String>) =
            (permissionMap.entries.map { it.value }.foldIndexed("${name}\n需获取") { index, acc, s ->
                acc + if (index < permissionMap.size - 2) "$s、"
                else if (index == permissionMap.size - 2) "${s}和"
                else "${s}权限"
            })

    /**
     * Cancel only dismisses the dialog, so onConfirm and whatever it triggers never run.
     */
    private fun dialog(content: String, onConfirm: () -> Unit) {
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_permission, null, false)
        CommonDialogBuilder(view).let { builder ->
            view.findViewById<TextView>(R.id.tv_content).let { textView ->
                textView.text = content
            }
            view.findViewById<ElasticTextView>(R.id.etv_cancel).onClickDebounced {
                builder.dialog.dismiss()
            }
            view.findViewById<ElasticTextView>(R.id.etv_confirm).onClickDebounced {
                builder.dialog.dismiss()
                onConfirm.invoke()
            }
            builder.dialog.show()
        }
    }

    /**
     * Routes each result to success or fail by its granted flag.
     */
    fun checkPermission(permission: String, success: (Permission) -> Unit, fail: (Permission) -> Unit) {
        PermissionChecker.attach(activity).request(permission).forEach { r ->
            val isSuccess = r.granted
            if (isSuccess) success.invoke(r)
            else fail.invoke(r)
            isSuccess
        }
    }

    /**
     * A denied permission's label is looked up by name for the hint. A permission denied with no
     * rationale to show opens the settings page instead.
     */
    private fun doCheckPermissions(permissionMap: ArrayMap<String, String>, success: () -> Unit) {
        checkPermissions(ArrayList(permissionMap.entries.map { it.key }), success) {
            val message = permissionMap[it.name]
            if (it.shouldShowRequestPermissionRationale) {
                //用户拒绝了权限（弹出系统的授权窗口）
                toast("请开启${message}权限")
            } else {
                //用户拒绝了权限（弹出系统的授权菜单，且点击了不再询问）
                openAppPermissionSetting()
            }
        }
    }

    fun checkPermissions(permissions: ArrayList<String>, success: () -> Unit, fail: (Permission) -> Unit) {
        // Any denial sets this flag, so a later granted last result cannot still report success.
        // For example, results denied then granted (last) call fail once and never success.
        var denied = false
        PermissionChecker.attach(activity).request(*permissions.toTypedArray()).forEach { r ->
            val isSuccess = r.granted
            when {
                isSuccess -> {
                    // success fires only for a granted result that reports isLast(), when no
                    // earlier result was denied.
                    if (r.isLast() && !denied) success.invoke()
                }
                else -> {
                    denied = true
                    fail.invoke(r)
                }
            }
            isSuccess
        }
    }

    /**
     * A failure to start the settings screen is logged, not thrown. Any result comes back to the
     * activity under PERMISSION_CHECK.
     */
    internal fun openAppPermissionSetting() {
        kotlin.runCatching {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${activity.packageName}"))
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            ActivityCompat.startActivityForResult(activity, intent, PERMISSION_CHECK, null)
        }.onFailure {
            it.loge()
        }
    }

    /**
     * Returns false at the first permission not yet granted. An empty list counts as all granted.
     */
    private fun isGranted(permissions: ArrayList<String>): Boolean {
        permissions.forEach {
            if (!PermissionChecker.attach(activity).isGranted(it)) return false
        }
        return true
    }

    /**
     * When every permission is already held, the dialog is skipped and the request runs straight
     * away.
     */
    fun prettyCheck(name: String, permissionMap: ArrayMap<String, String>, success: () -> Unit) {
        if (isGranted(ArrayList(permissionMap.entries.map { it.key }))) doCheckPermissions(permissionMap, success)
        else dialog(getPrettyContent(name, permissionMap)) {
            doCheckPermissions(permissionMap, success)
        }
    }

    companion object {

        const val PERMISSION_CHECK = 10000
    }
}

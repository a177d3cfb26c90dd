/*
 * Shows the timer's settings screen: stored preferences fill the switches and the vibration label,
 * and each toggle writes its new value back through PreferenceManager. The float-window switch is
 * also mirrored in isFloatWindowOpen, which onCheckedChanged compares against so that its own
 * programmatic switch updates are ignored. Other controls open the system battery-optimization
 * exemption request or a vendor auto-start or background management page, picked from Build.BRAND.
 * onResume refreshes the battery row each time the screen returns, and a dialog edits the
 * vibration duration with a minimum of 5 seconds.
 */
package com.jalvazo.liketime.ui.time

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.jalvazo.liketime.R
import com.jalvazo.liketime.event.time.EventTimingAnimation
import com.jalvazo.liketime.floatwindow.FloatWindowManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class TimingSettingActivity : BaseFragmentActivity(),
    CompoundButton.OnCheckedChangeListener {

    /**
     * Built on first use, which is initViews during onCreate, so the activity context already
     * exists.
     */
    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * Each check lowercases Build.BRAND with Locale.ROOT, so the match does not depend on the
     * device language. The first check accepts two brand strings.
     */
    companion object {
        //EMUI 系统判断
        fun isHuawei(): Boolean =
            Build.BRAND != null && (Build.BRAND.toLowerCase(Locale.ROOT) == "huawei" || Build.BRAND.toLowerCase(
                Locale.ROOT
            ) == "honor")

        //小米 系统判断
        fun isXiaomi(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "xiaomi"

        //VIVO 系统判断
        fun isVIVO(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "vivo"

        //OPPO 系统判断
        fun isOPPO(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "oppo"

        //魅族 系统判断
        fun isMeizu(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "meizu"

        //乐视 系统判断
        fun isLeTV(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "letv"

        //三星 系统判断
        fun isSamsung(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "samsung"

        //锤子 系统判断
        fun isSmartisan(): Boolean =
            Build.BRAND != null && Build.BRAND.toLowerCase(Locale.ROOT) == "smartisan"
    }

    /**
     * 华为
     */
    private fun goHuaweiSetting() {
        // If the first explicit page cannot be started, the second page in the same package is
        // tried. An exception from the fallback is not caught here.
        try {
            showActivity(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"
            )
        } catch (e: Exception) {
            showActivity(
                "com.huawei.systemmanager",
                "com.huawei.systemmanager.optimize.bootstart.BootStartActivity"
            )
        }
    }

    /**
     * 小米
     */
    private fun goXiaomiSetting() {
        // Single explicit component with no fallback page.
        showActivity(
            "com.miui.securitycenter",
            "com.miui.permcenter.autostart.AutoStartManagementActivity"
        )
    }

    /**
     * vivo
     */
    private fun goVIVOSetting() {
        // Opens the package's launcher entry rather than a specific page.
        showActivity("com.iqoo.secure")
    }

    /**
     * OPPO
     */
    private fun goOPPOSetting() {
        // Tries four packages in order and moves to the next whenever starting one throws. The
        // last attempt has no catch.
        try {
            showActivity("com.coloros.phonemanager")
        } catch (e1: Exception) {
            try {
                showActivity("com.oppo.safe")
            } catch (e2: Exception) {
                try {
                    showActivity("com.coloros.oppoguardelf")
                } catch (e3: Exception) {
                    showActivity("com.coloros.safecenter")
                }

            }

        }
    }


    /**
     *魅族
     */
    private fun goMeizuSetting() {
        showActivity("com.meizu.safe")

    }

    /**
     *乐视
     */
    private fun goLetvSetting() {
        showActivity("com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity")
    }

    /**
     *三星
     */
    private fun goSamsungSetting() {
        // The first package is tried, then the second if starting the first throws.
        try {
            showActivity("com.samsung.android.sm_cn")
        } catch (e: Exception) {
            showActivity("com.samsung.android.sm")
        }

    }

    /**
     *锤子
     */
    private fun goSmartisanSetting() {
        showActivity("com.smartisanos.security")
    }

    /**
     * 跳转到指定应用的首页
     */
    private fun showActivity(packageName: String) {
        // getLaunchIntentForPackage returns null when the package is missing or has no launcher
        // activity. That null is passed straight to startActivity.
        val intent = packageManager.getLaunchIntentForPackage(packageName)
        startActivity(intent)
    }

    /**
     * 跳转到指定应用的指定页面
     */
    private fun showActivity(packageName: String, activityDir: String) {
        val intent = Intent()
        intent.component = ComponentName(packageName, activityDir)
        // NEW_TASK starts the other app's page in its own task rather than on top of this
        // activity's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    private fun initEvents() {
        findViewById<TextView>(R.id.tv_open_battery).setOnClickListener {
            // The exemption API and the request action exist only from API 23. The request is sent
            // only when the app is not already exempt.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val isIgnore = isIgnoringBatteryOptimizations()
                if (!isIgnore) {
                    requestIgnoreBatteryOptimizations()
                }
            }
        }
        findViewById<TextView>(R.id.tv_quick_setting).setOnClickListener {
            showSettingDialog()
        }
    }

    private fun initViews() {
        setTitle("计时器设置")

        // isChecked is set before the listener is attached, so loading stored values does not call
        // onCheckedChanged, rewrite preferences or open the duration dialog.
        findViewById<SwitchCompat>(R.id.sw_timeout_voice).isChecked = pm.getTimeOutVoiceOpen()
        findViewById<SwitchCompat>(R.id.sw_timeout_voice).setOnCheckedChangeListener(this)

        findViewById<SwitchCompat>(R.id.sw_timeout_vibrate).isChecked = pm.getTimeOutVibrateOpen()
        findViewById<SwitchCompat>(R.id.sw_timeout_vibrate).setOnCheckedChangeListener(this)

        // For example, a stored duration of 10 shows as the text with 10 seconds.
        findViewById<TextView>(R.id.tv_vibrate_duration).text =
            "震动${
                pm.getVibrateDuration()
            }秒后停止"

        findViewById<SwitchCompat>(R.id.sw_shake_screen_cut).isChecked = pm.getTimingAnimation()
        findViewById<SwitchCompat>(R.id.sw_shake_screen_cut).setOnCheckedChangeListener(this)

        // Seeded before the listener is attached. onCheckedChanged treats this field, not the
        // switch, as the current state.
        isFloatWindowOpen = pm.getFloatWindowOpen()
        findViewById<SwitchCompat>(R.id.sw_float_window).isChecked = isFloatWindowOpen
        findViewById<SwitchCompat>(R.id.sw_float_window).setOnCheckedChangeListener(this)
    }

    private fun initTopBar() {
        (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight()
        // Uses the activity title set in initViews, so initViews must run first.
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        // The first callback closes the screen. The second does nothing.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
            finish()
        }, {
        })
    }

    /**
     * 浮窗是否打开
     */
    private var isFloatWindowOpen = false
    /**
     * Routes each switch by view id. Every branch except the float window stores isChecked
     * directly.
     */
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (buttonView.id) {
            R.id.sw_float_window -> {
                if (isChecked == isFloatWindowOpen) return
                if (isFloatWindowOpen) {
                    isFloatWindowOpen = false
                    FloatWindowManager.getInstance().dismissWindow()
                } else {
                    if (FloatWindowManager.getInstance().checkPermission(this)) {
                        isFloatWindowOpen = true
                        // With permission, the flag is turned on either way. The window is shown
                        // now only if the stored id is not -1L.
                        if (pm.getTimingInvestId() != -1L) {
                            FloatWindowManager.getInstance().applyOrShowFloatWindow(this)
                        }
                    } else {
                        // The flag stays false and the switch is reverted. Nothing rechecks
                        // permission later, so the user has to toggle again after granting it.
                        FloatWindowManager.getInstance().applyPermission(this)
                    }
                }
                findViewById<SwitchCompat>(R.id.sw_float_window).isChecked = isFloatWindowOpen
                // Saves the resolved state, which can differ from the isChecked the user produced.
                pm.setFloatWindowOpen(isFloatWindowOpen)
            }
            R.id.sw_shake_screen_cut -> {
                pm.setTimingAnimation(isChecked)
                // The event has no payload, so subscribers must read the preference. That is why
                // it is saved before posting.
                EventBus.getDefault().post(EventTimingAnimation())
            }
            R.id.sw_timeout_vibrate -> {
                pm.setTimeOutVibrateOpen(isChecked)
                // Only turning vibration on opens the duration dialog.
                if (isChecked) {
                    showVibrateDurationDialog()
                }
            }
            R.id.sw_timeout_voice -> {
                pm.setTimeOutVoiceOpen(isChecked)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timing_setting)

        // initViews sets the title that initTopBar reads, so this order matters.
        initViews()
        initEvents()
        initTopBar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from the system exemption dialog updates the button.
        // Once the app is exempt, the button is disabled. Below API 23 the whole row is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val isIgnore = isIgnoringBatteryOptimizations()
            if (!isIgnore) {
                findViewById<TextView>(R.id.tv_open_battery).text = "加入"
            } else {
                findViewById<TextView>(R.id.tv_open_battery).text = "已加入"
                findViewById<TextView>(R.id.tv_open_battery).isEnabled = false
            }
        } else {
            findViewById<LinearLayout>(R.id.ll_battery).visibility = View.GONE

        }
    }

    /**
     * 判断是否加入了电池优化的白名单
     */
    private fun isIgnoringBatteryOptimizations(): Boolean {
        val powerManager = getSystemService(POWER_SERVICE) as PowerManager
        // Checks this app's own package name.
        return powerManager.isIgnoringBatteryOptimizations(packageName)
    }


    /**
     * 请求加入电池优化的白名单
     */
    fun requestIgnoreBatteryOptimizations() {
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            intent.data = Uri.parse("package:$packageName")
            // Opens a system dialog asking to exempt this package. A failure, such as no activity
            // handling the action, is only logged.
            startActivity(intent)
        } catch (e: Exception) {
            loge(e)
        }

    }

    private fun showSettingDialog() {
        // The brand checks run in a fixed order, and the first match picks the page. An unmatched
        // brand only gets a toast.
        MaterialDialog(this).show {
            title(text = "非常重要！")
            message(text = "请关闭自动管理，必须改成【手动管理】，允许自启动和后台活动，否则计时器无法正常提醒！")
            positiveButton(text = "去设置") {
                if (isHuawei()) {
                    goHuaweiSetting()
                } else if (isXiaomi()) {
                    goXiaomiSetting()
                } else if (isVIVO()) {
                    goVIVOSetting()
                } else if (isOPPO()) {
                    goOPPOSetting()
                } else if (isMeizu()) {
                    goMeizuSetting()
                } else if (isLeTV()) {
                    goLetvSetting()
                } else if (isSamsung()) {
                    goSamsungSetting()
                } else if (isSmartisan()) {
                    goSmartisanSetting()
                } else {
                    toast("请自行前往手机设置页进行设置")
                }
            }
            // Dismisses without action.
            negativeButton(text = "取消")
        }
    }

    fun showVibrateDurationDialog() {
        // lifecycleOwner ties the dialog to this activity's lifecycle.
        var d = MaterialDialog(this)
            .title(text = "震动时长")
            .lifecycleOwner(this)

        // Shared by both callbacks: the input callback writes it and the positive button reads it.
        // It starts at 0, so input that fails to parse fails the minimum check below.
        var number = 0
        d = d.input(
            hint = "请输入震动时长（秒）",
            prefill = "${pm.getVibrateDuration()}",
            inputType = EditorInfo.TYPE_CLASS_NUMBER,
            maxLength = 3
        ) { dialog, text ->
            try {
                // A parse failure is swallowed and number keeps its earlier value.
                number = text.toString().toInt()
            } catch (e: Exception) {
            }
        }
        d = d.positiveButton(text = "确定") {
            // Example: 3 shows the toast and saves nothing. 12 is saved and the label changes to
            // 12 seconds. initViews reads the saved value the next time the screen opens.
            if (number >= 5) {
                pm.setVibrateDuration(number)
                findViewById<TextView>(R.id.tv_vibrate_duration)?.apply {
                    text = "震动${number}秒后停止"
                }
            } else {
                toast("时长不能少于5秒")
            }
        }
        // Shown only after the title, input field and button have all been added.
        d.show()
    }

}

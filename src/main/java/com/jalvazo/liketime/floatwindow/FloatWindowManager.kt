/*
 * One lazily created instance owns at most one overlay TextView and a main-thread Handler.
 * applyOrShowFloatWindow either adds the view or opens the permission page. Once the view is
 * added, the ticker reads the timing state from PreferenceManager every second, formats the text,
 * and reposts itself. floatView and windowManager are set together in showWindow and cleared
 * together in dismissWindow; the ticker stops once floatView is null or the stored timingInvestId
 * is -1.
 */
package com.jalvazo.liketime.floatwindow

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.jalvazo.liketime.manager.PreferenceManager
import java.util.Locale

/**
 * The small window that floats over other apps while a timing runs: it shows the time since the
 * timing started, ticking each second, and a tap on it brings the app back. It closes itself when
 * the timing ends. Drawing over other apps needs the overlay permission.
 */
class FloatWindowManager private constructor() {

    /**
     * Bound to the main looper so that the ticker runs on the UI thread, where changing the view's
     * text is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var floatView: TextView? = null
    private var windowManager: WindowManager? = null

    private val ticker = object : Runnable {
        override fun run() {
            // When the window is gone, the ticker returns without reposting, which ends the loop.
            val view = floatView ?: return
            // Created on every tick so each second reads the current stored values rather than a
            // snapshot.
            val pm = PreferenceManager(view.context)
            // -1 in the stored timingInvestId closes the window from inside the loop, so no caller
            // has to dismiss it explicitly.
            if (pm.timingInvestId == -1L) {
                dismissWindow()
                return
            }
            // Example: a timingTime 3,725,000 ms in the past gives 3725 s, shown as "01:02:05". A
            // start time in the future is clamped to 0 instead of showing negative numbers.
            val seconds = maxOf(0L, (System.currentTimeMillis() - pm.timingTime) / 1000)
            view.text = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            handler.postDelayed(this, 1000)
        }
    }

    /**
     * Settings.canDrawOverlays exists only from API 23, so earlier versions are treated as already
     * granted.
     */
    fun checkPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context)

    /** Opens the system page where the user allows this app to draw over others. */
    fun applyPermission(context: Context) {
        // The package: URI opens the settings page for this app rather than the general list.
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName))
        // Required because the context passed in need not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun applyOrShowFloatWindow(context: Context) {
        // When the permission is missing, nothing is shown; the caller has to call again after the
        // user returns from settings.
        if (checkPermission(context)) showWindow(context) else applyPermission(context)
    }

    private fun showWindow(context: Context) {
        // Prevents a second overlay; a repeated call neither adds a view nor starts another
        // ticker.
        if (floatView != null) return
        // Uses the application context so the overlay does not keep an Activity alive after it
        // closes.
        val app = context.applicationContext
        val wm = app.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val density = app.resources.displayMetrics.density
        val view = TextView(app)
        view.setTextColor(Color.WHITE)
        view.textSize = 14f
        // Converts dp to pixels; at density 2.0 this gives 24 px of horizontal and 12 px of
        // vertical padding.
        view.setPadding((12 * density).toInt(), (6 * density).toInt(), (12 * density).toInt(), (6 * density).toInt())
        view.background = GradientDrawable().apply {
            // An alpha of 0xCC is 204 of 255, so the dark grey background is about 80% opaque.
            setColor(0xCC333333.toInt())
            cornerRadius = 16 * density
        }
        view.setOnClickListener {
            // When the package has no launch intent, the tap does nothing.
            app.packageManager.getLaunchIntentForPackage(app.packageName)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                app.startActivity(it)
            }
        }
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older versions take
        // TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION") WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.TOP or Gravity.END
        // 120 dp down from the top-end corner, scaled by the same density.
        params.y = (120 * density).toInt()
        wm.addView(view, params)
        floatView = view
        windowManager = wm
        // Runs once immediately so the text is filled before the first one-second delay.
        ticker.run()
    }

    fun dismissWindow() {
        // Removing pending ticks before clearing the fields stops any further reposting.
        handler.removeCallbacks(ticker)
        floatView?.let { windowManager?.removeView(it) }
        floatView = null
        windowManager = null
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls still create only one
         * instance.
         */
        private val manager by lazy { FloatWindowManager() }

        @JvmStatic
        fun getInstance(): FloatWindowManager = manager
    }
}

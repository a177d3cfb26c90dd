/*
 * Looks up strings, drawables and colors by resource id without the caller supplying a Context.
 * Drawables and colors prefer the top activity, so its theme applies, and fall back to the
 * application context when no activity is on top. Strings use the application context.
 */
package com.eldalin.base.extentions

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.eldalin.base.manager.ActivityStackManager

fun getString(@StringRes id: Int): String {
    return ActivityStackManager.getApplicationContext().getString(id)
}

fun getDrawable(@DrawableRes id: Int): Drawable? {
    return ContextCompat.getDrawable(ActivityStackManager.getTopActivity() ?: ActivityStackManager.getApplicationContext(), id)
}

fun getColor(@ColorRes color: Int): Int {
    return ContextCompat.getColor(ActivityStackManager.getTopActivity()?:ActivityStackManager.getApplicationContext(), color)
}

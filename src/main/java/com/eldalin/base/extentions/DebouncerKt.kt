/*
 * Sets a click listener that runs click only when Debouncer.canPerform allows it.
 */
@file:JvmName("DebouncerKt")

package com.eldalin.base.extentions

import android.view.View

/**
 * 点击事件，带时间间隔判定
 */
fun <T : View> T.onClickDebounced(click: (T) -> Unit) {
    setOnClickListener {
        if (Debouncer.canPerform(it)) click(it as T)
    }
}

package com.jalvazo.liketime.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that tells when the soft keyboard shows or hides, from its own height: the window
 * resizes it, so a drop of more than a quarter of the screen is the keyboard coming up.
 */
class AdjustSizeLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface SoftkeyBoardListener {
        fun keyBoardVisable(height: Int)
        fun keyBoardInvisable(height: Int)
    }

    private var listener: SoftkeyBoardListener? = null

    fun setSoftKeyBoardListener(listener: SoftkeyBoardListener) {
        this.listener = listener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (oldh == 0 || w != oldw) return
        val threshold = resources.displayMetrics.heightPixels / 4
        if (oldh - h > threshold) {
            listener?.keyBoardVisable(oldh - h)
        } else if (h - oldh > threshold) {
            listener?.keyBoardInvisable(h - oldh)
        }
    }
}

package com.jalvazo.liketime.view

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout

/**
 * Pull-down header of the todo records list: pulling it fully out calls the operation listener
 * (the screen goes back to its todos) instead of refreshing.
 */
class ReturnTodoHeader(context: Context) : TextView(context), RefreshHeader {
    private var operationListener: (() -> Unit)? = null

    init {
        text = "下拉返回待办"
        gravity = Gravity.CENTER
        setTextColor(Color.GRAY)
        val pad = (16 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    fun setOperationListener(listener: () -> Unit) {
        operationListener = listener
    }

    override fun getView(): View = this

    override fun onStartAnimator(layout: RefreshLayout, height: Int, maxDragHeight: Int) {
        operationListener?.invoke()
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean) = 0
}

package com.jalvazo.parent.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Indicator of [MagicIndicatorAdapter]: a white card with rounded top corners behind the current
 * title, sliding with the pager. [xOffset] moves both card edges inwards, so a negative offset
 * makes the card wider than its title.
 */
class CardPackIndicator(context: Context) : View(context), IPagerIndicator {
    var xOffset = 0f

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val radius = 8 * resources.displayMetrics.density
    private var titleBounds: List<Rect> = emptyList()
    private var position = 0
    private var positionOffset = 0f

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        this.positionOffset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPositionDataProvide(titleBounds: List<Rect>) {
        this.titleBounds = titleBounds
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (titleBounds.isEmpty()) return
        val current = titleBounds[position.coerceIn(0, titleBounds.size - 1)]
        val next = titleBounds[(position + 1).coerceIn(0, titleBounds.size - 1)]
        val left = current.left + (next.left - current.left) * positionOffset + xOffset
        val right = current.right + (next.right - current.right) * positionOffset - xOffset
        // The bottom corners reach below the view, so only the top ones show rounded.
        canvas.drawRoundRect(
            RectF(maxOf(left, 0f), 0f, minOf(right, width.toFloat()), height + radius),
            radius, radius, paint
        )
    }
}

package com.jalvazo.liketime.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

/**
 * Tab indicator of the home pagers: draws [indicatorDrawable] under the current title and slides
 * it to the next one as the pager scrolls. The left edge follows [startInterpolator] and the right
 * edge [endInterpolator], so the drawable stretches and shrinks on the way.
 */
open class CommonPagerIndicator(context: Context) : View(context), IPagerIndicator {
    var indicatorDrawable: Drawable? = null
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()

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
        val drawable = indicatorDrawable ?: return
        if (titleBounds.isEmpty()) return
        val current = titleBounds[position.coerceIn(0, titleBounds.size - 1)]
        val next = titleBounds[(position + 1).coerceIn(0, titleBounds.size - 1)]
        val left = current.left + (next.left - current.left) * startInterpolator.getInterpolation(positionOffset)
        val right = current.right + (next.right - current.right) * endInterpolator.getInterpolation(positionOffset)
        // A drawable with its own height sits at the bottom; one without fills the height.
        val h = if (drawable.intrinsicHeight > 0) minOf(drawable.intrinsicHeight, height) else height
        drawable.setBounds(left.toInt(), height - h, right.toInt(), height)
        drawable.draw(canvas)
    }
}

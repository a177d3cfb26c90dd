package com.jalvazo.parent.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import com.jalvazo.liketime.view.CommonPagerIndicator

/**
 * Indicator of [MagicIndicatorAdapter]: a [CommonPagerIndicator] whose drawable is a white card
 * with rounded top corners behind the current title. [xOffset] moves both card edges inwards, so
 * a negative offset makes the card wider than its title.
 */
class CardPackIndicator(context: Context) : CommonPagerIndicator(context) {
    private val card = GradientDrawable().apply {
        setColor(Color.WHITE)
        val r = 8 * resources.displayMetrics.density
        cornerRadii = floatArrayOf(r, r, r, r, 0f, 0f, 0f, 0f)
    }

    var xOffset = 0f
        set(value) {
            field = value
            indicatorDrawable = InsetDrawable(card, value.toInt(), 0, value.toInt(), 0)
        }

    init {
        indicatorDrawable = card
    }
}

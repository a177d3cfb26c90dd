/*
 * Lays out a row with a main child at its left edge and menu children placed one after another
 * past its right edge. The menus are shown by scrolling the row's content, so scrollX is the
 * visible menu width, kept between 0 and the summed menu width. The nested touch listener decides
 * when a gesture becomes a sideways drag, feeds the finger's offset into slideTo, and on release
 * animates fully open or shut. It remembers the open row so that the next touch elsewhere closes
 * it.
 */
package com.jalvazo.liketime.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.liketime.R
import kotlin.math.abs

/**
 * A list row that slides left to reveal its menu. The child marked `layout_itemType="main"` (or,
 * unmarked, the first child) fills the row; the `menu` children line up to its right, off screen,
 * and come in as the row is dragged. The dragging is done by [OnSwipeItemTouchListener], added to
 * the RecyclerView that holds the rows.
 */
class SwipeItemLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewGroup(context, attrs) {

    /**
     * One settle animation at a time per row; every slide cancels it first, so a new drag takes
     * over from a running animation.
     */
    private var animator: ValueAnimator? = null

    class LayoutParams : MarginLayoutParams {
        /** 0 main, 1 menu, or -1 when the layout doesn't say. */
        var itemType = -1

        constructor(c: Context, attrs: AttributeSet?) : super(c, attrs) {
            val a = c.obtainStyledAttributes(attrs, R.styleable.SwipeItemLayout_Layout)
            itemType = a.getInt(R.styleable.SwipeItemLayout_Layout_layout_itemType, -1)
            a.recycle()
        }

        constructor(source: ViewGroup.LayoutParams) : super(source)

        constructor(width: Int, height: Int) : super(width, height)
    }

    private fun isMain(index: Int): Boolean {
        // The cast relies on checkLayoutParams and the generateLayoutParams overrides, which give
        // every child this LayoutParams type.
        val type = (getChildAt(index).layoutParams as LayoutParams).itemType
        // An unmarked child counts as main only at index 0, so unmarked later children are menus;
        // for example, three unmarked children give one main child and two menu children.
        return if (type == -1) index == 0 else type == TYPE_MAIN
    }

    /** Width of all menu children: how far the row can slide. */
    private val menuWidth: Int
        get() {
            // Built from measured widths, so the value only holds after a measure pass; GONE menu
            // children add nothing.
            var w = 0
            for (i in 0 until childCount) {
                val c = getChildAt(i)
                if (!isMain(i) && c.visibility != View.GONE) {
                    val lp = c.layoutParams as LayoutParams
                    w += c.measuredWidth + lp.leftMargin + lp.rightMargin
                }
            }
            return w
        }

    private val isOpen: Boolean
        get() = scrollX > 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var mainHeight = 0
        var width = MeasureSpec.getSize(widthMeasureSpec)
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (isMain(i) && c.visibility != View.GONE) {
                measureChildWithMargins(c, widthMeasureSpec, 0, heightMeasureSpec, 0)
                val lp = c.layoutParams as LayoutParams
                mainHeight = maxOf(mainHeight, c.measuredHeight + lp.topMargin + lp.bottomMargin)
                // Main children are measured against the row's own specs; only when the width is
                // unspecified does the row widen to the widest main child plus its margins.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = maxOf(width, c.measuredWidth + lp.leftMargin + lp.rightMargin)
                }
            }
        }
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (!isMain(i) && c.visibility != View.GONE) {
                val lp = c.layoutParams as LayoutParams
                // A fixed lp.width is used exactly; match_parent or wrap_content is measured
                // unconstrained, so the menu takes its natural width.
                val wSpec = if (lp.width >= 0) MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                else MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                // Each menu child is forced to the main height minus its own vertical margins; for
                // example, a main height of 120 with margins of 10 and 10 gives exactly 100.
                val h = maxOf(0, mainHeight - lp.topMargin - lp.bottomMargin)
                c.measure(wSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            }
        }
        setMeasuredDimension(width, resolveSize(mainHeight, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Menus start at the row's own width, just past the visible area, and stack rightwards,
        // each one advancing by its margins and width.
        var menuLeft = r - l
        for (i in 0 until childCount) {
            val c = getChildAt(i)
            if (c.visibility == View.GONE) continue
            val lp = c.layoutParams as LayoutParams
            if (isMain(i)) {
                c.layout(lp.leftMargin, lp.topMargin, lp.leftMargin + c.measuredWidth, lp.topMargin + c.measuredHeight)
            } else {
                val left = menuLeft + lp.leftMargin
                c.layout(left, lp.topMargin, left + c.measuredWidth, lp.topMargin + c.measuredHeight)
                menuLeft = left + c.measuredWidth + lp.rightMargin
            }
        }
        // If a relayout shrinks the menus, an open row is pulled back so it never stays scrolled
        // past the new menu width.
        if (scrollX > menuWidth) scrollTo(menuWidth, 0)
    }

    /** Moves the row so that [offset] pixels of the menu show (0 shows none). */
    private fun slideTo(offset: Int) {
        animator?.cancel()
        // The clamp stops an overdrag to the left at fully open and a drag to the right at shut.
        scrollTo(offset.coerceIn(0, menuWidth), 0)
    }

    private fun smoothSlideTo(offset: Int) {
        animator?.cancel()
        animator = ValueAnimator.ofInt(scrollX, offset.coerceIn(0, menuWidth)).apply {
            duration = 200
            addUpdateListener { scrollTo(it.animatedValue as Int, 0) }
            start()
        }
    }

    private fun open() = smoothSlideTo(menuWidth)

    private fun close() = smoothSlideTo(0)

    override fun onDetachedFromWindow() {
        animator?.cancel()
        // A row that is detached and later reattached comes back shut, with no animation left
        // running.
        scrollTo(0, 0)
        super.onDetachedFromWindow()
    }

    override fun generateLayoutParams(attrs: AttributeSet?): ViewGroup.LayoutParams = LayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): ViewGroup.LayoutParams =
        LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

    override fun generateLayoutParams(p: ViewGroup.LayoutParams): ViewGroup.LayoutParams = LayoutParams(p)

    override fun checkLayoutParams(p: ViewGroup.LayoutParams?) = p is LayoutParams

    /**
     * Drags the SwipeItemLayout rows of a RecyclerView: a sideways drag on a row slides it, and it
     * settles open or shut on release. While a row is open, a touch anywhere else shuts it and
     * does nothing more; taps on its menu reach the menu's buttons.
     */
    class OnSwipeItemTouchListener(context: Context) : RecyclerView.OnItemTouchListener {
        private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
        private val minFling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
        private var target: SwipeItemLayout? = null
        private var openItem: SwipeItemLayout? = null
        private var downX = 0f
        private var downY = 0f
        private var startScroll = 0
        private var swallow = false
        private var velocity: VelocityTracker? = null

        private fun findItem(rv: RecyclerView, x: Float, y: Float): SwipeItemLayout? {
            val child = rv.findChildViewUnder(x, y) ?: return null
            if (child is SwipeItemLayout) return child
            if (child is ViewGroup && child.childCount > 0) return child.getChildAt(0) as? SwipeItemLayout
            return null
        }

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            when (e.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = e.x
                    downY = e.y
                    swallow = false
                    velocity?.recycle()
                    velocity = VelocityTracker.obtain()
                    velocity!!.addMovement(e)
                    target = findItem(rv, e.x, e.y)
                    val open = openItem
                    if (open != null && open.isOpen) {
                        val loc = IntArray(2)
                        open.getLocationOnScreen(loc)
                        // The menu shows on screen from the row's left edge plus its width minus
                        // scrollX; for example, a 400 px row at screen x 0 scrolled by 150 shows
                        // its menu from x 250, and only a touch there keeps the row open.
                        val onMenu = open == target && e.rawX >= loc[0] + open.width - open.scrollX
                        if (!onMenu) {
                            // A touch outside the open row's menu only shuts it.
                            open.close()
                            openItem = null
                            // Returning true claims the whole gesture, and swallow makes
                            // onTouchEvent drop its remaining events until up or cancel.
                            swallow = true
                            return true
                        }
                    }
                    // The drag is measured from the row's scroll at touch down, so dragging an
                    // open row continues from where it stands.
                    startScroll = target?.scrollX ?: 0
                }
                MotionEvent.ACTION_MOVE -> {
                    velocity?.addMovement(e)
                    val t = target ?: return false
                    val dx = e.x - downX
                    val dy = e.y - downY
                    // A drag starts only once sideways movement passes the touch slop and exceeds
                    // vertical movement, and only on rows with a menu; otherwise the list keeps
                    // the gesture.
                    if (abs(dx) > touchSlop && abs(dx) > abs(dy) && t.menuWidth > 0) {
                        // Resetting downX and startScroll here makes the slide start from this
                        // point, so the slop distance does not make the row jump.
                        downX = e.x
                        startScroll = t.scrollX
                        rv.parent?.requestDisallowInterceptTouchEvent(true)
                        return true
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> reset()
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
            if (swallow) {
                if (e.actionMasked == MotionEvent.ACTION_UP || e.actionMasked == MotionEvent.ACTION_CANCEL) reset()
                return
            }
            val t = target ?: return
            velocity?.addMovement(e)
            when (e.actionMasked) {
                // Moving the finger left (negative dx) raises the scroll and shows more menu; for
                // example, startScroll 0 and a move of 60 px to the left slides the row to 60.
                MotionEvent.ACTION_MOVE -> t.slideTo(startScroll - (e.x - downX).toInt())
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val vt = velocity
                    vt?.computeCurrentVelocity(1000)
                    val vx = vt?.xVelocity ?: 0f
                    // Velocity is in pixels per second. A fling faster than four times the minimum
                    // fling velocity decides the result, left opening and right closing; otherwise
                    // the row opens when more than half its menu shows.
                    val open = when {
                        vx < -minFling * 4 -> true
                        vx > minFling * 4 -> false
                        else -> t.scrollX > t.menuWidth / 2
                    }
                    if (open) {
                        t.open()
                        // openItem holds one row, the last one opened; it is the row that a later
                        // touch elsewhere closes.
                        openItem = t
                    } else {
                        t.close()
                        if (openItem == t) openItem = null
                    }
                    reset()
                }
            }
        }

        /**
         * target and openItem are kept, so the open row is still known at the next touch down.
         */
        private fun reset() {
            swallow = false
            velocity?.recycle()
            velocity = null
        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    companion object {
        private const val TYPE_MAIN = 0
    }
}

/*
 * Draws a scratch card whose result text lies under an offscreen cover bitmap that finger strokes
 * erase. onMeasure builds the cover at the view's size, and onTouchEvent records strokes into a
 * Path. onDraw erases that path from the cover with DST_OUT and then draws the cover over the
 * text. On each finger lift, a background thread counts fully transparent pixels in a copy of the
 * cover. Above 50% it sets isOver, after which onDraw shows only the text and fires the over
 * callback once.
 */
package com.eldalin.base.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.eldalin.base.R

class ScratchTicketView : View {
    private var mOuterBitmap: Bitmap? = null//外层图片(前景图片)
    private var path: Path? = null//记录滑动轨迹
    private var paint: Paint? = null//画笔
    private var bitmap: Bitmap? = null//内层图片(背景图片)
    private var canvas: Canvas? = null
    private var textRect: Rect? = null//获取文字的矩形区域
    private var backPaint: Paint? = null//底层画笔
    private var lastX = 0
    private var lastY = 0


    /**
     * This text is measured into textRect only in onMeasure, so it must be set before layout for
     * the centring to use its bounds.
     */
    private var resultText: String = ""

    /**
     * Ensures onOverCallback runs only on the first draw after isOver becomes true.
     */
    private var isCallback: Boolean = false

    private var onOverCallback = {}
    private var onOnTouchEventCallback = {}

    fun setResultText(resultText: String) {
        this.resultText = resultText
    }

    fun setOnOverCallback(callback: () -> Unit) {
        onOverCallback = callback
    }

    fun setOnTouchEvent(callback: () -> Unit) {
        onOnTouchEventCallback = callback
    }

    /**
     * When false, touches draw nothing and only call the touch callback.
     */
    private var isWork = true
    fun setScratchTicketViewIsWork(isWork: Boolean) {
        this.isWork = isWork
    }


    /**
     * Reads no attributes, so mOuterBitmap stays null with this constructor.
     */
    constructor(context: Context) : super(context) {
        init(context)
    }

    /**
     * This constructor reads preBackground, which onMeasure requires.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttrs(context, attrs)
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttrs(context, attrs)
        init(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        initAttrs(context, attrs)
        init(context)
    }

    /**
     * 此处完成对属性文件的参数设置
     */
    private fun initAttrs(context: Context, attrs: AttributeSet?) {
        // preBackground must be a BitmapDrawable, because any other drawable type fails the cast.
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.ScratchCard)
        val drawable = attributes.getDrawable(R.styleable.ScratchCard_preBackground)
        drawable?.let {
            mOuterBitmap = (it as BitmapDrawable).bitmap
        }
        attributes.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val h = measuredHeight
        val w = measuredWidth
        // The cover is rebuilt on every measure pass. Because path keeps every stroke, drawPath
        // erases them all again from the new cover on the next draw.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        canvas = Canvas(bitmap!!)
        initPaint()
        initBackPaint()
        canvas!!.drawRoundRect(RectF(0f, 0f, w.toFloat(), h.toFloat()), 30f, 30f, paint!!)
        // The preBackground bitmap is stretched to fill the full w by h over the rounded rect.
        canvas!!.drawBitmap(mOuterBitmap!!, null, Rect(0, 0, w, h), null)
    }


    /**
     * 对内外层图片进行绘制
     */
    override fun onDraw(canvas: Canvas) {

        // Centres the text on its baseline. For example, a view 400 wide with text 100 wide gives
        // x = 150, and y is the vertical middle plus half the text height.
        val x = (width / 2).toFloat() - textRect!!.width() / 2F
        val y = (height / 2).toFloat() + textRect!!.height() / 2F
        canvas.drawText(resultText, x, y, backPaint!!)

        // Before isOver, the cover hides the text; after it, only the text is drawn.
        when (isOver) {
            false -> {
                drawPath()
                canvas.drawBitmap(bitmap!!, 0f, 0f, null)
            }
            true -> if (!isCallback) {
                isCallback = true
                onOverCallback()
            }
        }
    }

    /**
     * 初始化底层画笔
     */
    private fun initBackPaint() {
        // Measures resultText into textRect, which onDraw uses for centring.
        backPaint!!.apply {
            color = Color.DKGRAY
            style = Paint.Style.FILL
            textSize = 30f
            getTextBounds(resultText, 0, resultText.length, textRect)
        }
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        paint!!.apply {
            color = Color.RED
            isAntiAlias = true
            isDither = true
            strokeJoin = Paint.Join.ROUND//让画笔更圆滑
            strokeCap = Paint.Cap.ROUND//拐角处更圆滑
            style = Paint.Style.FILL
            strokeWidth = 20f
        }
    }

    @Volatile
    private var isOver = false

    @Volatile
    private var scanBitmap: Bitmap? = null


    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isWork) {
            onOnTouchEventCallback()
            invalidate()
            return true
        }
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = x
                lastY = y
                path!!.moveTo(lastX.toFloat(), lastY.toFloat())
            }
            MotionEvent.ACTION_MOVE -> {
                // A move of 3px or less on both axes adds no segment, but lastX and lastY still
                // advance.
                val dx = Math.abs(x - lastX)
                val dy = Math.abs(y - lastY)
                if (dx > 3 || dy > 3) {
                    path!!.lineTo(x.toFloat(), y.toFloat())
                }
                lastX = x
                lastY = y
            }
            MotionEvent.ACTION_UP -> {
                // A copy is taken so the counting thread reads a fixed bitmap while the UI keeps
                // drawing on the cover.
                scanBitmap = bitmap!!.copy(Bitmap.Config.ARGB_8888, false)
                Thread(runnable).start()
            }
        }
        invalidate()
        return true
    }

    /**
     * Counts pixels equal to 0, meaning all channels are clear, which is what DST_OUT erasing
     * leaves. For example, on a 200x100 cover, 10,001 cleared pixels gives per = 50, which does
     * not set isOver, while 10,200 gives 51, which does.
     */
    private val runnable = Runnable {
        val snapshot = scanBitmap ?: return@Runnable
        val h = snapshot.height
        val w = snapshot.width
        var wipeArea = 0f
        val totalArea = h.toFloat() * w
        val mPixels = IntArray(h * w)
        snapshot.getPixels(mPixels, 0, w, 0, 0, w, h)
        for (i in 0 until w) {
            for (j in 0 until h) {
                val index = i + j * w
                if (mPixels[index] == 0) {
                    wipeArea++
                }
            }
        }
        val per: Int
        if (wipeArea > 0 && totalArea > 0) {
            per = (wipeArea * 100 / totalArea).toInt()
            if (per > 50) {
                //清除区域大于50%，我们就清除他的所有区域
                isOver = true//绘制整个图层
                // postInvalidate is used because this code runs off the UI thread.
                postInvalidate()
            }
        }
    }

    /**
     * 对路径进行绘制
     */
    private fun drawPath() {
        // DST_OUT with STROKE clears the cover along the path using the 20px round stroke set in
        // initPaint, and the whole path is redrawn each time.
        paint!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        paint!!.style = Paint.Style.STROKE
        canvas!!.drawPath(path!!, paint!!)
    }

    /**
     * 初始化
     */
    private fun init(context: Context) {
        // The paints and rect are created here, before onMeasure configures them.
        paint = Paint()
        path = Path()
        textRect = Rect()
        backPaint = Paint()

    }
}

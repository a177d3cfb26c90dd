/*
 * Glide transformation that center-crops a bitmap to the target size, then clips it to a rounded
 * rectangle with a separate radius for each corner. Radii are given in dp and converted to pixels
 * once, at construction. The disk cache key and hashCode use ID, built from the raw dp values,
 * while equals compares the converted pixel radii.
 */
package com.eldalin.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

open class RoundCorner(
    context: Context, leftTop: Float = 0f, rightTop: Float = 0f,
    rightBottom: Float = 0f, leftBottom: Float = 0f
) :
    BitmapTransformation() {

    // Cache key built from the raw dp values
    private val ID =
        "com.eldalin.base.utils.RoundCorner$leftTop$rightTop$leftBottom$rightBottom"

    /**
     * Each radius uses the density of the passed context: 8dp at density 2.75 gives 8*2.75+0.5 =
     * 22.5, which truncates to 22 pixels.
     */
    private val leftTop = context.dip2px(leftTop).toFloat()
    private val rightTop = context.dip2px(rightTop).toFloat()

    private val leftBottom = context.dip2px(leftBottom).toFloat()
    private val rightBottom = context.dip2px(rightBottom).toFloat()
    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    /**
     * Adding 0.5 before truncating rounds a positive value to the nearest pixel.
     */
    fun Context.dip2px(dp: Float): Int {
        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }


    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap, outWidth: Int, outHeight: Int
    ): Bitmap {
        val bitmap = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        val width = bitmap.width
        val height = bitmap.height

        // A separate ARGB_8888 bitmap from the pool keeps the corners outside the path
        // transparent, and setHasAlpha marks it as having alpha.
        val bitmapNew = pool[width, height, Bitmap.Config.ARGB_8888]
        bitmapNew.setHasAlpha(true)
        val canvas = Canvas(bitmapNew)

        val paint = Paint()
        paint.isAntiAlias = true
        // The shader fills the path with the cropped bitmap's own pixels at matching positions, so
        // only the inside of the rounded outline is drawn.
        paint.shader = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)

        val rectF = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // addRoundRect reads x and y radius pairs clockwise from the top-left corner, so each
        // corner gets a circular arc of its own radius.
        val radius = floatArrayOf(
            leftTop, leftTop, rightTop, rightTop, rightBottom, rightBottom,
            leftBottom, leftBottom
        )
        val path = Path()
        path.addRoundRect(rectF, radius, Path.Direction.CW)

        canvas.drawPath(path, paint)

        return bitmapNew
    }

    override fun equals(other: Any?): Boolean {
        return if (other !is RoundCorner) {
            false
        } else this.leftTop == other.leftTop && this.rightTop == other.rightTop && this.leftBottom == other.leftBottom && this.rightBottom == other.rightBottom
    }

    override fun hashCode(): Int {
        return ID.hashCode() + leftTop.hashCode() + rightTop.hashCode() + leftBottom.hashCode() + rightBottom.hashCode()
    }

    /**
     * Only ID feeds the disk cache key, so transforms built with the same dp values share cached
     * results.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
    }
}

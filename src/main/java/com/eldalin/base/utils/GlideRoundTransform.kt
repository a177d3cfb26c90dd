/*
 * Glide bitmap transformation that rounds the corners, converting the dp radius to pixels each
 * time it runs.
 */
package com.eldalin.base.utils

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.eldalin.base.extentions.dp2px
import java.security.MessageDigest

/**
 * Glide圆角变换，半径单位dp
 */
class GlideRoundTransform(private val radiusDp: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used, so the bitmap keeps its size.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, dp2px(radiusDp.toFloat()))

    /**
     * The cache key, equals and hashCode all depend on radiusDp alone, so equal radii share cached
     * results and differing radii do not.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("GlideRoundTransform$radiusDp".toByteArray())
    }

    override fun equals(other: Any?) = other is GlideRoundTransform && other.radiusDp == radiusDp

    override fun hashCode() = radiusDp
}

/*
 * Encodes text as a QR code with ZXing and copies the bit matrix into an ARGB_8888 bitmap, one
 * opaque black or white pixel per cell. The UTF-8 hint lets non-ASCII text be encoded, and MARGIN
 * 1 keeps a one-module quiet zone.
 */
package com.jalvazo.parent.utils

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

object BitmapUtils {

    /**
     * Draws text as a black-on-white QR code of the given size.
     */
    fun create2DCode(text: String, width: Int, height: Int): Bitmap {
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "utf-8", EncodeHintType.MARGIN to 1)
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints)
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            for (x in 0 until width) {
                // Pixels are stored row by row, so cell (x, y) lands at y * width + x.
                pixels[y * width + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }
}

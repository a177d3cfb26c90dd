package com.jalvazo.parent.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lcw.library.imagepicker.utils.ImageLoader

/**
 * Loads the image picker's pictures with Glide, cropped to fill each cell.
 */
class GlideLoader : ImageLoader {
    override fun loadImage(imageView: ImageView, imagePath: String) {
        Glide.with(imageView).load(imagePath).centerCrop().into(imageView)
    }
}

/*
 * Lets the Matisse picker load its images through Glide. Full-size loads resize to the requested
 * width and height at high priority and fit the image inside the view, with GIFs decoded as
 * animations. Thumbnail loads resize to a square, center-crop and show the placeholder meanwhile.
 * Both thumbnail methods decode as bitmaps, so a GIF thumbnail shows a still frame.
 */
package com.jalvazo.liketime.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

public class Glide4Engine implements ImageEngine {
    @Override
    public boolean supportAnimatedGif() {
        // Returning true tells Matisse to use loadGifImage and loadGifThumbnail for GIF items.
        return true;
    }


    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);

        Glide.with(context)
                .load(uri)
                .apply(options.fitCenter())
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH);

        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(options.fitCenter())
                .into(imageView);
    }

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder);

        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options.centerCrop())
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        RequestOptions options = new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder);

        // asBitmap decodes a GIF to a single frame, keeping grid thumbnails static.
        Glide.with(context)
                .asBitmap()
                .load(uri)
                .apply(options.centerCrop())
                .into(imageView);
    }
}

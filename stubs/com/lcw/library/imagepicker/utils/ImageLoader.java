// Stand-in for ImagePicker's ImageLoader (library not served): how the picker loads its images.
package com.lcw.library.imagepicker.utils;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String imagePath);
}

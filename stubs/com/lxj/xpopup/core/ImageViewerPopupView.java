// Stand-in for XPopup's ImageViewerPopupView (library not served): shows one image, loaded by the
// given loader, on a dark background; a tap closes it.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;

public class ImageViewerPopupView extends BasePopupView {
    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader loader) {
        super(context);
        setBackgroundColor(0xFF000000);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(v -> dismiss());
        if (loader != null) {
            loader.loadImage(0, url, imageView);
        }
    }

    @Override
    protected void attach() {
        super.attach();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}

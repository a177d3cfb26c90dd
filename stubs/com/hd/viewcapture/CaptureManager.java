// Stand-in for ViewCapture's CaptureManager: renders a view (a scroll view's whole content) to a JPEG or PNG file and reports the file and its Uri.
package com.hd.viewcapture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class CaptureManager {
    public interface OnSaveResultListener {
        void onSaveResult(boolean isSucceed, String path, Uri uri);
    }

    private final View mView;
    private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.PNG;
    private OnSaveResultListener mListener;

    CaptureManager(View view) {
        mView = view;
    }

    public CaptureManager asJPG() {
        mFormat = Bitmap.CompressFormat.JPEG;
        return this;
    }

    public CaptureManager setOnSaveResultListener(OnSaveResultListener listener) {
        mListener = listener;
        return this;
    }

    /** Saves at once, on the calling (UI) thread, then calls the listener. */
    public void save() {
        Context context = mView.getContext();
        try {
            Bitmap bitmap = render();
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) dir = new File(context.getFilesDir(), "capture");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            boolean jpg = mFormat == Bitmap.CompressFormat.JPEG;
            File file = new File(dir, "capture_" + System.currentTimeMillis() + (jpg ? ".jpg" : ".png"));
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(mFormat, 90, out);
            }
            bitmap.recycle();
            if (mListener != null) mListener.onSaveResult(true, file.getAbsolutePath(), uriOf(context, file));
        } catch (IOException | RuntimeException e) {
            if (mListener != null) mListener.onSaveResult(false, e.getMessage(), null);
        }
    }

    /** The app's own file provider (authority "package.fileProvider"), or a file Uri without one. */
    private static Uri uriOf(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } catch (RuntimeException e) {
            return Uri.fromFile(file);
        }
    }

    private Bitmap render() {
        View target = mView;
        // A scroll view is captured with its whole content, not just the part on screen.
        if ((target instanceof ScrollView || target instanceof NestedScrollView || target instanceof HorizontalScrollView)
                && ((ViewGroup) target).getChildCount() > 0) {
            target = ((ViewGroup) target).getChildAt(0);
        }
        int w = target.getWidth(), h = target.getHeight();
        if (w <= 0 || h <= 0) throw new IllegalStateException("view not laid out");
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no transparency, so a view without a background is put on white.
        canvas.drawColor(Color.WHITE);
        target.draw(canvas);
        return bitmap;
    }
}

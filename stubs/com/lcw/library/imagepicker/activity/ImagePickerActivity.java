// Stand-in for ImagePicker's picker screen (library not served): lists the device's images (and
// videos, when asked) from MediaStore; a tap picks one (or toggles it, when more may be picked)
// and the picked file paths go back in the "selectItems" extra.
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lcw.library.imagepicker.ImagePicker;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
    private static final int CHECKED_COLOR = 0x664FC3F7;

    private final ArrayList<String> selected = new ArrayList<>();
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only title, showImage, showVideo, filterGif, maxCount and imageLoader are read here.
        // showCamera and singleType change nothing, whereas the library's picker offers a camera
        // item for the first and, for the second, keeps a selection to images only or videos only.
        ImagePicker picker = ImagePicker.getInstance();
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        int thumb = (int) (72 * density);
        int max = Math.max(1, picker.maxCount);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText(picker.title == null ? "选择图片" : picker.title);
        title.setTextSize(18);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        bar.addView(cancel);
        confirm = new Button(this);
        confirm.setOnClickListener(v -> returnSelection());
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        ArrayList<String> paths = new ArrayList<>();
        if (picker.showImage) {
            query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.filterGif, paths);
        }
        if (picker.showVideo) {
            query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, paths);
        }
        for (String path : paths) {
            LinearLayout row = new LinearLayout(this);
            row.setPadding(pad, pad / 2, pad, pad / 2);
            ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(iv, new LinearLayout.LayoutParams(thumb, thumb));
            TextView name = new TextView(this);
            name.setText(new File(path).getName());
            name.setPadding(pad, 0, 0, 0);
            row.addView(name);
            if (picker.imageLoader != null) {
                picker.imageLoader.loadImage(iv, path);
            }
            row.setOnClickListener(v -> {
                if (selected.remove(path)) {
                    v.setBackgroundColor(0);
                } else if (selected.size() < max) {
                    selected.add(path);
                    v.setBackgroundColor(CHECKED_COLOR);
                    if (max == 1) {
                        returnSelection();
                        return;
                    }
                }
                updateConfirm();
            });
            list.addView(row);
        }
        if (paths.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
            list.addView(empty);
        }
        updateConfirm();
    }

    @SuppressWarnings("deprecation")
    private void query(Uri collection, boolean filterGif, ArrayList<String> into) {
        String selection = filterGif ? MediaStore.MediaColumns.MIME_TYPE + " != ?" : null;
        String[] args = filterGif ? new String[]{"image/gif"} : null;
        try (Cursor c = getContentResolver().query(collection, new String[]{MediaStore.MediaColumns.DATA},
                selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            while (c != null && c.moveToNext()) {
                if (c.getString(0) != null) {
                    into.add(c.getString(0));
                }
            }
        } catch (RuntimeException e) {
            // no media store to read (no device storage or no permission): nothing to offer
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    private void returnSelection() {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, selected));
        finish();
    }
}

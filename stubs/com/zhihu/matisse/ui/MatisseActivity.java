// Stand-in for Matisse's picker screen (library not served): lists the device's images of the
// chosen types from MediaStore; a tap picks one (or toggles it, when more may be picked) and the
// picked Uris go back in the result Intent.
package com.zhihu.matisse.ui;

import android.app.Activity;
import android.content.ContentUris;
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

import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.ArrayList;

/**
 * A vertical list of rows replaces Matisse's thumbnail grid with album choice and preview;
 * countable and capture are never read, so a pick only tints its row and no camera cell appears.
 */
public class MatisseActivity extends Activity {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    private static final int CHECKED_COLOR = 0x664FC3F7;

    private final ArrayList<Uri> selected = new ArrayList<>();
    private Button confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (spec.themeId != 0) {
            setTheme(spec.themeId);
        }
        super.onCreate(savedInstanceState);
        setRequestedOrientation(spec.orientation);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(this);
        title.setText("选择图片");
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

        int thumb = spec.gridExpectedSize > 0
                ? (int) (spec.gridExpectedSize * spec.thumbnailScale) : (int) (72 * density);
        int max = Math.max(1, spec.maxSelectable);
        try (Cursor c = queryImages(spec)) {
            while (c != null && c.moveToNext()) {
                Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0));
                boolean gif = MimeType.GIF.mimeTypeName.equals(c.getString(2));
                LinearLayout row = new LinearLayout(this);
                row.setPadding(pad, pad / 2, pad, pad / 2);
                ImageView iv = new ImageView(this);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                row.addView(iv, new LinearLayout.LayoutParams(thumb, thumb));
                TextView name = new TextView(this);
                name.setText(c.getString(1));
                name.setPadding(pad, 0, 0, 0);
                row.addView(name);
                if (spec.imageEngine != null) {
                    if (gif) {
                        spec.imageEngine.loadGifThumbnail(this, thumb, null, iv, uri);
                    } else {
                        spec.imageEngine.loadThumbnail(this, thumb, null, iv, uri);
                    }
                }
                row.setOnClickListener(v -> {
                    if (selected.remove(uri)) {
                        v.setBackgroundColor(0);
                    } else if (selected.size() < max) {
                        selected.add(uri);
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
        }
        if (list.getChildCount() == 0) {
            TextView empty = new TextView(this);
            empty.setText("没有图片");
            empty.setPadding(pad * 2, pad * 2, pad * 2, pad * 2);
            list.addView(empty);
        }
        updateConfirm();
    }

    private Cursor queryImages(SelectionSpec spec) {
        ArrayList<String> types = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (spec.mimeTypes != null) {
            for (MimeType t : spec.mimeTypes) {
                where.append(where.length() == 0 ? "" : ",").append('?');
                types.add(t.mimeTypeName);
            }
        }
        String selection = types.isEmpty() ? null : MediaStore.MediaColumns.MIME_TYPE + " IN (" + where + ")";
        try {
            return getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME,
                            MediaStore.MediaColumns.MIME_TYPE},
                    selection, types.toArray(new String[0]),
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void updateConfirm() {
        confirm.setText("确定(" + selected.size() + ")");
        confirm.setEnabled(!selected.isEmpty());
    }

    /**
     * Only the Uri list is returned, while Matisse also puts the picked paths and the
     * original-image flag in the result.
     */
    private void returnSelection() {
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, selected));
        finish();
    }
}

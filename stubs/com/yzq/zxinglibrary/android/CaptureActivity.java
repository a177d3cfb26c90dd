// Stand-in for the yzq zxing scanner's CaptureActivity (library not served; there is no camera):
// the scanned text is taken from a CODED_CONTENT extra in the starting Intent, or typed into the
// text field it shows, and returned as RESULT_OK in the CODED_CONTENT extra.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yzq.zxinglibrary.common.Constant;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String given = getIntent().getStringExtra(Constant.CODED_CONTENT);
        if (given != null) {
            returnContent(given);
            return;
        }
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        TextView hint = new TextView(this);
        hint.setText("没有摄像头，请输入二维码内容");
        root.addView(hint);
        EditText input = new EditText(this);
        input.setHint("二维码内容");
        root.addView(input, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(v -> {
            if (!TextUtils.isEmpty(input.getText())) {
                returnContent(input.getText().toString());
            }
        });
        root.addView(ok);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        setContentView(root);
    }

    private void returnContent(String content) {
        setResult(RESULT_OK, new Intent().putExtra(Constant.CODED_CONTENT, content));
        finish();
    }
}

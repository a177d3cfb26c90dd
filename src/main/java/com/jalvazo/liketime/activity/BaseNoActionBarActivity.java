/*
 * Builds the same themed shell as the action-bar variant but without a toolbar: onCreate applies
 * the saved theme before super.onCreate, installs activity_base_no_actionbar and sets up
 * ImmersionBar, with the status bar font darkness taken from the overridable statusBarDarkFont.
 * Subclass content goes into the root_layout LinearLayout. The shared ImmersionBar instance is
 * reused by hideBar and showBar to hide or restore the system bars. Navigation, exit animation and
 * reload behave as in the action-bar version.
 */
package com.jalvazo.liketime.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.IntentUtil;
import com.jalvazo.liketime.utils.ThemeUtils;

public abstract class BaseNoActionBarActivity extends AppCompatActivity {
    public AppCompatActivity mActivity;
    private LinearLayout rootLayout;
    public ImmersionBar immersionBar;  // 沉浸状态栏

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    private MaterialDialog loadingDialog;
    public PreferenceManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before initTheme, which reads the saved theme from it.
        pm = new PreferenceManager(this);
        mActivity = this;
        /** 设置主题 **/
        initTheme();
        super.onCreate(savedInstanceState);
        // Bypasses the overrides below so this layout becomes the window content that subclass
        // views are added into.
        super.setContentView(R.layout.activity_base_no_actionbar);
        immersionBar = ImmersionBar.with(this)
                .statusBarDarkFont(statusBarDarkFont());
        immersionBar.init();
    }

    /**
     * 状态栏字体深色模式，子类覆盖修改
     */
    public boolean statusBarDarkFont() {
        return false;
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        ThemeUtils.changTheme(this,
                ThemeUtils.Theme.mapValueToTheme(pm.getTheme())); // 修改主题
    }

    @Override
    public void setContentView(int resId) {
        setContentView(View.inflate(this, resId, null));
    }

    @Override
    public void setContentView(View view) {
        // If root_layout is absent, the view is not added and getRootLayout returns null; repeated
        // calls append more children.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        if (rootLayout == null)
            return;
        rootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }


    protected void showDialog(String text, boolean isCancel) {
    }

    protected void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void defaultFinish() {
        super.finish();
        // The incoming activity gets no enter animation; the leaving one plays activity_exit.
        this.overridePendingTransition(0, R.anim.activity_exit);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        defaultFinish();
    }

    protected void startActivity(Class<?> activity) {
        this.startActivity(activity, null);
    }

    protected void startActivity(Class<?> activity, Bundle data) {
        IntentUtil.startActivity(this, activity, data);
    }

    protected void startActivity(String url) {
        this.startActivity(url, null);
    }

    protected void startActivity(String url, Bundle data) {
        IntentUtil.startActivity(this, url, data);
    }

    public void hideBar() {
        // Changes the flag on the shared builder and reapplies it; showBar undoes this the same
        // way, and both need onCreate to have run.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    public void showBar() {
        immersionBar.hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    /**
     * 重载当前活动.
     *
     * @param animation 是否开启动画.
     */
    public void reload(boolean animation) {
        Intent intent = getIntent();
        // Without animation, transitions are suppressed around finish and the reused intent gets
        // FLAG_ACTIVITY_NO_ANIMATION.
        if (!animation) {
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        finish();
        if (!animation) {
            overridePendingTransition(0, 0);
        }
        startActivity(intent);
    }

}

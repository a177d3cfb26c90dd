/*
 * Builds a themed activity shell that subclasses fill with their own layout. onCreate applies the
 * saved theme before super.onCreate, installs activity_base, colors the status bar through
 * ImmersionBar and uses a toolbar, if one is found, as the support action bar. Content set by a
 * subclass is added into the base layout's root_layout LinearLayout, and the toolbar lookup is
 * repeated afterwards. Navigation helpers delegate to IntentUtil, and finishing plays an exit
 * animation. changeActionBarColor keeps the previous background in oldBackground so each new color
 * fades in from the last one, and it recolors the status bar to match.
 */
package com.jalvazo.liketime.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.IntentUtil;
import com.jalvazo.liketime.utils.ThemeUtils;

public abstract class BaseActivity extends AppCompatActivity {

    public AppCompatActivity mActivity;
    private LinearLayout rootLayout;

    protected abstract void initViews();

    protected abstract void initEvents();

    protected abstract void initDatas();

    private MaterialDialog loadingDialog;
    // 沉浸状态栏
    private ImmersionBar immersionBar;
    public PreferenceManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first because getStatusBarColor, called a few lines below, reads mActivity.
        mActivity = this;
        pm = new PreferenceManager(this);
        /** 设置主题 **/
        initTheme();
        super.onCreate(savedInstanceState);
        // Calls the superclass directly so the shell layout becomes the window content; the
        // overrides below would instead try to nest it inside root_layout.
        super.setContentView(R.layout.activity_base);
        immersionBar = ImmersionBar.with(this)
                .statusBarColorInt(getStatusBarColor());
        // Later changeStatusBarColor calls reuse this instance, so they only work after onCreate
        // has run.
        immersionBar.init(); //所有子类都将继承这些相同的属性
        // At this point only the shell layout is searched; if it has no toolbar, the lookup after
        // setContentView can still find one in the subclass layout.
        initToolbar();
    }

    /**
     * 初始化主题
     */
    private void initTheme() {
        ThemeUtils.changTheme(this,
                ThemeUtils.Theme.mapValueToTheme(pm.getTheme())); // 修改主题
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    @Override
    public void setContentView(int resId) {
        // Inflates with no parent; the View overload then gives the result MATCH_PARENT in both
        // directions.
        setContentView(View.inflate(this, resId, null));
    }

    @Override
    public void setContentView(View view) {
        // If root_layout is missing, the content is not attached and getRootLayout returns null.
        // Each call adds another child, so calling twice stacks two views in the LinearLayout.
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        if (rootLayout == null)
            return;
        rootLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Repeated so that a toolbar declared in the subclass layout becomes the action bar.
        initToolbar();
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

    @Override
    public void setTitle(CharSequence title) {
        // With no action bar the title is not shown anywhere; when one exists the up arrow is
        // enabled along with the title.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(title);
        }
    }

    protected void defaultFinish() {
        super.finish();
        // 0 means the incoming activity has no enter animation; only activity_exit plays.
        this.overridePendingTransition(0, R.anim.activity_exit);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling, then defaultFinish so the exit animation is applied.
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

    /**
     * 可重写修改状态栏颜色
     */
    public int getStatusBarColor() {
        // Subclasses may override this, but it runs during onCreate, before any setup a subclass
        // does after calling super.onCreate.
        return ThemeUtils.getColorPrimary(mActivity);
    }

    /**
     * 重载当前活动.
     *
     * @param animation 是否开启动画.
     */
    public void reload(boolean animation) {
        // Restarts with the same intent, so the extras are kept; without animation the flag is
        // added to that same intent object.
        Intent intent = getIntent();
        if (!animation) {
            // Transitions are suppressed both before and after finish so neither the closing nor
            // the reopening activity animates.
            overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
        finish();
        if (!animation) {
            overridePendingTransition(0, 0);
        }
        startActivity(intent);
    }


    /**
     * Created with the activity, so scheduled drawable frames run on the thread that built it.
     */
    private Handler handler = new Handler();

    // Forwards updates of the action bar background drawable on platforms before API 17.
    private Drawable.Callback drawableCallback = new Drawable.Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            getSupportActionBar().setBackgroundDrawable(who);
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // when is an uptime value, which is why postAtTime is used rather than a delay.
            handler.postAtTime(what, when);
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            handler.removeCallbacks(what);
        }
    };

    private Drawable oldBackground = null;

    /**
     * Needs a support action bar to be set. First call: the new layer is set directly. Later
     * calls: a TransitionDrawable fades from the previous layer to the new one.
     */
    public void changeActionBarColor(int color) {
        // The second layer is white with its alpha masked to zero (0x00FFFFFF), so only the given
        // color shows.
        Drawable newBackground = new LayerDrawable(new Drawable[]{new ColorDrawable(color), new ColorDrawable(Color.WHITE & 0x00FFFFFF)});

        if (oldBackground == null) {
            if (Build.VERSION.SDK_INT < 17) {
                newBackground.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(newBackground);
            }
        } else {
            TransitionDrawable td = new TransitionDrawable(new Drawable[]{oldBackground, newBackground});

            if (Build.VERSION.SDK_INT < 17) {
                td.setCallback(drawableCallback);
            } else {
                getSupportActionBar().setBackgroundDrawable(td);
            }
            // Cross-fade lasts 50 ms.
            td.startTransition(50);
        }
        // Stores the plain layer, not the TransitionDrawable, so the next fade starts from this
        // color.
        oldBackground = newBackground;

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        changeStatusBarColor(color);
    }

    public void changeStatusBarColor(int color) {
        // Reconfigures and reapplies the ImmersionBar instance built in onCreate.
        immersionBar.statusBarColorInt(color).init();
    }
}

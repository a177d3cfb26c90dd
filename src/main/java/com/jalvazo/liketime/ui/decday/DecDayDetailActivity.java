/*
 * Shows every DecDay in a swipeable pager of DecdayDetailFragment pages, opening on the one whose
 * id arrived in the intent. currentPosition tracks the visible page, and the edit button uses it
 * to pick the record to edit. The share button hides the controls, captures the container as a
 * JPEG and hands it to a share chooser. An EventDecDayDelete on the EventBus closes the screen.
 */
package com.jalvazo.liketime.ui.decday;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.hd.viewcapture.CaptureManager;
import com.hd.viewcapture.ViewCapture;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.event.EventDecDayDelete;
import com.jalvazo.liketime.utils.BarUtils;
import com.jalvazo.liketime.utils.UiHandler;
import com.jalvazo.liketime.view.viewpagertransform.DepthPageTransformer;
import com.eldalin.base.view.base.BaseFragmentActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DecDayDetailActivity extends BaseFragmentActivity {
    public static final String DECDAY_ID = "decdayId";
    /**
     * Index of the visible page; set from the intent id in initData and kept current by the page
     * listener.
     */
    private int currentPosition = 0;
    private ViewPager mViewPager;
    private List<DecDay> decDays;
    private long decId;
    private ImageView ivClose, ivEdit, ivShare;
    private View llShareBottom;

    protected void initDatas() {

    }

    private void initData() {
        // The id comes from the extra written by start(Context, long); the other start overload
        // leaves it -1, so the pager opens on the first page.
        decId = getIntent().getLongExtra(DECDAY_ID, -1);
        decDays = DBManager.getInstance().getAllDecDays();
        if (decId != -1) {
            // If no record has the id, currentPosition stays 0; with duplicate ids the last match
            // wins.
            for (int i = 0; i < decDays.size(); i++) {
                if (decId == decDays.get(i).id) {
                    currentPosition = i;
                }
            }
        } else {
            currentPosition = 0;
        }
        // An offscreen limit equal to the record count keeps every page's view alive, so no page
        // is torn down and rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(decDays.size());

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return decDays.size();
            }

            @Override
            public Fragment getItem(int position) {
                return DecdayDetailFragment.newInstance(decDays.get(position));
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // With smoothScroll false the pager jumps straight to the chosen record instead of
        // animating through the earlier pages.
        mViewPager.setCurrentItem(currentPosition, false);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
    }

    protected void initEvents() {

    }

    protected void initViews() {

    }

    /**
     * The controls are hidden and the share footer is shown before the capture, so the saved image
     * contains the footer but not the buttons.
     */
    private void share(){
        ivShare.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
        llShareBottom.setVisibility(View.VISIBLE);
        ConstraintLayout view = findViewById(R.id.cl_container);
        // The 300 ms delay gives the visibility changes time to lay out and draw before the view
        // is captured.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCapture.with(view)
                        .asJPG()
                        .setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                            @Override
                            public void onSaveResult(boolean isSuccess, String msg, Uri uri) {
                                if (isSuccess) {
                                    final Intent intent = new Intent(Intent.ACTION_SEND);
                                    intent.setType("image/jpeg");
                                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(intent, "分享到..."));
                                }

                                // The controls come back whether or not the save succeeded.
                                ivShare.setVisibility(View.VISIBLE);
                                ivClose.setVisibility(View.VISIBLE);
                                ivEdit.setVisibility(View.VISIBLE);
                                llShareBottom.setVisibility(View.GONE);
                            }
                        }).save();
            }
        }, 300);

    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, DecDayDetailActivity.class));
    }

    public static void start(Context context, long decId) {
        Intent intent = new Intent(context, DecDayDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(DECDAY_ID, decId);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before the content view is set, so it comes
        // ahead of super.onCreate and setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_decdays_detail);
        // This registration pairs with the unregister in onDestroy, so the delete event can finish
        // the screen for its whole lifetime.
        EventBus.getDefault().register(this);
        ivClose = findViewById(R.id.iv_close);
        ivEdit = findViewById(R.id.iv_edit);
        ivShare = findViewById(R.id.iv_share);
        llShareBottom = findViewById(R.id.ll_share_bottom);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds check covers an empty list, where currentPosition 0 has no record.
                if (decDays != null && decDays.size() > currentPosition) {
                    AddDecDayActivity.start(DecDayDetailActivity.this, decDays.get(currentPosition).id);
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin= BarUtils.getStatusBarHeight(this);

        // mViewPager must be looked up before initData, which configures it.
        mViewPager = findViewById(R.id.view_pager);
        //加载各个页面
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(EventDecDayDelete event) {
        finish();
    }

}

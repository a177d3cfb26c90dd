/*
 * Renders one DecDay as a detail page: its background image or color, a day count toward its
 * target date, the formatted date and the title. The record arrives serialized in the arguments
 * via newInstance. An EventDecDayChange for the same id replaces it and redraws the page through
 * initData.
 */
package com.jalvazo.liketime.ui.decday;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.core.utils.StringUtil;
import com.jalvazo.liketime.domain.DecDay;
import com.jalvazo.liketime.event.EventDecDayChange;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.view.CoolImageView;
import com.eldalin.base.view.base.BaseFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DecdayDetailFragment extends BaseFragment {
    private static final String DECDAY = "decday";

    private DecDay decDay;
    private CoolImageView ivBg;
    private TextView tvDate, tvDay, tvTitle;

    public static DecdayDetailFragment newInstance(DecDay decdayList) {
        Bundle args = new Bundle();
        args.putSerializable(DECDAY, decdayList);
        DecdayDetailFragment fragment = new DecdayDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_decday_detail;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Registered for each view; the unregister in onDestroyView keeps events from reaching a
        // fragment whose views are gone.
        EventBus.getDefault().register(this);
        ivBg = view.findViewById(R.id.iv_bg);
        tvDate = view.findViewById(R.id.tv_date);
        tvDay = view.findViewById(R.id.tv_day);
        tvTitle = view.findViewById(R.id.tv_title);
        decDay = (DecDay) getArguments().getSerializable(DECDAY);
        initData();
    }
    public void initData(){
        // bgType 1 means bgContent is loaded as an image with Glide; any other type needs bgColor
        // to be a string Color.parseColor accepts.
        if (decDay.bgType == 1) {
            Glide.with(this).load(decDay.bgContent).centerCrop().into(new DrawableImageViewTarget(ivBg));
        } else {
            ivBg.setBackgroundColor(Color.parseColor(decDay.bgColor));
        }
        // The day count comes from the millisecond gap to the date DateHelper builds from
        // targetDate and repeatType.
        int dayInterval = DateHelper.dayInterval(DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(decDay.targetDate), decDay
                .repeatType)));
        // A negative count shows its absolute value with a plus sign, so -3 displays as 3+.
        if (dayInterval < 0) {
            tvDay.setText((-dayInterval) + "+");
        } else if (dayInterval > 0) {
            tvDay.setText(dayInterval + "");
        } else {
            tvDay.setText("0");
        }

        tvDate.setText(DateHelper.getDateString(decDay.targetDate, 7));
        tvTitle.setText(decDay.title);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Subscribe
    public void onEvent(EventDecDayChange event) {
        if (event.decDay != null) {
            // Only the page holding the changed record redraws; the other pages ignore the event.
            if (event.decDay.id == decDay.id) {
                decDay = event.decDay;
                //更新UI
                initData();
            }
        }
    }
}

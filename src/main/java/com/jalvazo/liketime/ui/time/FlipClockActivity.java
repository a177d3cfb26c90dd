/*
 * Full-screen flip clock that also shows the app's current timing, if there is one. onCreate sets
 * up the window, then runs initViews, initEvents and initDatas. initDatas seeds the hour, minute
 * and second fields from the system clock and starts a one-second ticker. On each tick, the ticker
 * flips whichever FlipClockView no longer matches the clock, and it counts down countDownHide to
 * auto-hide the control group. EventTiming events carry the elapsed interval of the timing.
 * updateTiming turns that interval into count-up or remaining time, according to the timingType
 * that showTimingView last read from PreferenceManager.
 */
package com.jalvazo.liketime.ui.time;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.jalvazo.liketime.R;
import com.jalvazo.liketime.data.Constants;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.event.EventTimingInvestChange;
import com.jalvazo.liketime.event.time.EventTiming;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.DateHelper;
import com.jalvazo.liketime.utils.MyOrientationEventListener;
import com.jalvazo.liketime.view.clock.FlipClockView;
import com.eldalin.base.view.base.BaseFragmentActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FlipClockActivity extends BaseFragmentActivity {

    private TextView tvDate;
    private ConstraintLayout clRoot;
    private CompositeDisposable compositeDisposable;
    private Group group;
    private Switch switchShowSecond;
    private TextView tvTiming;
    private ConstraintLayout clTiming;
    private TextView tvTimingName;
    private ImageView ivClose;
    /**
     * Ticks left before the control group hides itself; a tap that shows the group or a change of
     * the seconds switch sets it back to 5.
     */
    private int countDownHide = 5;
    private FlipClockView fcvHour;
    private FlipClockView fcvSecond;
    private FlipClockView fcvMinute;
    /**
     * Hour currently shown; each tick compares it with the clock to decide whether to flip.
     */
    private int hour = 0;
    /**
     * Keeps the "0" display from being written again on each tick while a tomato session's
     * interval sits exactly at its length.
     */
    private boolean isCountDownOver = false;
    public PreferenceManager pm;
    private boolean isPortrait = true;
    private MyOrientationEventListener myOrientoinListener;
    /**分*/
    private int minute = 0;
    /**秒*/
    private int second = 0;

    /**
     * 设置屏幕常亮
     *
     * @param activity activity
     * @param isOpen   是否亮屏 true为亮屏
     */
    public static void keepScreenLongLight(Activity activity, boolean isOpen) {
        // FLAG_KEEP_SCREEN_ON works only while this window is visible, so no other screen is
        // affected.
        Window window = activity.getWindow();
        if (isOpen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**显示计时组件*/
    private void showTimingView() {

        // An invest id of -1 means no timing is set, and the timing text and name are hidden.
        long timingInvestId = pm.getTimingInvestId();
        long timingSubInvestId = pm.getTimingSubInvestId();
        // Kept in a field so that updateTiming, called for each EventTiming, knows the mode
        // without reading preferences again.
        timingType = pm.getTimingType();
        if (timingInvestId != -1) {
            RecordType type = DBManager.getInstance().findRecordTypeById(timingInvestId);
            RecordSubType recordSubType = DBManager.getInstance().getRecordSubTypeById(timingSubInvestId);
            String timingName = type.getTypeName();
            if (recordSubType != null) {
                // Name is the type name, plus the sub-type title after a middle dot when a
                // sub-type exists.
                timingName = timingName + "·" + recordSubType.getTitle();
            }
            tvTimingName.setText(timingName);
            tvTiming.setVisibility(View.VISIBLE);
            tvTimingName.setVisibility(View.VISIBLE);
        } else {
            tvTiming.setVisibility(View.GONE);
            tvTimingName.setVisibility(View.GONE);
        }

    }

    public static void start(Context context) {
        Intent starter = new Intent(context, FlipClockActivity.class);
        context.startActivity(starter);
    }

    private int timingType;

    /**
     * interval is time elapsed from the event. Type 0 shows it as it is. Types 1 and 2 show what
     * is left of getCountDownTime. For example, with a length of 1500 and an interval of 1200, the
     * remaining 300 is formatted. At equality "0" is shown. Once the interval has passed the
     * length, nothing is written and the last text stays.
     */
    private void updateTiming(long interval) {
        switch (timingType) {
            case 0:
                String timeStr = DateHelper.getFormatTime(interval);

                tvTiming.setText(timeStr);

                break;
            case 1://倒计时
                long countDownTime = TimingHelper.getCountDownTime(this);
                // Exactly at the end of the countdown the display is forced to zero instead of
                // formatting countDownTime - interval.
                if(countDownTime==interval){
                    if(isCountDownOver ==false) {
                        timeStr = DateHelper.getFormatTime(0);
                        tvTiming.setText(timeStr);
                    }
                }else if(countDownTime>interval){
                    timeStr = DateHelper.getFormatTime(countDownTime-interval);
                    tvTiming.setText(timeStr);
                }



                break;
            case 2://番茄钟
                countDownTime = TimingHelper.getCountDownTime(this);
                if(countDownTime==interval){
                    if(isCountDownOver ==false) {
                        // 执行一次刷新
                        timeStr = DateHelper.getFormatTime(0);
                        tvTiming.setText(timeStr);
                        isCountDownOver = true;
                    }
                }else if(countDownTime>interval){
                    // Clears the flag while time is still left, so the next session can show its
                    // zero again.
                    isCountDownOver = false;
                    timeStr = DateHelper.getFormatTime(countDownTime-interval);
                    tvTiming.setText(timeStr);
                }

                break;

        }

    }

    protected void initDatas() {

        // Hour, minute and second are read from the same Calendar, so the three views start out
        // consistent.
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        String mDateTime = sdf.format(instance.getTime());
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a 0–6 index.
        String dayOfWeekString = DateHelper.getDayOfWeekString(instance.get(Calendar.DAY_OF_WEEK) - 1);
        tvDate.setText(mDateTime+"    "+dayOfWeekString);

        hour = instance.get(Calendar.HOUR_OF_DAY);
        minute = instance.get(Calendar.MINUTE);
        second = instance.get(Calendar.SECOND);

        // hourArray is indexed 0–23 and miniArray 0–59, which matches the Calendar ranges used
        // here.
        fcvHour.setClockTime(Constants.hourArray[hour]);
        fcvMinute.setClockTime(Constants.miniArray[minute]);
        fcvSecond.setClockTime(Constants.miniArray[second]);

        // The fields above must be set before the ticker starts; otherwise its first tick would
        // see a difference and flip every view.
        startTiming();
    }

    protected void initEvents() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        clRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the background toggles the controls. Showing them restarts the 5-tick
                // hide countdown, and hiding them does not.
                if(group.getVisibility()==View.VISIBLE){
                    group.setVisibility(View.GONE);
                }else{
                    group.setVisibility(View.VISIBLE);
                    countDownHide = 5;
                }



            }
        });
        switchShowSecond.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                countDownHide = 5;
                // The choice is saved, and initViews reads it back on the next launch.
                pm.setClockShowSecond(isChecked);
                if(isChecked){
                    Calendar instance = Calendar.getInstance();
                    // The ticker stops updating second while the view is hidden, so the field is
                    // re-read before the view comes back; otherwise the next tick would flip from
                    // a stale value.
                    second = instance.get(Calendar.SECOND);
                    fcvSecond.setVisibility(View.VISIBLE);
                    //更新时间
                    fcvSecond.setClockTime(Constants.miniArray[second]);
                }else{
                    fcvSecond.setVisibility(View.GONE);
                }

            }
        });


        clTiming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timingInvestId = pm.getTimingInvestId();
                long timingSubInvestId = pm.getTimingSubInvestId();
                // Opens the timing screen only when a timing is set; the last argument is passed
                // as false.
                if (timingInvestId != -1) {
                    TimingActivity.Companion.start(FlipClockActivity.this,timingInvestId,timingSubInvestId,false);
                }


            }
        });
    }

    protected void initViews() {
        myOrientoinListener =new MyOrientationEventListener(this);
        // The orientation listener is enabled only when the system auto-rotate setting is on
        // (value 1); the default of 0 is used if the setting is absent.
        int rotation = Settings.System.getInt(getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0);
        boolean autoRotateOn = (rotation == 1);
        if(autoRotateOn){
            myOrientoinListener.enable();
        }


        tvDate = (TextView) findViewById(R.id.tv_date);
        clRoot = (ConstraintLayout) findViewById(R.id.cl_root);
        group = (Group) findViewById(R.id.group);
        switchShowSecond = (Switch) findViewById(R.id.switch_show_second);
        clTiming = (ConstraintLayout) findViewById(R.id.cl_timing);
        tvTiming = (TextView) findViewById(R.id.tv_timing);
        tvTimingName = (TextView) findViewById(R.id.tv_timing_name);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        fcvHour = (FlipClockView) findViewById(R.id.fcv_hour);
        fcvSecond = (FlipClockView) findViewById(R.id.fcv_second);
        fcvMinute = (FlipClockView) findViewById(R.id.fcv_minute);
        // Hour and minute share one background, and seconds use their own.
        fcvHour.setClockBackground(getResources().getDrawable(R.drawable.time_bg));
        fcvMinute.setClockBackground(getResources().getDrawable(R.drawable.time_bg));
        fcvSecond.setClockBackground(getResources().getDrawable(R.drawable.time_second_bg));

        //设置数组最大位数
        fcvHour.setMaxValue(24);
        fcvMinute.setMaxValue(60);
        fcvSecond.setMaxValue(60);
        // pm must already exist, which is why onCreate creates it before initViews.
        boolean bShowSecond = pm.getClockShowSecond();
        switchShowSecond.setChecked(bShowSecond);
        // Visibility of the seconds view follows the saved switch state. The ticker reads this
        // visibility to decide whether to flip seconds at all.
        if(switchShowSecond.isChecked()){
            fcvSecond.setVisibility(View.VISIBLE);
        }else{
            fcvSecond.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created first, because initViews, initEvents and showTimingView all read from it.
        pm = new PreferenceManager(this);
        keepScreenLongLight(this, true);
        // In landscape the title bar and status bar are removed. Window features must be requested
        // before super.onCreate and setContentView, or the request fails.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            isPortrait = true;
        }
        else
        {
            isPortrait = false;
            this.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_clock);
        // Registers for EventTiming and EventTimingInvestChange; onDestroy unregisters.
        EventBus.getDefault().register(this);
        // Must exist before initDatas, because startTiming's onSubscribe adds the ticker's
        // Disposable to it.
        compositeDisposable = new CompositeDisposable();

        // Views are found first, since initEvents and initDatas use them.
        initViews();
        initEvents();
        initDatas();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the one-second ticker, which would otherwise keep running and touch the
        // views after destroy.
        if(compositeDisposable!=null&&!compositeDisposable.isDisposed()){
            compositeDisposable.dispose();
        }
        // Called even when initViews never enabled the listener because auto-rotate was off.
        myOrientoinListener.disable();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the timing in onResume, so changes made on another screen, such as
        // TimingActivity, show up on return.
        showTimingView();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimingEvent(EventTiming event){
        // Delivered on the main thread (ThreadMode.MAIN), so the TextView can be updated directly.
        long interval = event.interval;
        updateTiming(interval);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTimingIntervalChange(EventTimingInvestChange event){

        // The timing selection changed, so the name, visibility and timingType are reloaded.
        showTimingView();
    }


    public void startTiming() {
        // Emits immediately and then about once per second; results are observed on the main
        // thread, so onNext may touch views.
        Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Long number) {
                        // First, any view whose value differs from the stored field is set back to
                        // it without animation.
                        int curHour = fcvHour.getCurrentValue();//得到当前时钟的小时数
                        int curMinute = fcvMinute.getCurrentValue();//得到当前分钟数
                        int curSecond = fcvSecond.getCurrentValue();//得到当前秒数

                        //更新时间
                        if (curHour != hour) {
                            fcvHour.setClockTime(Constants.hourArray[hour]);
                        }
                        if (curMinute != minute) {
                            fcvMinute.setClockTime(Constants.miniArray[minute]);

                        }
                        if (curSecond != second) {
                            fcvSecond.setClockTime(Constants.miniArray[second]);

                        }
                        // Then each field is compared with the clock, and a view flips only when
                        // its unit changed. For example, from 10:59:59 to 11:00:00 the hour goes
                        // 10→11 and flips, and the minute and second flip as well.
                        Calendar instance = Calendar.getInstance();

                        //执行翻转动画
                        if (FlipClockActivity.this.hour != instance.get(Calendar.HOUR_OF_DAY)) {
                            FlipClockActivity.this.hour = instance.get(Calendar.HOUR_OF_DAY);
                            fcvHour.smoothFlip();
                        }
                        if (FlipClockActivity.this.minute != instance.get(Calendar.MINUTE)) {
                            FlipClockActivity.this.minute = instance.get(Calendar.MINUTE);
                            fcvMinute.smoothFlip();
                        }
                        // Seconds are tracked only while visible, so a hidden seconds view neither
                        // flips nor updates second.
                        if(fcvSecond.getVisibility()==View.VISIBLE){
                            if (FlipClockActivity.this.second != instance.get(Calendar.SECOND)) {
                                FlipClockActivity.this.second = instance.get(Calendar.SECOND);
                                fcvSecond.smoothFlip();
                            }
                        }


                        // Decremented on every tick. The group hides only when the counter is
                        // exactly 0; below 0 nothing happens until a tap or the switch sets it
                        // back to 5.
                        countDownHide--;
                        if(countDownHide==0){
                            if(group.getVisibility()==View.VISIBLE){
                                group.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

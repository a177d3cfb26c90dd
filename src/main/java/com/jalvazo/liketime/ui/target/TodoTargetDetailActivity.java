/*
 * Shows the detail of one to-do target: a line chart of recorded minutes for its record type or
 * sub-type, a summary line with the total and an average, whole-history figures, and a sentence
 * describing the goal. onCreate builds the views and the period lists in initViews, then initDatas
 * runs the database queries on a single background scheduler. The queries store their results in
 * fields that its main-thread observer then reads to fill the chart and labels. Targets of type 0,
 * 1 and 4 chart the days of a selectable period, type 2 charts the weeks in mNearWeeksList and
 * type 3 the months in mNearMonthsList. The overflow menu can share a JPG capture of the screen
 * after a storage-permission check, or open the editor.
 */
package com.jalvazo.liketime.ui.target;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.hd.viewcapture.CaptureManager;
import com.hd.viewcapture.ViewCapture;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.HabitStatisticTypeBean;
import com.jalvazo.liketime.controller.PermissionController;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.domain.TodoTarget;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.utils.HabitDateHelper;
import com.jalvazo.liketime.utils.StatisticesTypeChooseUtils;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.utils.TodoUtils;
import com.jalvazo.liketime.utils.UiHandler;
import com.jalvazo.liketime.utils.formater.RecordMonthXFormater;
import com.jalvazo.liketime.utils.formater.RecordWeekXFormater;
import com.eldalin.base.extentions.ExtensionsKt;
import com.eldalin.base.extentions.ToastKt;
import com.eldalin.base.permission.Permission;
import com.eldalin.base.view.base.BaseFragmentActivity;
import com.eldalin.base.view.custom.CommonTitleView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 目标详情
 */
public class TodoTargetDetailActivity extends BaseFragmentActivity {
    /**
     * Intent extra key: start stores the target under it and initViews reads it back with
     * getSerializableExtra.
     */
    private static final String TODO_TARGET = "todoTarget";
    /**
     * Read from the intent in initViews. Its targetType picks the chart mode in initViews,
     * initChart and both halves of initDatas, and its timeId and subTimeId key the database
     * queries.
     */
    private TodoTarget todoTarget;

    /**
     * Looked up by the target's timeId. It gives the dataset name, the highlight and gradient
     * colors, and the type id for the whole-history queries.
     */
    private RecordType recordType;
    /**
     * Null when no sub-type matches. Every query helper below checks it to choose between the
     * type-level and the sub-type-level database call.
     */
    private RecordSubType recordSubType;

    /**
     * Goal sentence built once in initViews from targetType, moreOrLessType and the target time.
     */
    private TextView tvTarget;
    /**
     * Summary line for the charted period: the total and a daily, weekly or monthly average, or
     * empty when the total is zero.
     */
    private TextView tvTotal;
    //总记录数
    private TextView tvTotalRecordSize;
    //总记录时长
    private TextView tvTotalRecordTime;
    //总记录天数
    private TextView tvTotalRecordDays;
    //日平均
    private TextView tvTotalRecordAvg;

    /**
     * Holds the subscription of the current load. initDatas clears it before starting a new load
     * and onDestroy disposes it.
     */
    private CompositeDisposable compositeDisposable;

    private LineChart lineChart;
    /**
     * Built on the background thread in initDatas and handed to the chart in onNext.
     */
    private LineData lineData;

    /**
     * 月统计时选中的位置
     */
    private int currentMonthPosition = -1;
    /**
     * 当前统计方式 0 最近7天  1 月份统计 2 周统计
     */
    private int currentStatisticType = 0;
    /**
     * Chosen week position for the statistic-type dialog, -1 until the user picks a week. It is
     * kept beside currentMonthPosition so the dialog can reopen on the last choice.
     */
    private int currentWeekPosition = -1;

    /**
     * Period used by day-based charts (target types 0, 1 and 4). Its type picks the x-axis
     * formatter, and its startDate and endDate bound the queried days. initViews sets it to the
     * last seven days and the dialog replaces it.
     */
    public HabitStatisticTypeBean mHabitStatisticTypeBean;
    /**
     * Read in initDatas for the sleep-correction settings.
     */
    public PreferenceManager pm;
    private TextView tvStatisticType;
    private View nsv;
    /**
     * shareTitle and shareBottom are made visible only while share captures shareContainerView,
     * and are hidden again afterwards.
     */
    private TextView shareTitle;
    private View shareBottom;
    private View shareContainerView;

    //开始日期与结束日期间隔天数
    private int daySpace = 7;
    /**
     * 最近几个月的统计区间
     */
    private ArrayList<HabitStatisticTypeBean> mNearMonthsList = new ArrayList<>();
    /**
     * Weeks charted for type 2 targets, filled in order by initNearWeeks. The list index is both
     * the chart x value and the key of the x-axis label lookup.
     */
    private ArrayList<HabitStatisticTypeBean> mNearWeeksList = new ArrayList<>();



    /**
     * totalDays, totalMinites and totalRecordSize cover the whole history, not the charted period.
     * They are written on the background thread in initDatas and read afterwards in onNext on the
     * main thread.
     */
    private int totalDays = 0;
    private int totalMinites = 0 ;
    //图表区间内总时长
    private int totalNum = 0;
    private long totalRecordSize = 0 ;

    /**
     * A null target is left out of the intent, but initViews reads fields of the extra without a
     * null check, so this screen needs a non-null target.
     */
    public static void start(Context context, TodoTarget todoTarget) {
        Intent intent = new Intent(context, TodoTargetDetailActivity.class);
        if (todoTarget != null) {
            intent.putExtra(TODO_TARGET, todoTarget);
        }
        context.startActivity(intent);
    }

    /**
     * Loads everything the screen shows and redraws it. It is called once from onCreate and again
     * each time the statistic type changes. Clearing compositeDisposable first disposes any load
     * still running, so an older result cannot overwrite a newer one.
     */
    protected void initDatas() {
        compositeDisposable.clear();
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                ArrayList<Entry> entries = new ArrayList<>();
                // Day-based mode: one chart point per calendar day of the selected period.
                if (todoTarget.targetType == 0 || todoTarget.targetType == 1
                        || todoTarget.targetType == 4 ) {
                    Calendar first = Calendar.getInstance();
                    Calendar last = Calendar.getInstance();
                    // Despite the names, first holds the period end and last the period start.
                    // last is then moved forward one day per loop pass to walk the range.
                    first.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean.endDate));
                    last.setTime(HabitDateHelper.stringToDate(mHabitStatisticTypeBean.startDate));
                    // The loop below runs daySpace + 1 times and the daily average divides by
                    // daySpace + 1, so both ends of the range are counted. This field is written
                    // on a background thread and read later on the main thread in onNext.
                    daySpace = TodoUtils.getDaySpace(TodoUtils.SDF.format(first.getTime()), TodoUtils.SDF.format(last.getTime()));
                    final int startYear = last.get(Calendar.YEAR);
                    int startMonth = last.get(Calendar.MONTH);
                    final int startDay = last.get(Calendar.DAY_OF_MONTH);
                    final int endYear = first.get(Calendar.YEAR);
                    int endMonth = first.get(Calendar.MONTH);
                    final int endDay = first.get(Calendar.DAY_OF_MONTH);

                    // Calendar months are zero-based while the queries take 1-based months, hence
                    // the +1 on both ends.
                    ArrayList<RecordAccumulate> recordDays = getWeekDayAccumulation(startYear, startMonth + 1, startDay, endYear, endMonth + 1, endDay);
                    //如果需要识别同时需要识别睡觉时间，特殊处理。
                    if (recordDays.size() != 0 && pm.getNeedDistinguishSleep()) {
                        // When sleep must be distinguished, the database helper adjusts each day's
                        // row in place, using the configured sleep record type id, before the rows
                        // are charted.
                        for (RecordAccumulate item : recordDays) {
                            DBManager.getInstance().getCorrectDayAccumulate(item, pm.getSleepRecordTypeId());
                        }
                    }

                    //对于最近7天或者周统计时，x轴显示的是周几，而月统计时，显示的是日期
                    int xStartValue ;

                    // For the last-7-days period (0) and the week period (2) the x value is tied
                    // to the weekday, while the month period (1) numbers its days from 1.
                    if (mHabitStatisticTypeBean.type == 0 || mHabitStatisticTypeBean.type == 2) {
                        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives 0 for
                        // Sunday up to 6 for Saturday. Every start day but Monday is then moved 7
                        // down. A range starting on a Wednesday gives 3 - 7 = -4, so seven days
                        // get x values -4 to 2, while a Monday start gives 1 to 7.
                        xStartValue = last.get(Calendar.DAY_OF_WEEK) -1;

                        if (xStartValue != 1){
                            xStartValue = xStartValue -7;
                        }
                    } else {
                        xStartValue = 1;
                    }

                    // Each pass looks up the day's row in recordDays by year, 1-based month and
                    // day. A day with no row gets 0, so the chart has a point for every day even
                    // when nothing was recorded.
                    for (int i = 0; i <= daySpace; i++) {
                        final int year = last.get(Calendar.YEAR);
                        final int month = last.get(Calendar.MONTH) ;
                        final int day = last.get(Calendar.DAY_OF_MONTH);

                        float diff = 0 ;
                        // Linear scan that stops at the first matching row, so n days with m rows
                        // cost up to n × m comparisons.
                        Iterator<RecordAccumulate> iterator = recordDays.iterator();
                        while (iterator.hasNext()) {
                            RecordAccumulate value = iterator.next();
                            if ((year == value.getYear()) && ((month + 1) == value.getMonth()) &&
                                    (day == value.getDay())) {
                                diff = value.getTotalMinites();
                                break;
                            }
                        }

                        // The x value is xStartValue plus the day offset i, and last then moves to
                        // the next day for the following pass.
                        entries.add(new Entry(xStartValue + i, diff));
                        last.add(Calendar.DAY_OF_YEAR, 1);
                    }

                    // Period total in minutes for the summary line. Each float y is added and the
                    // sum is truncated to int at every step.
                    totalNum = 0 ;
                    //求总和
                    for (Entry entry : entries){
                        totalNum = (int) (totalNum + entry.getY());
                    }

                } else if (todoTarget.targetType == 2) {
                    totalNum = 0 ;
                    // Week mode: one point per entry of mNearWeeksList with the list index as x,
                    // so the x-axis formatter in onNext can map the value back to the week's
                    // title.
                    for (int i = 0; i < mNearWeeksList.size(); i++) {
                        Calendar first = Calendar.getInstance();
                        Calendar last = Calendar.getInstance();
                        // Same inversion as in day mode: first is the week's end and last its
                        // start.
                        first.setTime(HabitDateHelper.stringToDate(mNearWeeksList.get(i).endDate));
                        last.setTime(HabitDateHelper.stringToDate(mNearWeeksList.get(i).startDate));
                        int startYear = last.get(Calendar.YEAR);
                        int startMonth = last.get(Calendar.MONTH);
                        final  int startDay = last.get(Calendar.DAY_OF_MONTH);
                        final int endYear = first.get(Calendar.YEAR);
                        final int endMonth = first.get(Calendar.MONTH);
                        final int endDay = first.get(Calendar.DAY_OF_MONTH);
                        // Minutes summed over the week's date range, with 1-based months.
                        int diff = getTotalMinites(startYear,startMonth + 1,startDay,endYear,endMonth+1,endDay);
                        entries.add(new Entry(i, (float) diff));
                        totalNum = totalNum + diff;
                    }
                } else if (todoTarget.targetType == 3) {

                    totalNum = 0;
                    // Month mode: each month is queried only by the year and 1-based month of its
                    // start date, with the list index as x.
                    for (int i = 0; i < mNearMonthsList.size(); i++) {
                        Calendar first = Calendar.getInstance();
                        Calendar last = Calendar.getInstance();
                        first.setTime(HabitDateHelper.stringToDate(mNearMonthsList.get(i).endDate));
                        last.setTime(HabitDateHelper.stringToDate(mNearMonthsList.get(i).startDate));
                        int startYear = last.get(Calendar.YEAR);
                        int startMonth = last.get(Calendar.MONTH);
                        int diff = getTotalMinites(startYear, startMonth + 1);
                        entries.add(new Entry(i, (float) diff));
                        totalNum = totalNum + diff;
                    }
                }

                // Dashed black line smoothed with horizontal Bezier curves and filled with the
                // type-color gradient; the highlight uses the type color.
                LineDataSet dataSet = new LineDataSet(entries, recordType.getTypeName());
                dataSet.enableDashedLine(10f, 5f, 0f);
                dataSet.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
                dataSet.setDrawFilled(true);
                dataSet.setFillDrawable(getGradientDrawable());
                //设置曲线模式
                dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                // 设置曲线宽度
                dataSet.setLineWidth(1f);
                dataSet.setCircleRadius(3f);
                dataSet.setCircleHoleRadius(2f);
                dataSet.setColor(Color.BLACK);
                dataSet.setCircleColor(Color.BLACK);
                dataSet.setHighLightColor(recordType.getTypeColor());
                dataSet.setValueTextColor(Color.BLACK);
                // Smaller value labels when daySpace exceeds 10, which means at least 12 points in
                // day mode. For week and month targets daySpace keeps its last value, 7 at first,
                // so they get size 10.
                if (daySpace <= 10) {
                    dataSet.setValueTextSize(10f);
                } else {
                    dataSet.setValueTextSize(8f);
                }

                dataSet.setDrawValues(true);

                //把数据放入
                lineData = new LineData(dataSet);

                lineData.setValueFormatter(new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value) {
                        // Zero-minute points get no label, so empty days, weeks or months show
                        // only the dot; other values appear as hours and minutes.
                        return (value == 0 ? "" : StringUtils.getHourMiniteString2((int) value));
                    }
                });

                // Whole-history figures, independent of the charted period. There is one row per
                // day with records, so the row count is the number of recorded days and the sum of
                // the rows is the total minutes.
                totalMinites = 0 ;
                ArrayList<RecordAccumulate> recordDays = getRecordDayAccumulation();
                totalDays = recordDays.size();
                for (RecordAccumulate item : recordDays){
                    totalMinites = totalMinites + item.getTotalMinites();
                }


                totalRecordSize = getRecordSize();

                // Always emits true. Any exception thrown above goes to onError instead, leaving
                // the previous chart and labels in place.
                e.onNext(true);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that the next initDatas call, or onDestroy, can dispose
                        // this load.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (!aBoolean) {
                            tvTotal.setText("");
                        }else{
                            // Runs on the main thread after the background block has filled
                            // lineData and the total fields. The branch taken matches the mode
                            // that built the data.
                            if (todoTarget.targetType == 0 || todoTarget.targetType == 1
                                    || todoTarget.targetType == 4 ) {
                                XAxis xAxis = lineChart.getXAxis();

                                // Weekday formatter for the last-7-days and week periods, month
                                // formatter for month periods, each paired with the x values built
                                // in the loop above.
                                if (mHabitStatisticTypeBean.type == 0 || mHabitStatisticTypeBean.type == 2) {
                                    xAxis.setValueFormatter(new RecordWeekXFormater());
                                } else {
                                    xAxis.setValueFormatter(new RecordMonthXFormater());
                                }

                                final YAxis leftAxis = lineChart.getAxisLeft();
                                // Left-axis labels are blanked here and also turned off in
                                // initChart.
                                leftAxis.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getAxisLabel(float value, AxisBase axis) {
                                        return "";
                                    }
                                });
                                lineChart.setData(lineData);
                                lineChart.invalidate();

                                if (totalNum > 0){
                                    // The daily average divides by the number of charted points,
                                    // so 420 minutes over a seven-point range gives 420 / 7 = 60.
                                    // Integer division drops the remainder.
                                    tvTotal.setText("共" + StringUtils.getHourMiniteString(totalNum) + "  日均" + StringUtils.getHourMiniteString(totalNum/(daySpace+1)));
                                }else{
                                    tvTotal.setText("");
                                }
                            } else if (todoTarget.targetType == 2) {
                                XAxis xAxis = lineChart.getXAxis();
                                xAxis.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getAxisLabel(float value, AxisBase axis) {
                                        int position = (int) value;
                                        // Maps the index x back to the week's title, or shows "--"
                                        // for an x beyond the list.
                                        return mNearWeeksList.size() > position ? mNearWeeksList.get(position).title : "--";
                                    }
                                });
                                lineChart.setData(lineData);
                                lineChart.invalidate();

                                if (totalNum > 0){
                                    // totalNum is above 0 only if at least one week was summed, so
                                    // the divisor mNearWeeksList.size() is never 0 in this branch.
                                    tvTotal.setText("共" + StringUtils.getHourMiniteString(totalNum) + "  周均" + StringUtils.getHourMiniteString(totalNum/mNearWeeksList.size()));
                                }else{
                                    tvTotal.setText("");
                                }
                            } else if (todoTarget.targetType == 3) {

                                XAxis xAxis = lineChart.getXAxis();
                                xAxis.setValueFormatter(new ValueFormatter() {
                                    @Override
                                    public String getAxisLabel(float value, AxisBase axis) {
                                        int position = (int) value;
                                        return mNearMonthsList.size() > position ? mNearMonthsList.get(position).title : "--";
                                    }
                                });
                                lineChart.setData(lineData);
                                lineChart.invalidate();


                                if (totalNum > 0){
                                    // Same guard as for weeks: a positive totalNum implies a
                                    // non-empty month list.
                                    tvTotal.setText("共" + StringUtils.getHourMiniteString(totalNum) + "  月均" + StringUtils.getHourMiniteString(totalNum/mNearMonthsList.size()));
                                }else{
                                    tvTotal.setText("");
                                }
                            }

                            tvTotalRecordSize.setText(String.valueOf(totalRecordSize) + "次");
                            tvTotalRecordDays.setText(String.valueOf(totalDays) +"天");
                            tvTotalRecordTime.setText(StringUtils.getHourMiniteString(totalMinites));
                            // Daily average over recorded days only: 300 minutes on 4 days gives
                            // 75. With no recorded days "0" is shown, so there is no division by
                            // zero.
                            if (totalDays != 0){
                                tvTotalRecordAvg .setText(StringUtils.getHourMiniteString(totalMinites/totalDays));
                            }else{
                                tvTotalRecordAvg .setText("0");
                            }

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows only a toast; the chart and labels keep whatever the last
                        // successful load set.
                        ToastKt.toast("数据加载失败", 0);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews and initDatas because initDatas reads its sleep settings on the
        // background thread.
        pm = new PreferenceManager(this);
        setContentView(R.layout.activity_todo_target_detail);

        // Must exist before initDatas, which clears it and adds the new subscription.
        compositeDisposable = new CompositeDisposable();
        // Runs before initDatas because it reads the target from the intent, looks up the record
        // types, builds the period lists and sets up the chart that initDatas fills.
        initViews();
        initEvents();
        initDatas();
        // Runs after initViews because the title bar copies the activity title that initViews
        // sets.
        initTopBar();
    }

    /**
     * Fills mNearMonthsList with seven zero-based months, from six months back through the current
     * month, in order. When the span crosses a year, the first year runs from its start month to
     * 11 and the last year from 0 to the current month.
     */
    public void initNearMonths(){
        Calendar c = Calendar.getInstance();
        Date endDate = c.getTime();
        // If the current month is index 2, six months back is index 8 of the previous year, so the
        // list holds indices 8 to 11 and then 0 to 2.
        c.add(Calendar.MONTH, -6 );

        Date firstDate = c.getTime();
        int firstYear = HabitDateHelper.getYear(firstDate);
        int lastYear = HabitDateHelper.getYear(endDate);

        int firstMonth = HabitDateHelper.getMonthOfYear(firstDate);
        int lastMonth = HabitDateHelper.getMonthOfYear(endDate);

        if (firstYear != lastYear){
            for (int i = firstYear  ; i <= lastYear ; i++){
                if (i == firstYear){
                    addMonthStatistic(i, firstMonth, 11);
                } else  if (i == lastYear){
                    addMonthStatistic(i, 0, lastMonth);
                }else{
                    addMonthStatistic(i, 0, 11);
                }
            }
        }else{
            addMonthStatistic(firstYear,firstMonth, lastMonth);
        }

    }

    /**
     * Fills mNearWeeksList with the week numbers from the Monday seven weeks back through the
     * current week. A span crossing a year runs the first year up to its last week from
     * getMaxWeekNumOfYear and the last year from week 1.
     */
    public void initNearWeeks(){
        Calendar c = Calendar.getInstance();
        Date endDate = c.getTime();
        //近7周
        c.add(Calendar.WEEK_OF_YEAR, -7);
        // Monday is set as the first day of the week before the jump, so a Sunday moves back to
        // its preceding Monday instead of forward to the next one.
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        Date firstDate = c.getTime();

        int firstYear = HabitDateHelper.getYear(firstDate);
        int lastYear = HabitDateHelper.getYear(endDate);

        int firstWeek = HabitDateHelper.getWeekOfYear(firstDate);
        int lastWeek = HabitDateHelper.getWeekOfYear(endDate);

        if (firstYear != lastYear){
            for (int i = firstYear  ; i <= lastYear ; i++){
                if (i == firstYear){
                    addWeekStatistic(i, firstWeek, HabitDateHelper.getMaxWeekNumOfYear(i));
                } else  if (i == lastYear){
                    addWeekStatistic(i,  1, lastWeek);
                }else{
                    addWeekStatistic(i, 1, HabitDateHelper.getMaxWeekNumOfYear(i));
                }
            }
        }else{
            addWeekStatistic(firstYear,firstWeek, lastWeek);
        }
    }


    /**
     * Appends one entry per zero-based month from month1 to month2 of the year, with dates from
     * the month's first day to its last. In the current year the current and previous months are
     * titled "本月" and "上月" and others get their 1-based number; other years are prefixed with the
     * year.
     */
    private void addMonthStatistic(int year, int month1, int month2) {
        int currentYear = HabitDateHelper.getYear(new Date());
        int currentMonth = HabitDateHelper.getMonthOfYear(new Date());

        int statYear = year;
        int statMonthS = month1;
        int statMonthE = month2;

        for (int i = statMonthS ; i <= statMonthE ; i++){
            HabitStatisticTypeBean item = new HabitStatisticTypeBean();

            if (statYear != currentYear){
                // substring(2) keeps the last two digits of a four-digit year.
                item.title = String.valueOf(statYear).substring(2) + "年" + (i+1) +"月";
            }else{
                if (currentMonth == i ){
                    item.title = "本月";
                }else   if (currentMonth - 1 == i ){
                    item.title = "上月";
                }else{
                    item.title = (i+1)  +  "月";
                }
            }

            String firstDayOfMonth = HabitDateHelper.converToString(HabitDateHelper.getFirstDayOfMonth(statYear,i));
            String endDayOfMonth = HabitDateHelper.converToString(HabitDateHelper.getEndDayOfMonth(statYear,i));

            item.startDate = firstDayOfMonth;
            item.endDate =  endDayOfMonth;

            mNearMonthsList.add(item);
        }
    }

    /**
     * Works like addMonthStatistic for week numbers, with titles "本周", "上周" or the number plus
     * "周", and the year prefix for other years. Start and end are the first and last day of the
     * week found from the year and week number.
     */
    private void addWeekStatistic(int year, int week1, int week2) {
        int currentYear = HabitDateHelper.getYear(new Date());
        int currentWeek =  HabitDateHelper.getWeekOfYear(new Date());
        int statYear = year;
        int statWeekS = week1;
        int statWeekE = week2;

        for (int i = statWeekS ; i <= statWeekE ; i++){
            HabitStatisticTypeBean item = new HabitStatisticTypeBean();

            if (statYear != currentYear){
                item.title = String.valueOf(statYear).substring(2) + "年" + (i ) +"周";
            }else{
                if (currentWeek == i ){
                    item.title = "本周";
                }else   if (currentWeek - 1 == i ){
                    item.title = "上周";
                }else{
                    item.title = i + "周" ;
                }
            }

            Date firstDayOfWeek = HabitDateHelper.getFirstDayOfWeek(HabitDateHelper.getDateByWeek(statYear,i));
            Date endDayOfWeek = HabitDateHelper.getEndDayOfWeek(HabitDateHelper.getDateByWeek(statYear,i));

            String firstDate = HabitDateHelper.converToString(firstDayOfWeek);
            String endDate = HabitDateHelper.converToString(endDayOfWeek);
            item.startDate = firstDate;
            item.endDate = endDate;
            mNearWeeksList.add(item);

        }


    }
    
    /**
     * Whole-history per-day rows for the type, or for the sub-type when one is set.
     */
    private ArrayList<RecordAccumulate> getRecordDayAccumulation(){
        if (recordSubType == null){
            return DBManager.getInstance().getRecordDayAccumulationById(recordType.getTypeId());
        }else{
            return DBManager.getInstance().getSubRecordDayAccumulationById(recordType.getTypeId(), recordSubType.getId());
        }
    }

    /**
     * Whole-history record count, chosen between type and sub-type in the same way.
     */
    private long getRecordSize(){
        if (recordSubType == null){
            return DBManager.getInstance().getRecordSizeById(recordType.getTypeId());
        }else{
            return DBManager.getInstance().getRecordSubSizeById(recordType.getTypeId(), recordSubType.getId());
        }
    }

    /**
     * 根据年月获取该月累计分钟数
     */
    private int getTotalMinites(int year, int month) {
        // Total minutes of one month; month is 1-based, as initDatas passes it.
        return (recordSubType == null
                ? DBManager.getInstance().getMonthAccumulationByTypeId(year, month, todoTarget.timeId)
                : DBManager.getInstance().getMonthSubAccumulationByTypeId(year, month, todoTarget.timeId, todoTarget.subTimeId))
                .getTotalMinites();
    }

    /**
     * 获取日期区间内的累计分钟数
     */
    private int getTotalMinites(int startYear,int startMonth,int startDay,int endYear,int endMonth,int endDay) {
        // Total minutes of one date range, a week in initDatas; months are 1-based.
        return (recordSubType == null
                ? DBManager.getInstance().getWeekAccumulationByTypeId(startYear,startMonth,startDay,endYear,endMonth,endDay,todoTarget.timeId)
                : DBManager.getInstance().getWeekSubAccumulationByTypeId(startYear,startMonth,startDay,endYear,endMonth,endDay,todoTarget.timeId,todoTarget.subTimeId))
                .getTotalMinites();
    }

    /**
     * Per-day rows for the given range with 1-based months. The sub-type query is keyed only by
     * the target's subTimeId, while the type query uses timeId.
     */
    private ArrayList<RecordAccumulate> getWeekDayAccumulation(int beginYear,int beginMonth,int beginDay,int endYear,int endMonth,int endDay){
        ArrayList<RecordAccumulate> data ;
        if (recordSubType == null ){
            data = DBManager.getInstance().getWeekDayAccumulation(beginYear, beginMonth,beginDay, endYear, endMonth,endDay,todoTarget.getTimeId());
        }else{
            data = DBManager.getInstance().getWeekDaySubAccumulation(beginYear, beginMonth,beginDay, endYear, endMonth,endDay,todoTarget.getSubTimeId());
        }
        return data;
    }

    /**
     * Returns a new drawable on each call, so the chart fill and the screen background each get
     * their own instance. It fades from the record type color to transparent, top to bottom by
     * default.
     */
    private GradientDrawable getGradientDrawable() {
        // 渐变色
        GradientDrawable gd = new GradientDrawable();
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 渐变颜色
        gd.setColors(new int[]{recordType.getTypeColor(), Color.TRANSPARENT});
        return gd;
    }

    /**
     * Chart setup done once from initViews; initDatas replaces the data and the x-axis formatter
     * on each load.
     */
    private void initChart(LineChart lineChart) {
        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            //当点击节点时要怎么样
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Tapping a point toasts its minutes as hours and minutes; tapping a zero point
                // shows nothing.
                int value = (int) e.getY();
                if (value > 0) {
                    ToastKt.toast(StringUtils.getHourMiniteString(value), 0);
                }
            }

            @Override
            public void onNothingSelected() {
                //空白处什么也不做
            }
        });

        // no description text
        lineChart.setDrawGridBackground(false);
        lineChart.getDescription().setEnabled(false);

        lineChart.setDrawBorders(false);

        //no axis line
        lineChart.getAxisLeft().setEnabled(true);//设置Y轴显示
        lineChart.getAxisRight().setEnabled(false);//右Y轴不显示

        // X轴设定
        lineChart.getXAxis().setDrawAxisLine(false);
        XAxis xAxis = lineChart.getXAxis();
        lineChart.getXAxis().setDrawGridLines(false);

        // Starting formatter only: onNext sets the one matching the mode before it sets the data.
        xAxis.setValueFormatter(new RecordWeekXFormater());

        // Granularity 1 keeps x labels on whole values: one per day, week or month index.
        xAxis.setGranularity(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        final YAxis leftAxis = lineChart.getAxisLeft();

        // The y axis starts at 0 because the values are minute totals.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawZeroLine(false);

        //添加限制线
        if (todoTarget.targetType == 1 || todoTarget.targetType == 3 || todoTarget.targetType == 2){
            // Types 1, 2 and 3 have a per-day, per-week or per-month amount. It is drawn as a
            // horizontal line at targetTotalTime, on the same minute scale as the data; types 0
            // and 4 get no line.
            LimitLine limitLine = new LimitLine(todoTarget.getTargetTotalTime());
            // Green for an at-least goal (moreOrLessType 0) and red for an at-most goal, matching
            // the wording from moreOrLess.
            if (todoTarget.moreOrLessType == 0){
                limitLine.setLineColor(getResources().getColor(R.color.green));
            }else{
                limitLine.setLineColor(getResources().getColor(R.color.red));
            }
            limitLine.setLineWidth(0.8f);
            leftAxis.addLimitLine(limitLine);
        }

        //no left label(transparent)
        leftAxis.setDrawLabels(false);

        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        // Only horizontal zoom and drag are allowed, so a long range can be spread out while the y
        // scale stays fixed.
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.getLegend().setEnabled(false);
    }



    protected void initViews() {
        nsv = findViewById(R.id.nsv);
        shareTitle = findViewById(R.id.tv_share_title);
        shareBottom = findViewById(R.id.cl_share_bottom);
        shareContainerView = findViewById(R.id.shareView);


        // Everything below depends on this extra. If no record type matches, recordType stays null
        // and the title and background are left unset.
        todoTarget = (TodoTarget) getIntent().getSerializableExtra(TODO_TARGET);
        recordType = DBManager.getInstance().findRecordTypeById(todoTarget.getTimeId());
        if (recordType != null){
            // The sub-type is looked up only when the type exists; otherwise recordSubType stays
            // null and the type-level queries are used.
            recordSubType = DBManager.getInstance().getRecordSubTypeById(todoTarget.subTimeId);
            if (recordSubType == null){
                setTitle(recordType.getTypeName());
                shareTitle.setText(recordType.getTypeName());
            }else{
                setTitle(recordType.getTypeName()+ "•" + recordSubType.getTitle());
                shareTitle.setText(recordType.getTypeName()+ "•" + recordSubType.getTitle());
            }
        }


        tvStatisticType = findViewById(R.id.tv_statistictype);
        // Only day-based targets let the user switch the period; week and month targets always
        // chart their fixed lists.
        if (todoTarget.targetType == 0 || todoTarget.targetType == 1
                || todoTarget.targetType == 4 ) {
            mHabitStatisticTypeBean = new HabitStatisticTypeBean();
            mHabitStatisticTypeBean.type = 0;
            mHabitStatisticTypeBean.title = "最近7天";
            Calendar end = Calendar.getInstance();
            Calendar start = Calendar.getInstance();
            // Six days back plus today gives a seven-day range that counts both ends.
            start.add(Calendar.DATE, -6);
            mHabitStatisticTypeBean.startDate = HabitDateHelper.converToString(start.getTime());
            mHabitStatisticTypeBean.endDate = HabitDateHelper.converToString(end.getTime());

            tvStatisticType.setText(mHabitStatisticTypeBean.title);
            //初始化时间段数据
            StatisticesTypeChooseUtils.Companion.getInstance().initStatisticTypeData();
            tvStatisticType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens with the current type and the last chosen month and week positions so
                    // the dialog can preselect them.
                    StatisticesTypeChooseUtils.Companion.getInstance().showChooseStatisticTypeDialog(TodoTargetDetailActivity.this, currentStatisticType,
                            currentMonthPosition, currentWeekPosition, new StatisticesTypeChooseUtils.OnStatisticTypeChooseListener() {
                                @Override
                                public void onChoose(HabitStatisticTypeBean item) {
                                    mHabitStatisticTypeBean = item;
                                    currentStatisticType = item.type;
                                    // Only the position of the chosen kind is stored and the other
                                    // kind keeps its earlier choice; type 0 stores no position.
                                    switch (currentStatisticType) {
                                        case 1:
                                            currentMonthPosition = item.currentPosition;
                                            break;
                                        case 2:
                                            currentWeekPosition = item.currentPosition;
                                            break;
                                    }
                                    tvStatisticType.setText(item.title);
                                    // Reloads with the new period; initDatas disposes the previous
                                    // load first.
                                    initDatas();
                                }
                            });
                }
            });
        } else if (todoTarget.targetType == 2) {
            tvStatisticType.setText("最近8周");
            // Built here, before onCreate calls initDatas, which iterates this list on the
            // background thread.
            initNearWeeks();
        } else if (todoTarget.targetType == 3) {
            tvStatisticType.setText("最近6个月");
            initNearMonths();
        }
        lineChart = findViewById(R.id.linechart);
        initChart(lineChart);

        tvTotal = findViewById(R.id.tv_total);

        tvTotalRecordSize = findViewById(R.id.tv_total_record_size);
        tvTotalRecordTime = findViewById(R.id.tv_total_record_time);
        tvTotalRecordDays = findViewById(R.id.tv_total_record_days);
        tvTotalRecordAvg  = findViewById(R.id.tv_total_record_avg);

        if (recordType != null) {
            GradientDrawable gradientDrawable = getGradientDrawable();
            findViewById(R.id.mCoordinatorLayout).setBackground(gradientDrawable);
        }

        tvTarget = findViewById(R.id.tv_target);
        StringBuilder targetStr = new StringBuilder();
        // Builds the goal text from the type: type 2 with moreOrLessType 1 gives "目标：每周不超过"
        // followed by the formatted target time. Type 0 gets no amount.
        switch (todoTarget.targetType) {
            case 0:
                targetStr.append("普通待办");
                break;
            case 1:
                targetStr.append("目标：每天");
                moreOrLess(todoTarget, targetStr);
                break;
            case 3:
                targetStr.append("目标：每月");
                moreOrLess(todoTarget, targetStr);
                break;
            case 2:
                targetStr.append("目标：每周");
                moreOrLess(todoTarget, targetStr);
                break;
            case 4:
                targetStr.append("长目标：在");
                targetStr.append(todoTarget.getTargetEndDate());
                targetStr.append("之前达到");
                break;
        }

        // Every type but 0 ends with the target time as hours and minutes, so type 4 reads
        // "长目标：在", then the end date, then "之前达到" and the time.
        if (todoTarget.targetType != 0) {
            targetStr.append(StringUtils.getHourMiniteString(todoTarget.targetTotalTime));
        }

        tvTarget.setText(targetStr.toString());

        Calendar c = Calendar.getInstance();
        // Today's date and weekday header; DAY_OF_WEEK - 1 passes 0 for Sunday through 6 for
        // Saturday.
        int week = c.get(Calendar.DAY_OF_WEEK);
        ((TextView) findViewById(R.id.date)).setText(TodoUtils.getDateString(c.getTime()));
        ((TextView) findViewById(R.id.week)).setText(TodoUtils.getDayOfWeekString(week - 1));

    }

    /**
     * Adds a top margin equal to the status bar height and copies the activity title set in
     * initViews. Back finishes the screen, the second click listener is left empty, and the right
     * icon opens the overflow menu.
     */
    void initTopBar() {
        CommonTitleView titleBar = findViewById(R.id.title_bar);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titleBar.getLayoutParams();
        params.topMargin = ExtensionsKt.getStatusBarHeight();
        titleBar.setTitle(getTitle().toString());
        titleBar.setTitleColor(R.color.black);
        titleBar.setRightImage(R.mipmap.top_tool_bar_more_white);

        titleBar.setCLickListener(new CommonTitleView.OnClickListener() {
                                      @Override
                                      public void onCLick() {
                                          finish();
                                      }
                                  },
                new CommonTitleView.OnClickListener() {
                    @Override
                    public void onCLick() {

                    }
                });

        titleBar.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupMenuMore(v);
            }
        });
    }

    protected void initEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a running load, so its observer does not update views after the activity
        // is destroyed.
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
            }
        }
    }

    /**
     * Appends "不少于" for moreOrLessType 0 and "不超过" for any other value.
     */
    private void moreOrLess(TodoTarget todoTarget, StringBuilder targetStr) {
        if (todoTarget.moreOrLessType == 0) {
            targetStr.append("不少于");
        } else {
            targetStr.append("不超过");
        }
    }

    /**
     * Overflow menu: share checks the storage permission first, and edit opens the editor for this
     * target and finishes this screen.
     */
    void showPopupMenuMore(View more) {
        PopupMenu popupMenu = new PopupMenu(this, more);
        popupMenu.inflate(R.menu.menu_todo_target_detail_more);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.item_share) {
                    grandStoragePermission();
                    return true;
                } else if (item.getItemId() == R.id.item_edit) {
                    AddTodoTargetActivity.Companion.start(TodoTargetDetailActivity.this, todoTarget, true);
                    finish();
                    return true;
                } else {
                    return false;
                }
            }
        });
        popupMenu.show();
    }

    /**
     * If the permission is granted, share runs. If it is refused, a toast explains while the
     * system still allows asking again; otherwise the app's permission settings are opened with an
     * explanation.
     */
    private void grandStoragePermission() {
        new PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Function1<Permission, Unit>() {
                    @Override
                    public Unit invoke(Permission permission) {
                        share();
                        return null;
                    }
                }, //权限请求失败后调用方法
                new Function1<Permission, Unit>() {
                    @Override
                    public Unit invoke(Permission permission) {
                        if (permission.shouldShowRequestPermissionRationale) {
                            ToastKt.toast("分享失败，分享截图需要获取存储权限", 0);
                        } else {
                            new PermissionController().openAppPermissionSetting(TodoTargetDetailActivity.this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开");
                        }
                        return null;
                    }
                });
    }

    /**
     * Captures shareContainerView as a JPG and offers it through the system chooser.
     */
    private void share() {
        // Loading dialog that the back key cannot close; the save callback dismisses it whatever
        // the result.
        BasePopupView basePopupView  = new XPopup.Builder(TodoTargetDetailActivity.this)
                .dismissOnBackPressed(false)
                .asLoading("截图中").show();

        // The title and bottom bar are shown only for the capture, so they appear in the image but
        // not on the normal screen.
        shareTitle.setVisibility(View.VISIBLE);
        shareBottom.setVisibility(View.VISIBLE);
        // Waits 300 ms so the newly visible views are laid out before the capture.
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewCapture.with(shareContainerView).asJPG()
                        .setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                            @Override
                            public void onSaveResult(boolean isSucceed, String path, Uri uri) {
                                // Shares only when saving succeeded; a failed save shows no
                                // message.
                                if (isSucceed ){
                                    Intent shareIntent = new Intent();
                                    shareIntent.setAction(Intent.ACTION_SEND);
                                    shareIntent.setType("image/jpeg");
                                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                    startActivity(Intent.createChooser(shareIntent, "分享到..."));
                                }
                                // Hidden again after success and failure alike.
                                shareTitle.setVisibility(View.GONE);
                                shareBottom.setVisibility(View.GONE);
                                basePopupView.dismiss();
                            }
                        })
                        .save();
            }
        }, 300);
    }
}

/*
 * Shows how the time recorded in one period (a year, a month, a Monday-to-Sunday week or a day,
 * chosen by the stored accumulation type) splits across record types, as a pie chart above a
 * checkable list, and shares a JPG capture of the share container. onCreate builds the views, then
 * initDatas fixes the selected date from the launch extras and calls updateData, which labels the
 * period and runs getDatas. getDatas queries DBManager on a new thread, appends an unrecorded
 * remainder entry and hands the result to getPieData; the main thread then draws it through
 * setPieData and refreshes the list. Checking or unchecking rows replaces exportRecordTypes and
 * reruns getPieData on the cached totals through updateRecordTypeChange, so checked types drop out
 * of the chart and its total. The share button asks for storage permission before share captures
 * the view, and onResume reports a finished share once.
 */
package com.jalvazo.liketime.ui.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.hd.viewcapture.CaptureManager;
import com.hd.viewcapture.ViewCapture;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TimeEntry;
import com.jalvazo.liketime.bean.TimePieEntry;
import com.jalvazo.liketime.controller.PermissionController;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.Record;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.manager.ActionRecordManager;
import com.jalvazo.liketime.manager.PreferenceManager;
import com.jalvazo.liketime.provider.ListSpacingItemDecoration;
import com.jalvazo.liketime.provider.TimeEntryMultiCheckProvider;
import com.jalvazo.liketime.result.AccumlateResultData;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.utils.TodoUtils;
import com.jalvazo.liketime.utils.UiHandler;
import com.jalvazo.liketime.utils.formater.TimeValueFormatter;
import com.jalvazo.liketime.view.AutofitTextView;
import com.eldalin.base.extentions.ExtensionsKt;
import com.eldalin.base.extentions.ToastKt;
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
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class AccumlateShareActivity extends BaseFragmentActivity implements OnChartValueSelectedListener {
    /**
     * Starts at the current moment; initDatas moves it to the selected date, and from then on
     * updateData and getDatas read the week and the period length from it.
     */
    private Calendar cal = Calendar.getInstance();
    private int cWeekOfYear;
    private int cDay;
    private AutofitTextView centerTv;
    //当前选中的元素位置
    private int currentSelected = 0;
    private int day;
    private TextView currentMonthTv;
    //选择导出的记录类型
    private HashMap<Long, TimeEntry> exportRecordTypes = new HashMap<>();
    private TextView percentTv;
    private RecyclerView recyclerView;
    /**
     * Per-type totals from the last successful load, including the appended unrecorded entry;
     * updateRecordTypeChange recomputes the chart from this list without querying the totals
     * again.
     */
    private List<RecordAccumulate> recordAccumlateList;
    /**
     * Record types in the same order as the list rows, filled by getPieData; onValueSelected looks
     * up the tapped slice's index here.
     */
    private List<RecordType> recordTypeList = new ArrayList<>();
    //累计方式
    private int accumulateType;
    /**
     * Set when the chooser is launched and consumed in onResume, so the share action is reported
     * once on return.
     */
    private boolean shareSucces = false;
    //饼状图
    private PieChart chart;
    /**
     * With cDay, today's year and month (1-based), set in initDatas before cal moves; compared
     * with the selected date to label the period as today or this week.
     */
    private int cYear;
    private int cMonth;
    /**
     * Together with the s-fields, the start and end of the selected week, Monday through Sunday,
     * computed only in the week branch of updateData and passed to the week query.
     */
    private int eDay;
    private int eMonth;
    private int eYear;
    /**
     * Selected month, 1-based; cal is set with it minus one.
     */
    private int month;
    private int sDay;
    private int sMonth;
    private int sYear;
    private TextView timeScopeTv;
    /**
     * Sum of minutes in the chart slices, excluding checked types; used as the denominator for the
     * percentage shown in the center.
     */
    private int totalMinites = 0;
    private int weekOfYear;
    private int year;
    /**
     * Length in minutes of the selected period, written on the worker thread in getDatas; the
     * unrecorded remainder is this minus the recorded sum.
     */
    private int realTotalMinites =0;
    private CompositeDisposable compositeDisposable;
    private PreferenceManager pm;
    /**
     * While true, getPieData treats the unrecorded entry as checked, so it starts out of the
     * chart. Cleared after a successful load and set again when a load yields nothing.
     */
    private boolean isFirstLoad = true;
    private MultiTypeAdapter mAdapter;
    private Items items;
    private TimeEntryMultiCheckProvider timeEntryMultiCheckProvider;
    private View shareContainerView;


    private static final String YEAR = "year";
    private static final String MONTH = "month";
    private static final String DAY = "day";

    /**
     * Launches the screen for a given date; month is 1-based, because initDatas compares it with
     * Calendar.MONTH + 1. Missing extras fall back to today.
     */
    public static void start(Context context, int year, int month, int day) {
        Intent intent = new Intent(context, AccumlateShareActivity.class);
        intent.putExtra(YEAR, year);
        intent.putExtra(MONTH, month);
        intent.putExtra(DAY, day);
        context.startActivity(intent);
    }

    /**
     * Reloads totals for the selected period off the main thread and updates the chart and list on
     * it. Any exception in the queries yields isSuccess false rather than an error signal, so
     * onError is not the failure path.
     */
    private void getDatas() {
        currentSelected = 0;
        Observable.create(new ObservableOnSubscribe<AccumlateResultData>() {
            @Override
            public void subscribe(ObservableEmitter<AccumlateResultData> e) throws Exception {
                AccumlateResultData accumlateResultData = new AccumlateResultData();
                try {
                    // Each accumulation type picks its query: the year, the year and month, the
                    // Monday-to-Sunday range from updateData, or a single day.
                    switch (accumulateType) {
                        case 0:
                            //按年累计
                            accumlateResultData.recordAccumlateList = DBManager.getInstance().getYearAccumulation(year);
                            break;
                        case 1:
                            //按月累计
                            accumlateResultData.recordAccumlateList = DBManager.getInstance().getMonthAccumulation(year, month);
                            break;
                        case 2:
                            //按周累计
                            accumlateResultData.recordAccumlateList = DBManager.getInstance().getWeekAccumulation(sYear, sMonth, sDay, eYear, eMonth, eDay);
                            break;
                        case 3:
                            // When sleep is distinguished, the day query also takes the sleep
                            // record type id, and the recorded sum below comes from the day's
                            // timeline records rather than from the per-type totals.
                            if(pm.getNeedDistinguishSleep()){
                                accumlateResultData.recordAccumlateList = DBManager.getInstance().getDayAccumulation(pm.getSleepRecordTypeId(),year, month, day);

                            }else {
                                accumlateResultData.recordAccumlateList = DBManager.getInstance().getDayAccumulation(year, month, day);
                            }
                            break;
                        default:
                            break;
                    }

                    // Local sum of recorded minutes, separate from the field of the same name,
                    // which only the default case below reads.
                    int totalMinites = 0;

                    if(accumulateType == 3&&pm.getNeedDistinguishSleep()){
                        List<Record> records = DBManager.getInstance().getTimeLineRecord(year,month,day);
                        for(Record record:records){
                            totalMinites+=record.getIntervalMinites();
                        }
                    }else {
                        for (RecordAccumulate ra : accumlateResultData.recordAccumlateList) {
                            totalMinites += ra.getTotalMinites();
                        }
                    }


                    switch (accumulateType){
                        case 0:
                            // cal holds the selected date, so this is the length of the selected
                            // year: 365 or 366 days.
                            realTotalMinites = cal.getActualMaximum(Calendar.DAY_OF_YEAR)*24*60;
                            break;
                        case 1:
                            realTotalMinites= cal.getActualMaximum(Calendar.DAY_OF_MONTH)*60*24;
                            break;
                        case 2:
                            realTotalMinites = 7*24*60;
                            break;
                        case 3:
                            realTotalMinites = 24*60;
                            break;
                        default:
                            // With no known period length, the remainder is measured against the
                            // chart total from the previous load.
                            realTotalMinites = AccumlateShareActivity.this.totalMinites;
                            break;
                    }
                    //剩余未记录的时间
                    if(accumlateResultData.recordAccumlateList.size()>0){
                        // Appended only when at least one type total exists, with id -1 so that
                        // getPieData builds the synthetic unrecorded type for it; it is always
                        // last in the list.
                        RecordAccumulate recordAccumulate = new RecordAccumulate();
                        recordAccumulate.setTypeId(-1);
                        // The remainder is clamped at zero. Example: a 30-day month is 43200
                        // minutes, so with 40000 recorded the entry gets 3200, while with 45000
                        // recorded it gets 0.
                        if (realTotalMinites > totalMinites) {
                            recordAccumulate.setTotalMinites(realTotalMinites - totalMinites);
                        } else {
                            recordAccumulate.setTotalMinites(0);
                        }
                        accumlateResultData.recordAccumlateList.add(recordAccumulate);
                    }
                } catch (Exception x) {
                    // Any failure sends a result with isSuccess false and skips getPieData, so the
                    // main-thread observer keeps the current chart and list and resets
                    // isFirstLoad.
                    accumlateResultData.isSuccess = false;
                    e.onNext(accumlateResultData);
                    e.onComplete();
                    return;
                }
                // Runs on the worker thread, including the findRecordTypeById lookups, before the
                // result is emitted.
                getPieData(accumlateResultData);

                e.onNext(accumlateResultData);
                e.onComplete();
            }

            //更新数据
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccumlateResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registered so that onDestroy can dispose the subscription and no
                        // callback touches views after the activity is gone.
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(AccumlateResultData accumlateResultData) {
                        // isSuccess is false both after an exception and when the period has no
                        // totals, so an empty period leaves the previous display in place.
                        if (accumlateResultData.isSuccess) {
                            totalMinites = accumlateResultData.totalMinites;
                            recordAccumlateList = accumlateResultData.recordAccumlateList;
                            recordTypeList = accumlateResultData.recordTypeList;
                            setPieData(accumlateResultData);
                            // Hides the center label from any earlier slice selection, since
                            // setPieData also clears the highlight.
                            centerTv.setVisibility(View.GONE);
                            percentTv.setVisibility(View.GONE);
                            items.clear();
                            items.addAll(accumlateResultData.timePieEntries);
                            if(accumlateResultData.timePieEntries.size()>0){
                                // The last row is the unrecorded entry appended in the worker, so
                                // id -1 is stored as checked and stays out of the chart in later
                                // recomputations until the user unchecks it.
                                exportRecordTypes.put(-1l,accumlateResultData.timePieEntries.get(accumlateResultData.timePieEntries.size()-1));
                                timeEntryMultiCheckProvider.setCheckedItems(exportRecordTypes);
                            }
                            timeEntryMultiCheckProvider.setTotalMinites(accumlateResultData.totalMinites);

                            mAdapter.notifyDataSetChanged();
                            isFirstLoad = false;
                        } else {
                            isFirstLoad = true;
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

    /**
     * Turns per-type totals into chart entries, colors and list rows, and sums the chart total.
     * Rows whose type is checked, and the unrecorded row on the first load, stay in the list but
     * are marked checked and left out of entries, colors and total, so the chart and list can
     * differ in length. Sets isSuccess false when there are no totals.
     */
    private void getPieData(AccumlateResultData accumlateResultData) {
        //绘制饼状图
        accumlateResultData.recordTypeList.clear();
        accumlateResultData.timePieEntries.clear();
        int pieDatasSize = accumlateResultData.recordAccumlateList.size();
        accumlateResultData.totalMinites = 0;
        if (pieDatasSize > 0) {
            // entries and entryColors are filled in step, so each color index matches its slice.
            accumlateResultData.entries.clear();
            accumlateResultData.entryColors.clear();
            for (int i = 0; i < accumlateResultData.recordAccumlateList.size(); i++) {
                RecordAccumulate ra = accumlateResultData.recordAccumlateList.get(i);
                RecordType recordType;
                // Id -1 gets a synthetic type instead of a database lookup.
                if(ra.getTypeId()!=-1){
                    recordType = DBManager.getInstance().findRecordTypeById(ra.getTypeId());
                }else  {
                    //未记录
                    recordType = new RecordType(-1,"未记录",-4276546,1,"","0");
                }

                // A type that the lookup does not find is dropped from both the list and the
                // chart.
                if (recordType != null) {
                    accumlateResultData.recordTypeList.add(recordType);
                    //此处数据加和
                    TimeEntry timePieEntry = new TimeEntry(recordType, ra.getTotalMinites());
                    //如果已经选择了导出项，则不加入后续的统计
                    if(!exportRecordTypes.containsKey(ra.getTypeId())) {
                        // Equivalent to: not the first load, or not the unrecorded row. Example:
                        // on the first load of a day with 120 minutes of one type, the unrecorded
                        // 1320 are checked and the chart total is 120.
                        if (!isFirstLoad ||(isFirstLoad&&ra.getTypeId() !=-1)) {
                            accumlateResultData.totalMinites += ra.getTotalMinites();
                            accumlateResultData.entries.add(new TimePieEntry(recordType,ra.getTotalMinites(), recordType.getTypeName()));
                            accumlateResultData.entryColors.add(recordType.getTypeColor());
                            timePieEntry.setCheck(false);
                        }else{
                            timePieEntry.setCheck(true);
                        }
                    }else {
                        timePieEntry.setCheck(true);
                    }
                    // Every found type gets a list row, checked or not, so the user can add it
                    // back.
                    accumlateResultData.timePieEntries.add(timePieEntry);
                }
            }
            accumlateResultData.isSuccess = true;
        } else {
            accumlateResultData.isSuccess = false;
        }
    }

    /**
     * Sharing is reached only through this check. On refusal it either shows a toast when a
     * rationale should be shown, or sends the user to the app's permission settings.
     */
    private void grandStoragePermission(){
        PermissionController permissionController = new PermissionController();
        permissionController.checkPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE,

                //授权成功回调
                (hasPermission) -> {
                    share();
                    // The callbacks must hand a value back to the controller; null is returned
                    // after acting.
                    return null;
                },

                //失败回调
                (permission) -> {
                    if (permission.shouldShowRequestPermissionRationale) {
                        ToastKt.toast("分享失败，分享截图需要获取存储权限", 0);
                    } else {
                        // 提示用户授权
                        PermissionController permissionController1 = new PermissionController();
                        permissionController1.openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开");
                    }
                    return null;
                }

        );
    }

    /**
     * Rebuilds the chart from the prepared entries; entryColors must line up with entries by
     * index. The formatter gets the chart total, which excludes checked types.
     */
    private void setPieData(AccumlateResultData accumlateResultData) {
        PieDataSet dataSet = new PieDataSet(accumlateResultData.entries, "");
        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(2f);

        dataSet.setColors(accumlateResultData.entryColors);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new TimeValueFormatter(accumlateResultData.totalMinites));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);

        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        // Redraws at once with the new data.
        chart.invalidate();
    }

    /**
     * Shows a loading popup and waits 300 ms, then saves the container as a JPG. On success it
     * opens a share chooser for the saved image's uri and sets shareSucces. The popup is dismissed
     * whether or not saving worked.
     */
    private void share() {
        //生成图片-进行分享部分
        //显示loading
        BasePopupView loading = new XPopup.Builder(this).asLoading("截图中...").show();

        //延迟300毫秒后截图
        UiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Captures only shareContainerView, so the image holds just what lies inside that
                // layout.
                ViewCapture
                        .with(shareContainerView)
                        .asJPG()
                        .setOnSaveResultListener(new CaptureManager.OnSaveResultListener() {
                            @Override
                            public void onSaveResult(boolean success, String absolutePath, Uri uri) {
                                if (success) {
                                    Intent share_intent = new Intent();
                                    share_intent.setAction(Intent.ACTION_SEND);
                                    share_intent.setType("image/jpeg");
                                    share_intent.putExtra(Intent.EXTRA_STREAM, uri);//直接分享图片
                                    startActivity(Intent.createChooser(share_intent, "分享到..."));
                                    shareSucces = true;
                                }
                                loading.dismiss();
                            }
                        })
                        .save();
            }
        }, 300);
    }

    /**
     * Reads the accumulation type fresh from preferences and writes the period label, plus the
     * date range for weeks, then starts getDatas. The week range must be computed here, because
     * getDatas queries it.
     */
    private void updateData() {
        accumulateType = pm.getAccumulateType();
        timeScopeTv.setVisibility(View.GONE);
        switch (accumulateType) {
            case 0:
                currentMonthTv.setText(year + "");
                break;
            case 1:
                currentMonthTv.setText(StringUtils.makeYearMonthString(year, month, 0));
                break;
            case 2:
                weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
                Calendar cal2 = (Calendar) cal.clone();
                // DAY_OF_WEEK runs from Sunday=1 to Saturday=7, so Monday is reached by moving 2 -
                // DAY_OF_WEEK days, or back 6 from a Sunday. Example: a Wednesday (4) moves -2; a
                // Sunday moves to the Monday six days earlier.
                if (cal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                    //前移六天到周一
                    cal2.add(Calendar.DAY_OF_MONTH, -6);
                } else {
                    //前移DAY_OF_WEEK-2天
                    cal2.add(Calendar.DAY_OF_MONTH, 2 - cal.get(Calendar.DAY_OF_WEEK));
                }
                sYear = cal2.get(Calendar.YEAR);
                sMonth = cal2.get(Calendar.MONTH) + 1;
                sDay = cal2.get(Calendar.DAY_OF_MONTH);
                // Six days after Monday gives Sunday; cal2 is a clone, so cal keeps the selected
                // date.
                cal2.add(Calendar.DAY_OF_MONTH, 6);
                eYear = cal2.get(Calendar.YEAR);
                eMonth = cal2.get(Calendar.MONTH) + 1;
                eDay = cal2.get(Calendar.DAY_OF_MONTH);
                // Compares the year and week number with today's values saved in initDatas.
                if (cYear == year && cWeekOfYear == weekOfYear) {
                    currentMonthTv.setText("本周");
                } else {
                    currentMonthTv.setText(weekOfYear + "周");
                }
                timeScopeTv.setText(StringUtils.makeDateString(sYear, sMonth, sDay) + "至" + StringUtils.makeDateString(eYear, eMonth, eDay));
                timeScopeTv.setVisibility(View.VISIBLE);
                break;
            case 3:
                // The day label reads as today only when year, month and day all match today.
                if (cYear == year && cMonth == month && cDay == day) {
                    currentMonthTv.setText("今天");
                } else {
                    currentMonthTv.setText(StringUtils.makeMonthDayString(month, day));
                }
                break;
        }
        getDatas();

    }

    /**
     * 切换记录类型
     */
    private void updateRecordTypeChange() {
        // Recomputes the chart and list after a check change from the cached totals in
        // recordAccumlateList and the current exportRecordTypes, with no new totals query. Unlike
        // getDatas, it leaves isFirstLoad and exportRecordTypes untouched.
        Observable.create(new ObservableOnSubscribe<AccumlateResultData>() {
            @Override
            public void subscribe(ObservableEmitter<AccumlateResultData> e) throws Exception {

                AccumlateResultData accumlateResultData = new AccumlateResultData();
                accumlateResultData.recordAccumlateList = recordAccumlateList;
                getPieData(accumlateResultData);
                e.onNext(accumlateResultData);
                e.onComplete();
            }

            //更新数据
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccumlateResultData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(AccumlateResultData accumlateResultData) {
                        // Skips the update when the cached totals are empty.
                        if (accumlateResultData.isSuccess) {
                            totalMinites = accumlateResultData.totalMinites;
                            recordAccumlateList = accumlateResultData.recordAccumlateList;
                            recordTypeList = accumlateResultData.recordTypeList;
                            setPieData(accumlateResultData);
                            centerTv.setVisibility(View.GONE);
                            percentTv.setVisibility(View.GONE);
                            items.clear();
                            items.addAll(accumlateResultData.timePieEntries);
                            timeEntryMultiCheckProvider.setTotalMinites(accumlateResultData.totalMinites);

                            mAdapter.notifyDataSetChanged();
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

    /**
     * Stores today's date, then the selected date from the launch extras (defaulting to today),
     * and moves cal to it before updateData uses cal for the week and the period length.
     */
    protected void initDatas() {
        cYear = cal.get(Calendar.YEAR);
        cMonth = cal.get(Calendar.MONTH) + 1;
        cDay = cal.get(Calendar.DAY_OF_MONTH);
        // Taken before cal is moved to the selected date, so it is the current week.
        cWeekOfYear = cal.get(Calendar.WEEK_OF_YEAR);

        //获取传递进来的Intent对象
        Intent intent = getIntent();
        year = intent.getIntExtra(YEAR, cYear);
        month = intent.getIntExtra(MONTH, cMonth);
        day = intent.getIntExtra(DAY, cDay);
        // Calendar.MONTH is zero-based, while the stored month is 1-based.
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DAY_OF_MONTH, day);

        updateData();
    }

    protected void initEvents() {
    }


    //注册View资源
    protected void initViews() {
        // Sets up the views, the chart styling, the disposable container and the list. It must run
        // before initDatas, whose loads use all of them.
        accumulateType = pm.getAccumulateType();
        compositeDisposable = new CompositeDisposable();
        shareContainerView = findViewById(R.id.ll_share_container);


        currentMonthTv = findViewById(R.id.tv_current_month);

        centerTv = findViewById(R.id.tv_center);
        percentTv = findViewById(R.id.tv_percent);
        timeScopeTv = findViewById(R.id.tv_time_scope);
        // The header date and weekday show the current day, not the selected one.
        Calendar now = Calendar.getInstance();
        int week = now.get(Calendar.DAY_OF_WEEK);// 1 = Sunday, 2 = Monday, ..
        ((TextView) findViewById(R.id.date)).setText(TodoUtils.getDateString(now.getTime()));
        // Shifts DAY_OF_WEEK from 1..7 down to 0..6, with Sunday as 0.
        String strWeek = TodoUtils.getDayOfWeekString(week - 1);
        ((TextView) findViewById(R.id.week)).setText(strWeek);


        // The chart ends up with no legend and no entry labels; a slice's name appears in the
        // center through onValueSelected.
        chart = findViewById(R.id.chart1);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(5, 10, 5, 5);
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setDrawEntryLabels(true);

        chart.setUsePercentValues(false);
        chart.setRotationEnabled(false);
        chart.animateY(1000, Easing.EaseInOutQuad);
        chart.setOnChartValueSelectedListener(this);
        // entry label styling
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);

        Legend l = chart.getLegend();
        l.setEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.setUsePercentValues(false);

        // Both select and deselect take the provider's checked map as the new exportRecordTypes
        // and recompute the chart.
        timeEntryMultiCheckProvider = new TimeEntryMultiCheckProvider(this);
        timeEntryMultiCheckProvider.setOnItemSelectLisener(new TimeEntryMultiCheckProvider.OnItemSelectLisener() {
            @Override
            public void onItemClick(int position) {

            }

            @Override
            public void onSelect() {
                exportRecordTypes = timeEntryMultiCheckProvider.getmCheckedItems();
                updateRecordTypeChange();
            }

            @Override
            public void onCancelSelect() {
                exportRecordTypes = timeEntryMultiCheckProvider.getmCheckedItems();
                updateRecordTypeChange();

            }
        });
        mAdapter = new MultiTypeAdapter();
        // Every list row is a TimeEntry, bound by the multi-check provider.
        mAdapter.register(TimeEntry.class, timeEntryMultiCheckProvider);
        items = new Items();
        recyclerView = findViewById(R.id.rv_time_entry);
        mAdapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtils.dp2px(this, 6)));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference manager is created first, because initViews and updateData read the
        // accumulation type from it.
        pm = new PreferenceManager(this);
        setContentView(R.layout.activity_accumulate_share);
        setTitle("分享预览");
        initViews();
        initEvents();
        initDatas();
        initTopBar();
    }

    /**
     * Places the title bar below the status bar. The left action closes the screen, and the right
     * one starts the share flow through the permission check.
     */
    void initTopBar() {
        CommonTitleView commonTitleView = findViewById(R.id.title_bar);
        ((ViewGroup.MarginLayoutParams) commonTitleView.getLayoutParams()).topMargin = ExtensionsKt.getStatusBarHeight();
        commonTitleView.setTitle(getTitle().toString());
        commonTitleView.setTitleColor(R.color.black);
        commonTitleView.setRightText("分享");
        commonTitleView.setRightTextColor(R.color.black);
        commonTitleView.setCLickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onCLick() {
                finish();

            }
        }, new CommonTitleView.OnClickListener() {
            @Override
            public void onCLick() {
                //分享
                grandStoragePermission();

            }
        });

    }

    @Override
    public void onDestroy() {
        // Disposes every subscription from getDatas and updateRecordTypeChange, so no pending
        // result reaches the views after destroy.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fires once per successful share, when the user returns from the chooser.
        if (shareSucces) {
            shareSucces = false;
            ActionRecordManager.INSTANCE.doAction(0);
        }
    }


    /**
     * 显示中间文字
     */
    private void centerViewUpdate(TimePieEntry e) {
        // Shows the tapped type's name, its time and its share of totalMinites, all in the type's
        // color. Example: a 90-minute slice in a 360-minute chart shows 90 minutes as hours and
        // minutes, with a percentage from StringUtils.getPercent(360, 90).
        centerTv.setVisibility(View.VISIBLE);
        percentTv.setVisibility(View.VISIBLE);
        centerTv.setText(e.getRecordType().getTypeName());
        centerTv.setTextColor(e.getRecordType().getTypeColor());
        percentTv.setText(StringUtils.getHourMiniteString((int) e.getValue()) + "\n" + StringUtils.getPercent(totalMinites, ((int) e.getValue())));
        percentTv.setTextColor(e.getRecordType().getTypeColor());
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Only TimePieEntry slices carry a record type; others are ignored.
        if (e instanceof TimePieEntry) {
            TimePieEntry timePieEntry = (TimePieEntry) e;
            RecordType recordType = timePieEntry.getRecordType();
            // Keeps the index of the matching type id in recordTypeList; if an id repeats, the
            // last match wins.
            for (int i = 0; i < recordTypeList.size(); i++) {
                if (recordType.getTypeId() == recordTypeList.get(i).getTypeId()) {
                    currentSelected = i;
                }
            }
            centerViewUpdate(timePieEntry);
        }
    }

    @Override
    public void onNothingSelected() {
    }
}

/*
 * Shows a pie chart and a checkable list of the minutes spent on each sub-type of one record type
 * over a chosen day, week, month or year, and lets the user step between periods. A Calendar
 * cursor drives updateData, which sets the period labels and bounds and then calls getDatas.
 * getDatas queries the database on a new thread, builds an AccumlateResultData through getPieData,
 * and applies it on the main thread through setPieData and the list adapter. Checking a row
 * rebuilds the chart from the cached accumulation list through updateRecordTypeChange, leaving
 * checked rows out of the total and the slices. Record-change broadcasts reload the same period,
 * while the EventBus event first resets the cursor to now.
 */
package com.jalvazo.liketime.ui;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;
import com.jalvazo.liketime.R;
import com.jalvazo.liketime.bean.TimeSubEntry;
import com.jalvazo.liketime.bean.TimeSubPieEntry;
import com.jalvazo.liketime.db.dbhelper.DBManager;
import com.jalvazo.liketime.domain.RecordAccumulate;
import com.jalvazo.liketime.domain.RecordSubType;
import com.jalvazo.liketime.domain.RecordType;
import com.jalvazo.liketime.event.EventAcccumulateTypeChange;
import com.jalvazo.liketime.provider.ListSpacingItemDecoration;
import com.jalvazo.liketime.provider.TimeSubEntryMultiCheckProvider;
import com.jalvazo.liketime.receiver.ReceiverOperation;
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver;
import com.jalvazo.liketime.utils.DensityUtils;
import com.jalvazo.liketime.utils.IntentUtil;
import com.jalvazo.liketime.utils.StringUtils;
import com.jalvazo.liketime.utils.formater.TimeValueFormatter;
import com.jalvazo.liketime.view.AutofitTextView;
import com.jalvazo.liketime.view.SwitchMultiButton;
import com.jalvazo.liketime.view.viewflipper.FlippingImageView;
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper;
import com.eldalin.base.extentions.ExtensionsKt;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 二级记录类型统计界面
 */
public class SubAccumulateActivity extends BaseFragmentActivity implements View.OnClickListener, OnChartValueSelectedListener {

    //设置对象输入的参数名
    public static final String RECORD_TYPE = "recordType";
    private int accumulateType = 3;//当前统计类型:0为年度统计，1为月度统计，2为周月度，3为日统计。


    /**
     * Cursor date for the period on screen; pre/next clicks move it and updateData reads year,
     * month and day from it, while a tab switch or the EventBus event replaces it with the current
     * time.
     */
    private Calendar cal = Calendar.getInstance();

    private RecordType recordType;

    /**
     * Index into recordTypeList of the last tapped slice, set in onValueSelected and reset to 0 at
     * the start of each getDatas.
     */
    private int currentSelected = 0;

    /**
     * Type ids of the rows the user has checked, which getPieData keeps out of the total and the
     * slices; onSelect and onCancelSelect replace it with the provider's checked map.
     */
    private HashMap<Long, TimeSubEntry> exportRecordTypes = new HashMap<Long, TimeSubEntry>();
    /**
     * Sum of minutes over the unchecked rows only, so percentages in centerViewUpdate are shares
     * of the visible time.
     */
    private int totalMinites;
    private List<RecordAccumulate> recordAccumlateList;
    private List<RecordSubType> recordTypeList = new ArrayList<RecordSubType>();

    //界面控件
    private TimeSubEntryMultiCheckProvider timeEntryMultiCheckProvider;
    private MyViewFlipper viewFlipper;//主容器
    private RecyclerView recyclerView;//时间记录项容器
    private TextView currentMonthTv;
    private View centerView;
    private AutofitTextView centerTv;
    private TextView percentTv;

    //选择月度，周，年，之间切换的SwitchMultiButton控件
    private TextView preMonthTv;//前一时段
    private TextView nextMonthTv;//后一时段
    private TextView timeScopeTv;//显示周月份选择的时间范围
    private SwitchMultiButton smbAccumulateType;
    private PieChart chart;
    private FlippingImageView mflippingIv;

    //当前时间数据
    private int year;
    private int month;
    private int day;
    //年月日的起始公历时间信息
    private int sYear;
    private int sMonth;
    private int sDay;
    private int eYear;
    private int eMonth;
    private int eDay;

    /**
     * Snapshot of today taken once in initDatas; updateData compares the cursor with it to hide
     * the next-period button on the current period.
     */
    private int cYear;
    private int cMonth;
    private int cDay;
    private int weekOfYear;
    private int cWeekOfYear;

    /**
     * True until the first load result arrives; while true, getPieData checks the unclassified row
     * by default.
     */
    private boolean isFirstLoad = true;

    private CompositeDisposable compositeDisposable;

    /**
     * The subscription of the latest getDatas load, kept so a newer load can cancel it.
     */
    private Disposable loadDisposable;

    //点击饼图扇区时执行
    private void centerViewUpdate(TimeSubPieEntry timePieEntry){
        centerTv.setVisibility(View.VISIBLE);
        percentTv.setVisibility(View.VISIBLE);
        centerTv.setText(timePieEntry.getRecordType().getTitle());
        centerTv.setTextColor(Color.parseColor(timePieEntry.getRecordType().getColor()));
        percentTv.setText(StringUtils.getHourMiniteString((int) timePieEntry.getValue())+"\n"+StringUtils.getPercent(totalMinites,(int)timePieEntry.getValue()));
        percentTv.setTextColor(Color.parseColor(timePieEntry.getRecordType().getColor()));
    }
    private void getDatas(){
        currentSelected = 0;
        // Copy taken on the main thread, so the worker reads a fixed set while provider callbacks
        // may replace exportRecordTypes.
        final HashMap<Long, TimeSubEntry> checkedTypes = new HashMap<Long, TimeSubEntry>(exportRecordTypes);
        // Only the first load switches to the loading child with its animation; later reloads
        // leave the current chart in place until the result arrives.
        if(isFirstLoad){
            viewFlipper.setDisplayedChild(1);
            mflippingIv.startAnimation();
        }
        Observable.create(new ObservableOnSubscribe<AccumlateResultData>() {

            @Override
            public void subscribe(ObservableEmitter<AccumlateResultData> e) throws Exception {

                AccumlateResultData result = new AccumlateResultData();
                result.checkedTypes = checkedTypes;

                try{
                    // year, month and day come from updateData, and week mode uses the sYear..eDay
                    // bounds; every query is limited to recordType's id.
                    switch (accumulateType){
                        case 0://年度统计
                            result.recordAccumlateList = DBManager.getInstance().getYearSubAccumulation(year,recordType.getTypeId());
                            break;
                        case 1://月统计
                            result.recordAccumlateList =  DBManager.getInstance().getMonthSubAccumulation(year,month,recordType.getTypeId());
                            break;
                        case 2://周月度统计
                            result.recordAccumlateList =  DBManager.getInstance().getWeekSubAccumulation(sYear, sMonth, sDay, eYear, eMonth, eDay,recordType.getTypeId());
                            break;
                        case 3://日统计
                            result.recordAccumlateList =  DBManager.getInstance().getDaySubAccumulation(year, month, day,recordType.getTypeId());
                            break;
                    }

                    getPieData(result);

                }catch(Exception exp){
                    result.isSuccess = false;
                }

                e.onNext(result);
                e.onComplete();
            }
        })//创建被观察者对象
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//指定主线程
                .subscribe(new Observer<AccumlateResultData>() {//观察者对象

                    @Override
                    public void onSubscribe(Disposable d) {
                        // CompositeDisposable.remove also disposes what it removes, so a load
                        // still running when a newer one subscribes is cancelled and only the
                        // latest result reaches onNext.
                        if (loadDisposable != null) {
                            compositeDisposable.remove(loadDisposable);
                        }
                        loadDisposable = d;
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(AccumlateResultData result) {
                        // isSuccess is also false when the period has no records, because
                        // getPieData returns early on an empty list, so an empty period shows
                        // child 2 as well.
                        if(result.isSuccess){
                            totalMinites = result.totalMinites;
                            recordAccumlateList = result.recordAccumlateList;
                            recordTypeList = result.recordTypeList;

                            setPieData(result);

                            centerTv.setVisibility(View.GONE);
                            percentTv.setVisibility(View.GONE);

                            items.clear();
                            items.addAll(result.timePieEntries);
                            if(isFirstLoad && result.timePieEntries.size()>0) {
                                // The first load puts key -1 into the checked map, mapped to the
                                // last row, and hands the map to the provider. This keeps the
                                // unclassified id excluded once isFirstLoad has turned false,
                                // until the user unchecks it.
                                exportRecordTypes.put(-1L,result.timePieEntries.get(result.timePieEntries.size() - 1));
                                timeEntryMultiCheckProvider.setCheckedItems(exportRecordTypes);
                            }
                            timeEntryMultiCheckProvider.setTotalMinites(result.totalMinites);
                            mAdapter.notifyDataSetChanged();
                            viewFlipper.setDisplayedChild(0);
                        }else{
                            viewFlipper.setDisplayedChild(2);
                        }
                        // Cleared after the first result whether it succeeded or not, so the
                        // default check on the unclassified row is applied by getPieData only on
                        // that first run.
                        isFirstLoad = false;
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                    }

                });
    }

    //从数据库中获取数据，并转换成PieEntry数据列表
    private void getPieData(AccumlateResultData result){
        // Runs on the worker thread. It reads result.checkedTypes, a copy taken on the main thread,
        // and the activity fields isFirstLoad and recordType, but writes only into result. entries and entryColors are filled in step,
        // one colour per slice.
        result.recordTypeList.clear();
        result.timePieEntries.clear();

        int recordAccmulateSize = result.recordAccumlateList.size();
        result.totalMinites = 0;
        // On an empty list the result keeps empty row lists and isSuccess false, and totalMinites
        // stays 0.
        if(recordAccmulateSize <= 0){
            result.isSuccess = false;
            return;
        }
        //添加饼对象结构
        result.entries.clear();
        result.entryColors.clear();
        RecordAccumulate tmpRecordAccumulate;
        RecordSubType tmpRecordSubType;
        TimeSubEntry tmpTimePieEntry;

        // recordTypeList and timePieEntries are appended in the same loop, so a list position
        // points at the same row in both; jumpToNext and onValueSelected rely on this order.
        for(int i=0;i<result.recordAccumlateList.size();i++){
            tmpRecordAccumulate = result.recordAccumlateList.get(i);

            if(tmpRecordAccumulate.getTypeId()!=-1L){//存在真正的id
                tmpRecordSubType = DBManager.getInstance().getRecordSubTypeById(tmpRecordAccumulate.getTypeId());
            }
            else{
                // Id -1 stands for time with no sub-type: instead of a database lookup, a grey
                // placeholder sub-type is built under the parent type's id.
                tmpRecordSubType = new RecordSubType(-1L,recordType.getTypeId(), "#BEBEBE", "未归类",0, 0, "",0);
            }

            result.recordTypeList.add(tmpRecordSubType);

            tmpTimePieEntry = new TimeSubEntry(tmpRecordSubType, tmpRecordAccumulate.getTotalMinites());
            // checkedTypes holds the type ids the user has checked. A checked row stays in
            // the list, but it adds nothing to the total, the pie entries or the colours.
            if(result.checkedTypes.containsKey(tmpRecordAccumulate.getTypeId())){//如果在集合中存在该时间信息则不显示
                tmpTimePieEntry.setCheck(true);
            }
            else{
                // Example: rows id 5 with 120 minutes and id -1 with 60, an empty checked map and
                // first load: id 5 adds 120 to the total and one slice, id -1 is marked checked,
                // so the total is 120 with one slice.
                if(isFirstLoad&&tmpRecordAccumulate.getTypeId()==-1L){//第一次加载不显示未归类时间数据
                    tmpTimePieEntry.setCheck(true);
                }
                else {
                    result.totalMinites += tmpRecordAccumulate.getTotalMinites();
                    result.entries.add(new TimeSubPieEntry(tmpRecordSubType, tmpRecordAccumulate.getTotalMinites(), tmpRecordSubType.getTitle()));

                    result.entryColors.add(Color.parseColor(tmpRecordSubType.getColor()));
                    tmpTimePieEntry.setCheck(false);
                }
            }
            result.timePieEntries.add(tmpTimePieEntry);
        }

        // Reached only after every row was converted; this is the one place isSuccess becomes
        // true.
        result.isSuccess = true;
    }

    //设置数据，显示到界面中
    private void setPieData(AccumlateResultData result) {

        // entries and entryColors were filled in step in getPieData, so setColors gives each slice
        // the colour of its sub-type by index.
        PieDataSet dataSet = new PieDataSet(result.entries, "");

        dataSet.setDrawIcons(false);

        dataSet.setSliceSpace(1f);
        dataSet.setIconsOffset(new MPPointF(0, 40));
        dataSet.setSelectionShift(2f);

        dataSet.setColors(result.entryColors);

        PieData data = new PieData(dataSet);
        // The formatter is built per load with that load's total of unchecked minutes.
        data.setValueFormatter(new TimeValueFormatter(result.totalMinites));
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        chart.setData(data);

        // undo all highlights
        chart.highlightValues(null);

        chart.invalidate();

    }

    /**
     * Must run before initDatas, since updateData writes to these views and getDatas fills items
     * and notifies mAdapter.
     */
    protected void initViews() {//初始化Views对象

        smbAccumulateType = (SwitchMultiButton) findViewById(R.id.switchmultibutton);
        preMonthTv = (TextView) findViewById(R.id.tv_pre_month);
        nextMonthTv = (TextView) findViewById(R.id.tv_next_month);
        currentMonthTv = (TextView) findViewById(R.id.tv_current_month);
        centerView = findViewById(R.id.ll_center);
        centerTv = (AutofitTextView) findViewById(R.id.tv_center);
        percentTv = (TextView) findViewById(R.id.tv_percent);
        timeScopeTv = (TextView) findViewById(R.id.tv_time_scope);

        viewFlipper = (MyViewFlipper) findViewById(R.id.vf_container);
        mflippingIv = (FlippingImageView) findViewById(R.id.iv_loading);

        preMonthTv.setOnClickListener(this);
        nextMonthTv.setOnClickListener(this);
        centerView.setOnClickListener(this);

        //设置饼图
        chart = findViewById(R.id.chart1);
        chart.getDescription().setEnabled(false);

        chart.setExtraOffsets(5, 10, 5, 5);

        //拖拽速度
        chart.setDragDecelerationFrictionCoef(0.95f);

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);

        chart.setHoleRadius(58f);
        chart.setTransparentCircleRadius(61f);

        chart.setDrawCenterText(true);

        chart.setRotationEnabled(false);

        // add a selection listener
        chart.animateY(1000, Easing.EaseInOutQuad);
        chart.setOnChartValueSelectedListener(this);

        //关于中心园部分的设置
        chart.setEntryLabelColor(Color.WHITE);
        chart.setEntryLabelTextSize(12f);
        chart.getLegend().setEnabled(false);
        chart.setDrawEntryLabels(false);
        chart.setUsePercentValues(false);

        //关于时间记录的显示设置
        timeEntryMultiCheckProvider = new TimeSubEntryMultiCheckProvider(this);
        timeEntryMultiCheckProvider.setOnItemSelectLisener(new TimeSubEntryMultiCheckProvider.OnItemSelectLisener() {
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

            @Override
            public void onItemClick(int position) {

            }
        });
        // items is cleared and refilled in place by the load observers, so the same Items object
        // stays bound to the adapter.
        mAdapter = new MultiTypeAdapter();
        mAdapter.register(TimeSubEntry.class, timeEntryMultiCheckProvider);
        items = new Items();
        recyclerView = (RecyclerView) findViewById(R.id.rv_time_entry);
        mAdapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtils.dp2px(this, 6)));
        recyclerView.setAdapter(mAdapter);
    }

    private RecordChangeBroadcastReceiver recordChangeBroadReceiver;
    /**
     * The receiver is kept in a field so onDestroy can unregister it; a broadcast calls updateData
     * with the current cursor, so the period on screen is fetched again.
     */
    private void registerBroadcast() {
        recordChangeBroadReceiver = new RecordChangeBroadcastReceiver(new ReceiverOperation() {
            @Override
            public void updateView() {
                updateData();
            }
        });
        IntentFilter filter = new IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE");
        registerReceiver(recordChangeBroadReceiver, filter);
    }

    /**
     * 启动统计界面的方法.
     * @param context 上下文
     */
    public static void start(Context context, RecordType recordType) {
        Intent intent = new Intent(context, SubAccumulateActivity.class);
        intent.putExtra(RECORD_TYPE, recordType);
        context.startActivity(intent);
    }

    private Items items;
    private MultiTypeAdapter mAdapter;

    /**
     * year, month, day and, in week mode, the bounds are written here before getDatas, because the
     * worker thread reads these fields.
     */
    private void updateData(){
        year = cal.get(Calendar.YEAR);//获取当前年月日
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        timeScopeTv.setVisibility(View.GONE);

        switch (accumulateType){
            case 0://年度统计
                currentMonthTv.setText(year+"");
                preMonthTv.setText((year - 1)+"");
                nextMonthTv.setText((year + 1)+"");

                // In each mode the next button is hidden when the cursor's period matches the
                // today snapshot, so the user cannot step past the current period.
                if(cYear==year){
                    nextMonthTv.setVisibility(View.GONE);
                }else{
                    nextMonthTv.setVisibility(View.VISIBLE);
                }
                break;
            case 1://月统计
                currentMonthTv.setText(StringUtils.makeYearMonthString(year, month, 0));
                preMonthTv.setText(StringUtils.makePreOrNextMonthString(year , month , -1));
                nextMonthTv.setText(StringUtils.makePreOrNextMonthString(year , month , 1));

                if(cYear==year&&cMonth==month){
                    nextMonthTv.setVisibility(View.GONE);
                }else{
                    nextMonthTv.setVisibility(View.VISIBLE);
                }
                break;
            case 2://周月度
                weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);//获取当前周信息

                // Works on a clone so the cursor itself is not moved by the week calculation.
                Calendar calendar = (Calendar)cal.clone();
                // DAY_OF_WEEK runs from Sunday 1 to Saturday 7 and the week is taken as Monday to
                // Sunday; Wednesday (4) shifts 2-4 = -2 days to Monday, Sunday shifts -6 to the
                // Monday before, then +6 days gives the Sunday end.
                if(cal.get(Calendar.DAY_OF_WEEK)==1){//周日
                    calendar.add(Calendar.DATE,-6);
                }
                else{
                    calendar.add(Calendar.DATE,2-cal.get(Calendar.DAY_OF_WEEK));

                }

                sYear = calendar.get(Calendar.YEAR);
                sMonth = calendar.get(Calendar.MONTH)+1 ;
                sDay = calendar.get(Calendar.DATE);
                calendar.add(Calendar.DATE,6);
                eYear = calendar.get(Calendar.YEAR);
                eMonth = calendar.get(Calendar.MONTH)+1 ;
                eDay = calendar.get(Calendar.DATE);

                preMonthTv.setText((weekOfYear - 1) + "周");
                nextMonthTv.setText((weekOfYear + 1) + "周");

                if(cYear==year&&cWeekOfYear==weekOfYear){
                    currentMonthTv.setText("本周");

                    nextMonthTv.setVisibility(View.GONE);
                }else{
                    currentMonthTv.setText((weekOfYear) + "周");

                    nextMonthTv.setVisibility(View.VISIBLE);
                }
                timeScopeTv.setText(StringUtils.makeDateString(sYear , sMonth , sDay) + "至" + StringUtils.makeDateString(eYear , eMonth , eDay));

                timeScopeTv.setVisibility(View.VISIBLE);
                break;
            case 3://日统计
                preMonthTv.setText("前一天");
                nextMonthTv.setText("后一天");
                if(cYear==year&&cMonth==month&&cDay==day){
                    currentMonthTv.setText("今天");
                    nextMonthTv.setVisibility(View.GONE);
                }
                else{
                    currentMonthTv.setText(StringUtils.makeMonthDayString(month,day));
                    nextMonthTv.setVisibility(View.VISIBLE);
                }
                break;
        }
        getDatas();
    }

    //更新记录类型选中
    private void updateRecordTypeChange(){
        // Reuses recordAccumlateList from the last load rather than querying the period again,
        // though getPieData still looks up each sub-type by id.
        final HashMap<Long, TimeSubEntry> checkedTypes = new HashMap<Long, TimeSubEntry>(exportRecordTypes);
        Observable.create(new ObservableOnSubscribe<AccumlateResultData>() {

            @Override
            public void subscribe(ObservableEmitter<AccumlateResultData> e) throws Exception {

                AccumlateResultData result = new AccumlateResultData();
                result.recordAccumlateList = recordAccumlateList;
                result.checkedTypes = checkedTypes;
                // With no try/catch here, an exception thrown in subscribe goes to onError, which
                // ignores it, so the screen keeps its previous state.
                getPieData(result);

                e.onNext(result);
                e.onComplete();
            }
        })//创建被观察者对象
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())//指定主线程
                .subscribe(new Observer<AccumlateResultData>() {//观察者对象

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added without replacing loadDisposable, so a later getDatas does not
                        // cancel this rebuild.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(AccumlateResultData result) {
                        // When isSuccess is false, for example on an empty cached list, nothing on
                        // screen changes and the flipper is left as it was.
                        if(result.isSuccess){
                            totalMinites = result.totalMinites;
                            recordAccumlateList = result.recordAccumlateList;
                            recordTypeList = result.recordTypeList;


                            setPieData(result);

                            centerTv.setVisibility(View.GONE);
                            percentTv.setVisibility(View.GONE);

                            items.clear();
                            items.addAll(result.timePieEntries);
                            timeEntryMultiCheckProvider.setTotalMinites(result.totalMinites);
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
     * The intent must carry the record type; the today snapshot is taken before updateData because
     * updateData compares the cursor against it.
     */
    protected void initDatas() {//初始化数据的方法，主要是界面数据相关变量的初始化
        recordType = (RecordType) getIntent().getSerializableExtra(RECORD_TYPE);
        setTitle(recordType.getTypeName()+"-统计");
        cYear = cal.get(Calendar.YEAR);
        cMonth = cal.get(Calendar.MONTH) + 1;
        cDay = cal.get(Calendar.DAY_OF_MONTH);
        cWeekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
        updateData();
    }

    protected void initEvents() {

        // Tab positions run opposite to the accumulateType codes: tab 0 is the day code 3 and tab
        // 3 is the year code 0. Each switch resets the cursor to now before reloading.
        smbAccumulateType.setOnSwitchListener(new SwitchMultiButton.OnSwitchListener() {
            @Override
            public void onSwitch(int position, String tabText) {

                switch (position){
                    case 0://日统计
                        accumulateType = 3;
                        break;
                    case 1://月周度统计
                        accumulateType = 2;
                        break;
                    case 2://月统计
                        accumulateType = 1;
                        break;
                    case 3://年度统计
                        accumulateType = 0;
                        break;
                }
                cal = Calendar.getInstance();
                updateData();
            }
        });

    }

    /**
     * position indexes recordTypeList, which is in the same order as the list rows; the
     * unclassified row (id -1) opens nothing. Each mode passes the period fields its list screen
     * needs, and week mode also passes the bounds and weekOfYear.
     */
    public void jumpToNext(int position){
        if(recordTypeList.get(position).getTypeId()!=-1L){
            Bundle bundle;
            switch (accumulateType){
                case 0://年度统计
                    bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putLong("typeId", recordTypeList.get(position).getTypeId());
                    IntentUtil.startActivity(this, YearMonthRecordListActivity.class, bundle);
                    break;
                case 1://月统计
                    bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putLong("typeId", recordTypeList.get(position).getTypeId());
                    IntentUtil.startActivity(this, MonthDayRecordListActivity.class,bundle);
                    break;
                case 2://月周度统计
                    bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putInt("sYear", sYear);
                    bundle.putInt("sMonth", sMonth);
                    bundle.putInt("sDay", sDay);
                    bundle.putInt("eYear", eYear);
                    bundle.putInt("eMonth", eMonth);
                    bundle.putInt("eDay", eDay);
                    bundle.putInt("weekOfYear", weekOfYear);
                    bundle.putLong("typeId", recordTypeList.get(position).getTypeId());
                    IntentUtil.startActivity(this, WeekDayRecordListActivity.class,bundle);
                    break;
                case 3://日统计
                    bundle = new Bundle();
                    bundle.putInt("year", year);
                    bundle.putInt("month", month);
                    bundle.putInt("day", day);
                    bundle.putLong("typeId", recordTypeList.get(position).getTypeId());
                    IntentUtil.startActivity(this, RecordListActivity.class,bundle);
                    break;
            }
        }
    }

    /**
     * Calendar.add clamps the day of month: in month mode a cursor on Jan 31 moves to Feb 28 (29
     * in a leap year), and stepping back then lands on Jan 28. Week steps keep the weekday, so the
     * Monday bound moves by exactly one week.
     */
    public void nextViewClick(){

        switch (accumulateType){
            case 0://年度统计
                cal.add(Calendar.YEAR, 1);
                break;
            case 1://月统计
                cal.add(Calendar.MONTH, 1);
                break;
            case 2://周月度
                cal.add(Calendar.DATE, 7);
                break;
            case 3://日统计
                cal.add(Calendar.DATE, 1);
                break;
        }
        updateData();
    }

    /**
     * Resets the cursor to now without changing accumulateType, then reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccumulateTypeChange(EventAcccumulateTypeChange event) {
        cal = Calendar.getInstance();
        updateData();
    }

    @Override
    public void onClick(View v) {//根据点击事件，对相应的事件做出响应

        // ll_center is registered as a click target but takes no action here.
        switch(v.getId())
        {
            case R.id.ll_center:
                break;
            case R.id.tv_pre_month:
                preViewClick();
                break;
            case R.id.tv_next_month:
                nextViewClick();
                break;
        }

    }

    public void preViewClick() {

        switch (accumulateType){
            case 0://年度统计
                cal.add(Calendar.YEAR, -1);
                break;
            case 1://月统计
                cal.add(Calendar.MONTH, -1);
                break;
            case 2://周月度
                cal.add(Calendar.DATE, -7);
                break;
            case 3://日统计
                cal.add(Calendar.DATE, -1);
                break;

        }
        updateData();

    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // Maps the tapped slice back to its row by type id; the loop has no break, so if several
        // rows share an id the last one is kept.
        if (e instanceof TimeSubPieEntry) {
            TimeSubPieEntry timePieEntry = (TimeSubPieEntry) e;
            RecordSubType recordType = timePieEntry.getRecordType();
            for(int i=0;i<recordTypeList.size();i++){
                if(recordType.getTypeId()==recordTypeList.get(i).getTypeId()) {
                    currentSelected = i;
                }
            }
            centerViewUpdate(timePieEntry);
        }

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * A fresh instance is made for each run and filled on the worker thread; activity fields are
     * copied from it only in onNext on the main thread.
     */
    private class AccumlateResultData implements Serializable {
        private static final long serialVersionUID = -193591255202372257L;

        public int totalMinites = 0;

        public List<RecordAccumulate> recordAccumlateList = new ArrayList<RecordAccumulate>();

        public List<RecordSubType> recordTypeList = new ArrayList<RecordSubType>();

        public ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        public ArrayList<Integer> entryColors = new ArrayList<Integer>();

        public ArrayList<TimeSubEntry> timePieEntries = new ArrayList<TimeSubEntry>();

        /**
         * Snapshot of the checked ids for this run, compared by getPieData against each row's type
         * id.
         */
        public HashMap<Long, TimeSubEntry> checkedTypes = new HashMap<Long, TimeSubEntry>();

        /**
         * Defaults to false and is set true only at the end of a full getPieData pass.
         */
        public boolean isSuccess;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_accumulate);

        // Order matters: compositeDisposable must exist before initDatas, whose load adds its
        // subscription to it; initViews must precede initDatas, which writes labels; and
        // initTopBar comes last because it reads the title set in initDatas.
        EventBus.getDefault().register(this);
        registerBroadcast();
        compositeDisposable = new CompositeDisposable();
        initViews();
        initEvents();
        initDatas();
        initTopBar();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (recordChangeBroadReceiver != null) {
            unregisterReceiver(recordChangeBroadReceiver);
        }
        // Disposing cancels any load still running, so its onNext never touches views after
        // destroy.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }


    void initTopBar() {
        CommonTitleView titleView = findViewById(R.id.title_bar);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        // The top margin is set to the status bar height so the title bar sits below the status
        // bar.
        layoutParams.topMargin = ExtensionsKt.getStatusBarHeight();
        titleView.setTitle(getTitle().toString());
        titleView.setTitleColor(R.color.black);

        titleView.setRightImage(R.drawable.action_analysis);
        // The first listener closes this screen; the second opens NewSubAnalysisActivity for the
        // same record type, which the right image also does.
        titleView.setCLickListener(new CommonTitleView.OnClickListener() {
            @Override
            public void onCLick() {
                finish();
            }
        }, new CommonTitleView.OnClickListener() {
            @Override
            public void onCLick() {
                NewSubAnalysisActivity.start(SubAccumulateActivity.this, recordType);
            }
        });

        titleView.setRightImageClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewSubAnalysisActivity.start(SubAccumulateActivity.this, recordType);
            }
        });
    }
}

/*
 * Shows a preview of one day's time records and lets the user share a screenshot of it. onCreate
 * reads a layout type from preferences, picks the layout, binds the views, and then calls
 * initData. initData captures the current clock and the requested date and calls updateData.
 * updateData loads records on a background thread, fills gaps with placeholder entries and turns
 * every entry into a colored piece. It then renders either into the TimeLine view (type 0) or into
 * a multi-type RecyclerView list. The title bar's share button checks storage permission, captures
 * the container view as a JPEG and opens a share chooser; onResume later calls
 * ActionRecordManager.doAction(0) once for that share.
 */
package com.jalvazo.liketime.ui.share

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.CircleTimeLineBean
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.data.Constants
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.TimeLinePice
import com.jalvazo.liketime.event.ShareBottomBean
import com.jalvazo.liketime.manager.ActionRecordManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.CircleTimeLineTopProvider
import com.jalvazo.liketime.provider.ShareBottomProvider
import com.jalvazo.liketime.provider.ShareTopTitleProvider
import com.jalvazo.liketime.provider.TimeLineRecordItemProvider
import com.jalvazo.liketime.provider.TimeLineRecordItemProvider2
import com.jalvazo.liketime.result.TimeLineDataResult
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.view.timeline.TimeLine
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import java.util.Calendar

class TimeLineShareActivity : BaseFragmentActivity() {

    /**
     * Set only when timeLineType is 0, like the three TextViews below; touching them in the list
     * layouts throws UninitializedPropertyAccessException.
     */
    private lateinit var timeLine: TimeLine

    private lateinit var tvTitle: TextView
    private lateinit var tvDate: TextView
    private lateinit var tvWeek: TextView
    /**
     * Created on first use; it is read in onCreate and also on the worker thread inside
     * updateData.
     */
    val pm by lazy {
        PreferenceManager(this)
    }

    /**
     * A snapshot of the current time taken in initData. When it matches year/month/day, the day is
     * today and trailing gaps end at this time instead of "24:00".
     */
    private var cHour: Int = 0
    private var cMinute: Int = 0
    private var cDay: Int = 0
    private var cMonth: Int = 0
    private var cYear: Int = 0
    /**
     * The date being shown, read from the intent in initData and defaulting to today; month is
     * 1-based, like cMonth.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0


    private lateinit var mRecordList: List<Record>


    /**
     * Created in onCreate before initData runs, so the non-null assertion in onSubscribe holds.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * 0 selects the single TimeLine layout, and any other value selects the RecyclerView layout; 2
     * also adds a CircleTimeLineBean item to the list.
     */
    private var timeLineType = 0

    /**
     * These four list fields are set only when timeLineType is not 0.
     */
    private lateinit var mCircleTimeLineRv: RecyclerView
    private lateinit var mCircleTimeLineItems: Items
    private lateinit var mCircleTimeLineAdapter: MultiTypeAdapter
    private lateinit var shareContainerView: View
    /**
     * Set once the chooser has been launched, not once the user has actually shared; onResume
     * consumes and clears it.
     */
    private var shareSuccess = false


    /**
     * On grant it shares. On denial it shows a toast when a rationale should be shown; otherwise
     * it sends the user to the app's permission settings.
     */
    private fun grandStoragePermission() {

        PermissionController().checkPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE, {
            share()

        }, {
            if (it.shouldShowRequestPermissionRationale) {
                toast("分享失败，分享截图需要获取存储权限")
            } else {
                PermissionController().openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
            }

        })
    }

    /**
     * Shows a loading popup and waits 300 ms on UiHandler before capturing shareContainerView. The
     * popup is dismissed in the save listener whether or not saving succeeded; a failed save shows
     * nothing further.
     */
    private fun share() {


        val show = XPopup.Builder(this)
                .asLoading("截图中...")
                .show()
        UiHandler.postDelayed({

            ViewCapture.with(shareContainerView)
                    .asJPG().setOnSaveResultListener { success, path, uri ->
                        if (success) {
                            // Sends the saved JPEG's uri as EXTRA_STREAM so the chosen app
                            // receives the image.
                            val shareIntent = Intent().apply {
                                action = Intent.ACTION_SEND
                                type = "image/jpeg"
                                putExtra(Intent.EXTRA_STREAM, uri)
                            }
                            startActivity(Intent.createChooser(shareIntent, "分享到..."))
                            shareSuccess = true
                        }
                        show.dismiss()
                    }.save()

        }, 300)


    }


    /**
     * start stores the date under these keys, and initData reads them back with today's values as
     * defaults. month must be 1-based to match cMonth.
     */
    companion object {
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        fun start(context: Context, year: Int, month: Int, day: Int) {
            context.startActivity(Intent(context, TimeLineShareActivity::class.java).apply {
                putExtra(YEAR, year)
                putExtra(MONTH, month)
                putExtra(DAY, day)
            })
        }
    }


    /**
     * Builds the day's entries as records interleaved with placeholder gaps marked by typeId -1.
     * Example for a past day with records 08:00–09:00 and 10:00–11:00, with placeholders shown:
     * 00:00–08:00, record, 09:00–10:00, record, 11:00–24:00.
     */
    private fun updateData() {
        // Reset synchronously so the field is initialized before the asynchronous result arrives.
        mRecordList = java.util.ArrayList()

        Observable.create<TimeLineDataResult> {

            // When true, the leading, in-between and trailing gap placeholders are skipped, but
            // the single placeholder for an empty day is still added.
            val hideUnRecord = pm.timelineHideUnRecord

            val timeLineDataResult = TimeLineDataResult()
            timeLineDataResult.mRecordList.clear()
            timeLineDataResult.newLoadRecordList = DBManager.getInstance().getTimeLineRecord(year, month, day)
            val newLoadSize = timeLineDataResult.newLoadRecordList.size
            // A day with no records gets one placeholder. For today at 14:05 it runs 00:00–14:05
            // with intervalMinites 14*60+5 = 845; for other days it runs 00:00–24:00 and
            // intervalMinites is not set.
            if (newLoadSize == 0) {
                val record = Record()


                if (cYear == year && cMonth == month && cDay == day) {
                    record.startTime = "00:00"
                    record.endTime = Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                    val minites = cHour * 60 + cMinute
                    record.intervalMinites = minites
                    record.comment = ""
                    record.typeId = (-1).toLong()

                } else {
                    record.startTime = "00:00"
                    record.endTime = "24:00"
                    record.comment = ""
                    record.typeId = (-1).toLong()
                }
                timeLineDataResult.mRecordList.add(record)

            } else {
                // The records are walked in the order DBManager returns them, and a leading gap is
                // added when the first one does not start at midnight.
                val startTime = (timeLineDataResult.newLoadRecordList[0] as Record).startTime
                if (startTime != "00:00") {
                    val record = Record()
                    record.startTime = "00:00"
                    record.endTime = (timeLineDataResult.newLoadRecordList[0] as Record).startTime
                    record.comment = ""
                    record.typeId = (-1).toLong()
                    if (!hideUnRecord) {
                        timeLineDataResult.mRecordList.add(record)
                    }

                }
                var lastEndTime = (timeLineDataResult.newLoadRecordList[0] as Record).endTime

                timeLineDataResult.mRecordList.add(timeLineDataResult.newLoadRecordList[0])
                for (i in 1 until timeLineDataResult.newLoadRecordList.size) {
                    val nextBeginTime = (timeLineDataResult.newLoadRecordList[i] as Record).startTime

                    // Times are compared as text, which orders correctly for same-width "HH:MM"
                    // strings such as "09:30" < "10:00". Overlapping or touching records produce
                    // no gap.
                    if (lastEndTime.compareTo(nextBeginTime) < 0) {
                        val record = Record()
                        record.startTime = lastEndTime
                        record.endTime = (timeLineDataResult.newLoadRecordList[i] as Record).startTime
                        record.comment = ""
                        record.typeId = (-1).toLong()
                        if (!hideUnRecord) {
                            timeLineDataResult.mRecordList.add(record)
                        }

                    }
                    timeLineDataResult.mRecordList.add(timeLineDataResult.newLoadRecordList[i])

                    lastEndTime = (timeLineDataResult.newLoadRecordList[i] as Record).endTime
                }

                // For today the trailing gap ends at the current time; nothing is added if the
                // last record already ends at or after it.
                if (cYear == year && cMonth == month && cDay == day) {
                    val endTime = Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                    if (lastEndTime.compareTo(endTime) < 0) {
                        val record = Record()
                        record.startTime = lastEndTime
                        record.endTime = Constants.hourArray[cHour] + ":" + Constants.miniArray[cMinute]
                        record.comment = ""
                        record.typeId = (-1).toLong()
                        if (!hideUnRecord) {
                            timeLineDataResult.mRecordList.add(record)
                        }

                    }


                } else if (lastEndTime.compareTo("24:00") < 0) {
                    val record = Record()
                    record.startTime = lastEndTime
                    record.endTime = "24:00"
                    record.comment = ""
                    record.typeId = (-1).toLong()
                    if (!hideUnRecord) {
                        timeLineDataResult.mRecordList.add(record)
                    }

                }


            }
            // Turns each entry into a TimeLinePice with start and end minutes computed by
            // StringUtils.hourMiniteStringToMinite.
            if (timeLineDataResult.mRecordList.size > 0) {
                timeLineDataResult.mTimeLinePiceList = ArrayList()
                for (i in timeLineDataResult.mRecordList.indices) {
                    val record = timeLineDataResult.mRecordList[i] as Record
                    val pice = TimeLinePice()
                    pice.startTime = record.startTime
                    pice.endTime = record.endTime
                    pice.startMinite = StringUtils.hourMiniteStringToMinite(record.startTime)
                    pice.endMinite = StringUtils.hourMiniteStringToMinite(record.endTime)
                    // Placeholders, and records whose type is no longer found, get the fixed
                    // placeholder color and the label "未记录(点我)".
                    if (record.typeId != -1L) {
                        val recordType = DBManager.getInstance().findRecordTypeById(record.typeId)
                        if (recordType != null) {
                            pice.piceColor = recordType.typeColor
                            pice.typeName = recordType.typeName
                        } else {
                            pice.piceColor = -0x444445
                            pice.typeName = "未记录(点我)"
                        }
                    } else {
                        pice.piceColor = -0x444445
                        pice.typeName = "未记录(点我)"
                    }

                    timeLineDataResult.mTimeLinePiceList.add(pice)
                }

                // Only mRecordList is reversed; mTimeLinePiceList stays in chronological order for
                // the drawn timeline.
                if (pm.timelineSort) {
                    timeLineDataResult.mRecordList.reverse()
                }


                timeLineDataResult.isSuccess = true
            } else {
                timeLineDataResult.isSuccess = false
            }


            // Emits exactly one result per call.
            it.onNext(timeLineDataResult)
            it.onComplete()
        }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<TimeLineDataResult> {

                    // Errors are only logged, so the preview stays empty.
                    override fun onError(e: Throwable) {
                        loge(e)
                    }

                    override fun onNext(t: TimeLineDataResult) {
                        mRecordList = t.mRecordList
                        // tvDate and tvWeek show the current date from Calendar, while tvTitle
                        // shows the requested date. DAY_OF_WEEK is 1-based with Sunday as 1, so it
                        // is passed minus one.
                        if (timeLineType == 0) {
                            val calendar = Calendar.getInstance()
                            val week = calendar[Calendar.DAY_OF_WEEK]
                            tvDate.text = TodoUtils.getDateString(calendar.time)
                            tvWeek.text = TodoUtils.getDayOfWeekString(week - 1)
                            tvTitle.text = DateHelper.makeDateString(year, month, day)
                            timeLine.initTimeLineData(t.mTimeLinePiceList)
                            timeLine.invalidate()
                        } else {
                            // The list is rebuilt from scratch: a title String, an optional
                            // CircleTimeLineBean, the records and a ShareBottomBean. Each item
                            // class needs a provider registered in initViews.
                            mCircleTimeLineItems.clear()
                            mCircleTimeLineItems.add(DateHelper.makeDateString(year, month, day))
                            if (timeLineType == 2) {
                                mCircleTimeLineItems.add(CircleTimeLineBean().apply {
                                    mTimeLinePiceList = t.mTimeLinePiceList
                                })
                            }
                            mCircleTimeLineItems.addAll(mRecordList)
                            mCircleTimeLineItems.add(ShareBottomBean())
                            mCircleTimeLineAdapter.notifyDataSetChanged()

                        }
                    }

                    override fun onSubscribe(d: Disposable) {

                        // Disposing this in onDestroy stops a pending load from updating views
                        // after the activity is gone.
                        compositeDisposable!!.add(d)

                    }

                    override fun onComplete() {

                    }
                })
    }

    fun initData() {


        cHour = Calendar.getInstance()[Calendar.HOUR_OF_DAY]

        cMinute = Calendar.getInstance()[Calendar.MINUTE]
        val cCalendar = Calendar.getInstance()
        cYear = cCalendar[Calendar.YEAR]
        // Calendar.MONTH is zero-based, so one is added to make months 1-based throughout.
        cMonth = cCalendar[Calendar.MONTH] + 1
        cDay = cCalendar[Calendar.DAY_OF_MONTH]


        val intent = intent
        year = intent.getIntExtra(YEAR, cYear)
        month = intent.getIntExtra(MONTH, cMonth)
        day = intent.getIntExtra(DAY, cDay)


        updateData()



    }

    /**
     * Must run after setContentView and before initData, because onNext writes to the views and
     * adapter bound here.
     */
    fun initViews() {
        shareContainerView = findViewById(R.id.ll_share_container)
        if (timeLineType == 0) {

            tvTitle = findViewById(R.id.tv_title)
            timeLine = findViewById(R.id.timeline)
            tvDate = findViewById(R.id.date)
            tvWeek = findViewById(R.id.week)
        } else {
            mCircleTimeLineRv = findViewById(R.id.recyclerView)
            mCircleTimeLineItems = Items()
            mCircleTimeLineAdapter = MultiTypeAdapter()
            // Type 1 renders records with TimeLineRecordItemProvider2; type 2 uses
            // TimeLineRecordItemProvider plus the circle header provider.
            if (timeLineType == 1) {

                mCircleTimeLineAdapter.register(Record::class.java, TimeLineRecordItemProvider2())

            } else {

                mCircleTimeLineAdapter.register(Record::class.java, TimeLineRecordItemProvider())
                mCircleTimeLineAdapter.register(CircleTimeLineBean::class.java, CircleTimeLineTopProvider())
            }

            // Renders the date title String added first in onNext.
            mCircleTimeLineAdapter.register(String::class.java, ShareTopTitleProvider())
            mCircleTimeLineAdapter.register(ShareBottomBean::class.java, ShareBottomProvider())

            mCircleTimeLineAdapter.items = mCircleTimeLineItems
            mCircleTimeLineRv.layoutManager = LinearLayoutManager(this)
            mCircleTimeLineRv.adapter = mCircleTimeLineAdapter
        }
    }

    fun initEvents() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        // The type must be known before setContentView, since it picks the layout and decides
        // which fields initViews binds.
        timeLineType = pm.timeLineType
        if (timeLineType == 0) {
            setContentView(R.layout.activity_timeline_share2)
        } else {
            setContentView(R.layout.activity_timeline_share)
        }


        title = "分享预览"
        initViews()
        initEvents()
        initData()
        initTopBar()
    }

    private fun initTopBar() {
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.black)
        titleBar.setRightText("分享")
        titleBar.setRightTextColor(R.color.black)
        // The left action closes the preview, and the right "分享" action starts the permission
        // check and share flow.
        titleBar.setCLickListener({
            finish()
        }, {
            grandStoragePermission()


        })
    }

    override fun onDestroy() {
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
        super.onDestroy()
    }

    /**
     * Runs when the user comes back from the chooser; the flag is cleared first so doAction(0)
     * fires only once per share.
     */
    override fun onResume() {
        super.onResume()
        if (shareSuccess) {
            shareSuccess = false
            ActionRecordManager.doAction(0)
        }

    }
}

/*
 * Shows one day's time totals per record type in a list, with controls to step between days, pick
 * a date, add a record, open a timer and stamp start and end times. The Calendar field holds the
 * shown day, and every change to it goes through updateData. updateData copies the day into
 * year/month/day, refreshes the header and runs a database query on an io thread. The query's
 * result is applied on the main thread only if the shown day is still the one that was queried. A
 * broadcast receiver and EventBus are registered in onCreate and released, along with pending
 * queries, in onDestroy; isInit keeps refreshes away until the views are set up.
 */
package com.jalvazo.liketime.fragment.second

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.EmptyItem
import com.jalvazo.liketime.callback.CurrentYearMonthDay
import com.jalvazo.liketime.data.Constants
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.event.EventFastMode
import com.jalvazo.liketime.event.EventShowStartEnd
import com.jalvazo.liketime.event.EventStartEndRecordAdd
import com.jalvazo.liketime.event.EventStartTimeSet
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment
import com.jalvazo.liketime.fragment.dialog.SetTimerDialogFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.EmptyItemProvider
import com.jalvazo.liketime.provider.RecordProvider
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.result.OverviewDataResult
import com.jalvazo.liketime.ui.AddRecordActivity
import com.jalvazo.liketime.ui.RecordListActivity
import com.jalvazo.liketime.ui.SetTimerActivity
import com.jalvazo.liketime.ui.share.OverviewShareActivity
import com.jalvazo.liketime.ui.time.DayReportActivity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.takusemba.spotlight.OnSpotlightListener
import com.takusemba.spotlight.OnTargetListener
import com.takusemba.spotlight.Spotlight
import com.takusemba.spotlight.Target
import com.takusemba.spotlight.shape.Circle
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.getScreenHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import kotlinx.android.synthetic.main.fragment_overview.*
import kotlinx.android.synthetic.main.layout_target.view.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OverviewFragment : BaseFragment(), View.OnClickListener, DatePickerDialog.OnDateSetListener, CurrentYearMonthDay {
    /**
     * Today's date as captured by initData, with a 1-based month; updateData compares against it
     * to label the day and to disable the next-day button.
     */
    private var cDay: Int = 0
    private var cMonth: Int = 0
    private var cYear: Int = 0
    private var tvCourse: TextView? = null
    /**
     * The shown day, copied from cal by updateData; month is 1-based, one more than
     * Calendar.MONTH.
     */
    private var day: Int = 0
    private var month: Int = 0
    private var year: Int = 0
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var items: Items? = null
    private var recordProvider: RecordProvider? = null
    private var datePickerDialog: DatePickerDialog? = null
    /**
     * The shown day. The previous and next buttons add or subtract one day, onDateSet sets its
     * fields, and onResumeLazy replaces it with the current time.
     */
    private var cal: Calendar = Calendar.getInstance()
    /**
     * Created in onCreate; updateData's subscriber adds to it with !!, so updateData must not run
     * before onCreate.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The last successful query result; onItemClick indexes it by adapter position, which lines up
     * because items holds these entries first and one EmptyItem after them.
     */
    var accumulates: List<RecordAccumulate>? = null

    /**
     * Set true at the end of initView; the broadcast receiver, onResume and the start-time event
     * check it so they never touch views before they exist.
     */
    var isInit = false

    val pm: PreferenceManager by lazy {
        PreferenceManager(requireContext())
    }

    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null

    /**
     * Reloads the shown day whenever a record-change broadcast arrives, but only once the views
     * are initialised.
     */
    private fun registerBroadcast() {
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver {
            if (isInit) {
                updateData()
            }
        }
        val filter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
        requireActivity().registerReceiver(recordChangeBroadReceiver, filter)
    }

    /**
     * The picker takes a 0-based month, hence month - 1; the maximum date is now, so a future day
     * cannot be picked. The chosen date comes back through onDateSet.
     */
    private fun showDatePickerDialog() {

        datePickerDialog = DatePickerDialog.newInstance(this, year, month - 1, day)
        datePickerDialog!!.version = DatePickerDialog.Version.VERSION_2
        datePickerDialog!!.setAccentColor(ContextCompat.getColor(requireContext(), R.color.subject_color))
        datePickerDialog!!.setTitle("选择日期")
        datePickerDialog!!.show(requireActivity().supportFragmentManager, "Datepickerdialog")
        datePickerDialog!!.setMaxDate(Calendar.getInstance())
    }

    /**
     * Reads the shown day from cal, updates the header, switches to the loading view and starts
     * the query.
     */
    private fun updateData() {
        year = cal.get(Calendar.YEAR)
        month = cal.get(Calendar.MONTH) + 1
        day = cal.get(Calendar.DAY_OF_MONTH)
        val i = day
        // When the shown day is today the label reads "今天" and the next-day button is disabled and
        // greyed, so stepping forward stops at today.
        if (cYear == year && cMonth == month && cDay == i) {
            tv_current_day.text = "今天"
            tv_next_day.isEnabled = false
            tv_next_day.setTextColor(ContextCompat.getColor(requireContext(), R.color.light_gray))
        } else {
            tv_current_day.text = StringUtils.makeMonthDayString(month, day)
            tv_next_day.isEnabled = true
            tv_next_day.setTextColor(Color.parseColor("#ff666666"))
        }
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 gives a 0–6 index.
        tv_week_day.text = StringUtils.getDayOfWeekString(cal.get(Calendar.DAY_OF_WEEK) - 1)

        // Child 1 of the flipper is the loading state; the callbacks below switch to 0 for the
        // list or 2 for the empty/error state.
        vf_container.displayedChild = 1
        iv_loading.startAnimation()
        // Snapshot of the queried day; the callbacks compare it with the current fields because
        // the user may change day before the query returns.
        val qYear = year
        val qMonth = month
        val qDay = day
        Observable.create(object : ObservableOnSubscribe<OverviewDataResult> {
            override fun subscribe(emitter: ObservableEmitter<OverviewDataResult>) {
                var result = OverviewDataResult()
                // Runs on the io scheduler and uses the day captured when updateData ran. With
                // sleep distinguished, the sleep type id is passed to the query.
                if (pm.needDistinguishSleep) {
                    result.recordAccumulates = DBManager.getInstance().getDayAccumulation(pm.sleepRecordTypeId, qYear, qMonth, qDay)
                } else {
                    result.recordAccumulates = DBManager.getInstance().getDayAccumulation(qYear, qMonth, qDay)
                }
                // maxValue takes the first entry's minutes and totalValue sums every entry, e.g.
                // entries of 90, 30 and 15 minutes give 90 and 135; an empty list marks the result
                // unsuccessful.
                val size = result.recordAccumulates.size
                if (size > 0) {
                    result.maxValue = result.recordAccumulates[0].totalMinites
                    for (i in result.recordAccumulates.indices) {
                        result.totalValue += result.recordAccumulates[i].totalMinites
                    }
                    result.isSuccess = true
                } else {
                    result.isSuccess = false
                }

                emitter.onNext(result)
                emitter.onComplete()
            }

        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<OverviewDataResult> {

                override fun onSubscribe(d: Disposable) {
                    // Tracked so that onDestroy disposes a query still running when the fragment
                    // goes away.
                    compositeDisposable!!.add(d)
                }


                override fun onError(e: Throwable) {
                    // An error for a day that is no longer shown is dropped, leaving the newer
                    // query's state alone.
                    if (qYear != year || qMonth != month || qDay != day) return
                    vf_container.displayedChild = 2
                    Log.loge(e)
                }

                override fun onComplete() {

                }

                override fun onNext(result: OverviewDataResult) {
                    // A stale result is ignored: after two quick taps on the previous-day button,
                    // the first query's result no longer matches day and is discarded.
                    if (qYear != year || qMonth != month || qDay != day) return
                    if (result.isSuccess) {
                        accumulates = result.recordAccumulates
                        recordProvider!!.setMaxValue(result.maxValue)
                        recordProvider!!.setTotalValue(result.totalValue)
                        // The list is rebuilt in full, with one EmptyItem appended after the
                        // record rows.
                        items!!.clear()
                        items!!.addAll(result.recordAccumulates)
                        items!!.add(EmptyItem())

                        multiTypeAdapter!!.notifyDataSetChanged()
                        vf_container.displayedChild = 0
                    } else {
                        vf_container.displayedChild = 2
                    }

                }

            })


    }

    /**
     * Shows the stored start time, or the placeholder "开始" when none is stored; both branches use
     * the same text colour.
     */
    private fun updateStartTime() {
        if (!TextUtils.isEmpty(pm.startTime)) {
            tv_start_time.text = pm.startTime
            tv_start_time.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_second_color_primary))
        } else {
            tv_start_time.text = "开始"
            tv_start_time.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_second_color_primary))
        }
    }


    fun gotoDayReportActivity() {
        DayReportActivity.start(requireContext(), year, month, day)
    }

    /**
     * Captures today from cal before loading, so cal must hold the current time whenever this
     * runs.
     */
    private fun initData() {
        cYear = cal.get(Calendar.YEAR)
        cMonth = cal.get(Calendar.MONTH) + 1
        cDay = cal.get(Calendar.DAY_OF_MONTH)
        updateData()
    }

    /**
     * Builds the adapter, click listeners and visibility, then sets isInit; initData runs after
     * it, so the adapter exists before the first result arrives.
     */
    private fun initView() {
        multiTypeAdapter = MultiTypeAdapter()
        items = Items()
        recordProvider = RecordProvider()
        recordProvider!!.setOnOperation(object : RecordProvider.OnOperation {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                bundle.putInt("year", year)
                bundle.putInt("month", month)
                bundle.putInt("day", day)
                // The position is for a RecordAccumulate row, and accumulates holds those rows in
                // the same order.
                bundle.putLong("typeId", accumulates!![position].typeId)
                IntentUtil.startActivity(requireContext(), RecordListActivity::class.java, bundle)
            }

        })
        multiTypeAdapter!!.register(RecordAccumulate::class.java, recordProvider!!)
        multiTypeAdapter!!.register(EmptyItem::class.java,EmptyItemProvider())
        multiTypeAdapter!!.items = items!!
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = multiTypeAdapter
        ll_day_report.setOnClickListener(this)
        iv_add.setOnClickListener(this)
        iv_clock.setOnClickListener(this)
        tv_pre_day.setOnClickListener(this)
        tv_next_day.setOnClickListener(this)
        ll_change_day.setOnClickListener(this)
        tv_start_time.setOnClickListener(this)
        tv_end_time.setOnClickListener(this)
        ll_fast_bottom.visibility =  View.VISIBLE
        ll_day_report.visibility =  View.GONE
        // The start/end bar follows the preference here and again whenever EventShowStartEnd
        // arrives.
        ll_start_end.visibility = if (pm.showStartEnd) View.VISIBLE else View.GONE
        updateStartTime()
        isInit = true
        // The add/clock guide is shown once, on the first visit.
        if (pm.needShowiTimeGuide) {
            pm.needShowiTimeGuide = false
            // Posting waits until iv_add has been laid out, so the guide reads real screen
            // positions; isAdded skips the guide if the fragment was detached meanwhile.
            iv_add.post { if (isAdded) showAddAndClockGuide() }
        }
    }

    /**
     * Registration happens before the views exist, which is why the receiver checks isInit.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerBroadcast()
        EventBus.getDefault().register(this)
        compositeDisposable = CompositeDisposable()

    }

    /**
     * Undoes onCreate's registrations and disposes pending queries so that none of their callbacks
     * touch the destroyed views.
     */
    override fun onDestroy() {
        if (recordChangeBroadReceiver != null) {
            requireActivity().unregisterReceiver(recordChangeBroadReceiver)
        }
        EventBus.getDefault().unregister(this)
        if (null != compositeDisposable) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }
        super.onDestroy()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_overview
    }

    /**
     * Called by BaseFragment; sets up the views first and then loads data, since updateData writes
     * to the views and the adapter.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Fast mode opens an add dialog in place; otherwise an activity opens. Both receive
            // the shown day and 1 as their first argument.
            R.id.iv_add -> {
                if (pm.fastMode) {
                    val addTimeRecordDialogFragment = AddTimeRecordDialogFragment.newInstance(
                        1,
                        this.year, this.month, this.day, null
                    )
                    addTimeRecordDialogFragment.showNow(childFragmentManager, "AddTimeRecordDialogFragment")
                } else {
                    AddRecordActivity.start(requireContext(), 1, year, month, day, null)
                }
            }
            // A stored timing id other than -1 opens TimingActivity with the stored ids. With -1,
            // a timer is chosen instead, in a dialog under fast mode or in an activity otherwise.
            R.id.iv_clock -> {
                val investId: Long = pm.timingInvestId
                val subInvestId: Long = pm.timingSubInvestId
                if (investId != -1L) {
                    TimingActivity.start(requireContext(), investId, subInvestId, false)
                } else {
                    if (pm.fastMode) {
                        val setTimerDialogFragment = SetTimerDialogFragment.newInstance(0)
                        setTimerDialogFragment.show(childFragmentManager, "setTimerDialogFragment")
                    } else {
                        SetTimerActivity.start(requireContext(), 0)
                    }
                }
            }
            // Stores the current time as the start, built by indexing Constants.hourArray by hour
            // (0–23) and Constants.miniArray by minute (0–59). It then refreshes the label and the
            // widget and posts EventStartEndRecordAdd, which this fragment also receives.
            R.id.tv_start_time -> {
                val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                val minute = Calendar.getInstance().get(Calendar.MINUTE)
                pm.startTime = Constants.hourArray[hour] + ":" + Constants.miniArray[minute]
                updateStartTime()
                WidgetUpdateHelper.updateWidget(requireContext())
                EventBus.getDefault().post(EventStartEndRecordAdd())
            }
            // Needs a stored start time: builds a Record from that start and the current time as
            // its end, and passes it to the add dialog with 2 as its first argument. Without a
            // start time, a toast is shown instead.
            R.id.tv_end_time -> {
                if (!TextUtils.isEmpty(pm.startTime)) {
                    val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                    val minute = Calendar.getInstance().get(Calendar.MINUTE)

                    val record = Record()
                    record.startTime = pm.startTime
                    record.endTime = Constants.hourArray[hour] + ":" + Constants.miniArray[minute]

                    var addTimeRecordDialogFragment = AddTimeRecordDialogFragment.newInstance(
                        2,
                        this.year, this.month, this.day, record
                    )
                    addTimeRecordDialogFragment.showNow(childFragmentManager, "AddTimeRecordDialogFragment")
                } else {
                    toast("需要先点开始按钮设置开始时间哦~")
                }

            }
            R.id.ll_day_report -> {
                gotoDayReportActivity()
            }
            R.id.tv_pre_day -> {
                // Moves back one day; Calendar rolls over month and year boundaries, e.g. from
                // March 1 to the last day of February.
                cal.add(Calendar.DATE, -1)
                updateData()
            }
            R.id.ll_change_day -> showDatePickerDialog()
            R.id.tv_next_day -> {
                // Only reachable before today, since updateData disables this button when today is
                // shown.
                cal.add(Calendar.DATE, 1)
                updateData()
            }
        }
    }


    /**
     * The CurrentYearMonthDay getters report the shown day, with a 1-based month.
     */
    override fun getYear(): Int {
        return year
    }

    override fun getMonth(): Int {
        return month
    }

    override fun getDay(): Int {
        return day
    }

    /**
     * monthOfYear arrives 0-based and goes straight into Calendar.MONTH, which is also 0-based.
     */
    override fun onDateSet(view: DatePickerDialog, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DATE, dayOfMonth)
        updateData()
    }

    override fun onResume() {
        super.onResume()
        // Skipped on the first resume before initView; after that, a change of date is checked on
        // each resume.
        if (isInit) {
            onResumeLazy()
        }

    }

    // Jump back to today when the day has changed since the data was loaded
    private fun onResumeLazy() {
        if (isInit) {
            val cal_t = Calendar.getInstance()
            val day_t = cal_t.get(Calendar.DAY_OF_MONTH)
            if (day_t != this.cDay) {

                // A fresh Calendar returns the shown day to today, discarding any day the user had
                // picked, and initData then recaptures today.
                cal = Calendar.getInstance()
                initData()
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(showStartEnd: EventShowStartEnd) {
        // Reapplies the start/end preference after a change elsewhere.
        ll_start_end.visibility = if (pm.showStartEnd) View.VISIBLE else View.GONE
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventStartEndRecordAdd: EventStartEndRecordAdd) {
        // Refreshes the start-time label after a start or end stamp, including this fragment's own
        // post.
        updateStartTime()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventStartTimeSet(o: EventStartTimeSet) {
        // Guarded because the event can arrive before initView has created tv_start_time.
        if (isInit) {
            updateStartTime()
        }
    }

    fun share() {
        // Opens the share screen for the shown day.
        OverviewShareActivity.start(requireContext(), year, month, day)
    }


    companion object {
        /**
         * Creates the fragment with intent_boolean_lazyLoad set to false in its arguments.
         */
        fun newInstance() = OverviewFragment().apply {
            arguments =Bundle().apply {
                putBoolean("intent_boolean_lazyLoad", false)
            }

        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    /**
     * Builds a two-step spotlight over the add and clock buttons, each with a text overlay placed
     * above its button.
     */
    private fun showAddAndClockGuide() {
        val targets = ArrayList<Target>()

        val location = IntArray(2)
        iv_add.getLocationOnScreen(location)

        val layout = FrameLayout(requireContext())
        val addGuide = layoutInflater.inflate(R.layout.layout_target, layout)
        // The bottom padding is the screen height minus the button's top plus 70dp, pushing the
        // text above the button. For example, a 2000px screen, a button top at 1800px and 70dp =
        // 210px give 410px of padding.
        addGuide.ll_container.setPadding(
            0, 0, 0, getScreenHeight() - location[1] + dp2px( 70f)
        )
        addGuide.custom_text.text = "点击添加时间记录"
        val target1 = Target.Builder()
            .setAnchor(iv_add)
            .setShape(Circle(100f))
            .setOverlay(addGuide)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {

                }

                override fun onEnded() {

                }
            })
            .build()
        targets.add(target1)

        val location2 = IntArray(2)
        iv_clock.getLocationOnScreen(location2)
        val layout2 = FrameLayout(requireActivity())
        val clockGuide = layoutInflater.inflate(R.layout.layout_target, layout2)
        clockGuide.ll_container.setPadding(
            0, 0, 0, getScreenHeight() - location2[1] + dp2px(70f)
        )
        clockGuide.custom_text.text = "点击进入计时器"
        val target2 = Target.Builder()
            .setAnchor(iv_clock)
            .setShape(Circle(100f))
            .setOverlay(clockGuide)
            .setOnTargetListener(object : OnTargetListener {
                override fun onStarted() {

                }

                override fun onEnded() {

                }
            })
            .build()
        targets.add(target2)


        // Both targets share a translucent black backdrop and a 1000 ms decelerating animation.
        val spotlight = Spotlight.Builder(requireActivity())
            .setTargets(targets)
            .setBackgroundColor(Color.parseColor("#BF000000"))
            .setDuration(1000L)
            .setAnimation(DecelerateInterpolator(2f))
            .setOnSpotlightListener(object : OnSpotlightListener {
                override fun onStarted() {

                }

                override fun onEnded() {

                }
            })
            .build()

        spotlight.start()

        // Tapping either overlay advances the spotlight to its next target, and after the last one
        // the guide ends.
        addGuide.ll_container.onClickDebounced {
            spotlight.next()
        }
        clockGuide.ll_container.onClickDebounced {
            spotlight.next()
        }
    }

    @Subscribe
    fun onEvent(eventFastMode: EventFastMode) {
    }


}

package com.jalvazo.liketime.fragment.first

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.TodoTarget
import com.jalvazo.liketime.event.EventTodoTargetChange
import com.jalvazo.liketime.event.EventTodoTargetDecDayShow
import com.jalvazo.liketime.event.EventTodoTargetDelete
import com.jalvazo.liketime.event.time.EventRecordChange
import com.jalvazo.liketime.manager.ActionRecordManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.DecDayTodoTargetProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.RecordSubTypeNormalProvider
import com.jalvazo.liketime.provider.TodoTargetProvider
import com.jalvazo.liketime.ui.decday.DecDayDetailActivity
import com.jalvazo.liketime.ui.decday.DecDayListActivity
import com.jalvazo.liketime.ui.dialy.TodayCardActivity
import com.jalvazo.liketime.ui.target.AddTodoTargetActivity
import com.jalvazo.liketime.ui.target.TodoTargetDetailActivity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.ui.time.TimingHelper
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.view.ActionCallback
import com.jalvazo.liketime.view.MyItemTouchHelperCallback
import com.jalvazo.liketime.view.SwipeItemLayout
import com.eldalin.base.extentions.Log
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_todo_target.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ActionCallback so that MyItemTouchHelperCallback, built with this fragment, can drive
 * startMove, onMove and endMove during a drag.
 */
class TodoTargetFragment : BaseFragment(), ActionCallback {
    companion object {
        /**
         * Passes an empty argument bundle, so the fragment reads nothing from its arguments.
         */
        fun newInstance(): TodoTargetFragment {
            val bundle = Bundle()
            val fragment = TodoTargetFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Both fields are created in initView; mItems is the one list instance the adapter holds, so
     * reloads clear and refill it rather than replacing it.
     */
    private var mMultiTypeAdapter: MultiTypeAdapter? = null
    private var mItems: Items? = null

    private lateinit var compositeDisposable: CompositeDisposable
    /**
     * Lets the layout animation run only on the first successful load, because onNext clears this
     * flag the first time it schedules the animation.
     */
    private var needAnimation: Boolean = true

    /**
     * True when position 0 holds the pinned DecDay; onMove reads it to keep that row fixed, and
     * onNext recomputes it on every reload.
     */
    private var hasDecDay = false
    /**
     * Becomes true only after initView's first initData call; each EventBus handler ignores events
     * until then.
     */
    var isInit = false

    /**
     * Created on first use; requireContext throws if the fragment is not attached at that moment.
     */
    val pm by lazy { PreferenceManager(requireContext()) }

    override fun getLayoutId(): Int {
        return R.layout.fragment_todo_target
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // EventBus throws if the same subscriber registers twice, so the check lets initView run
        // again safely.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        compositeDisposable = CompositeDisposable()

        iv_add.setOnClickListener {
            AddTodoTargetActivity.start(requireActivity(), null, false)


        }

        // The animation is only loaded here; onNext schedules it after the first data arrives.
        recyclerView.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_from_bottom)

        val todoTargetProvider = TodoTargetProvider()
        todoTargetProvider.setOnOperation(object : TodoTargetProvider.OnOperation {
            override fun onClockClick(
                adapterPosition: Int,
                data: TodoTarget
            ) {
                // A stored timingInvestId other than -1 means a timing is already recorded, so
                // that timing is reopened whatever target was tapped.
                val timingInvestId = pm.timingInvestId
                val timingSubInvestId = pm.timingSubInvestId
                if (timingInvestId != -1L) {
                    TimingActivity.start(requireContext(), timingInvestId, timingSubInvestId, false)
                } else {
                    // 选择子项目
                    if (data.subTimeId == -1L) {
                        // The target has no sub type, so the active sub types of its type are
                        // offered; with none, timing starts with subTimeId still -1.
                        val list = DBManager.getInstance().getActiveRecordSubTypes(data.timeId)
                        if (list.size > 0) {
                            val multiTypeAdapter = MultiTypeAdapter()
                            val recordSubTypeProvider = RecordSubTypeNormalProvider(requireActivity())
                            multiTypeAdapter.register(RecordSubType::class.java, recordSubTypeProvider)
                            val items = Items()
                            items.addAll(list)
                            multiTypeAdapter.items = items
                            val dialog = MaterialDialog(requireContext()).title(text = "选择")
                                .customListAdapter(multiTypeAdapter, LinearLayoutManager(requireContext()))
                            dialog.show()
                            // The chosen sub type's id replaces the target's -1 for this timing
                            // only, and the dialog closes after the timing starts.
                            recordSubTypeProvider.setOperationCallback { _, subRecordType ->
                                startSubTiming(data, subRecordType.id)
                                dialog.dismiss()
                            }
                        } else {
                            startSubTiming(data, data.subTimeId)
                        }
                    } else {
                        // The target already names a sub type, so no choice is offered.
                        startSubTiming(data, data.subTimeId)
                    }
                }
            }

            override fun onItemClick(adapterPosition: Int, data: TodoTarget) {
                TodoTargetDetailActivity.start(requireContext(), data)
            }
        })
        val decDayProvider = DecDayTodoTargetProvider(requireActivity())
        // A tap on the pinned DecDay opens its detail screen by id.
        decDayProvider.setOperationCallback { _, data ->
            DecDayDetailActivity.start(requireContext(), data.id)
        }
        mMultiTypeAdapter = MultiTypeAdapter()
        mMultiTypeAdapter?.register(TodoTarget::class.java, todoTargetProvider)
        mMultiTypeAdapter?.register(DecDay::class.java, decDayProvider)

        mItems = Items()
        // mItems was assigned on the line above, so the non-null assertion cannot fail here.
        mMultiTypeAdapter?.items = mItems!!

        recyclerView.addItemDecoration(ListSpacingItemDecoration(DensityUtils.dp2px(requireContext(), 8f)))
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = mMultiTypeAdapter
        // Drag events from this helper come back to the startMove, onMove and endMove methods
        // below.
        val touchHelper = ItemTouchHelper(MyItemTouchHelperCallback(this))
        touchHelper.attachToRecyclerView(recyclerView)
        recyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(requireContext()))

        iv_today_card.setOnClickListener {
            TodayCardActivity.start(requireContext())
        }
        iv_decday.setOnClickListener {
            DecDayListActivity.start(requireContext(), true)
        }
        initData()
        // Set after initData so that events arriving during setup do not start a second load.
        isInit = true
        // Sizes the top spacer to the status bar height, which lets the content sit below the bar.
        v_top.layoutParams.height = BarUtils.getStatusBarHeight(context)
    }

    /**
     * Writes a fresh timing state for the target into preferences before TimingActivity starts.
     * Timing type 1 copies the countdown length and type 2 copies the tomato settings; any other
     * type writes only the shared fields.
     */
    private fun startSubTiming(todoTarget: TodoTarget, subInvestId: Long) {
        when(todoTarget.timingType){
            1->{
                // Stores countDownTime multiplied by 60, so a target with 25 is stored as 1500.
                pm.timingCountDownTime = todoTarget.countDownTime * 60L
            }
            2->{
                pm.tomatoSmallBreakDuration = todoTarget.tomatoSmallBreak
                pm.tomatoBigBreakDuration = todoTarget.tomatoBigBreak
                pm.tomatoWorkSessionDuration = todoTarget.tomatoSession
                pm.tomatoWorkSettionsUntilBigBreak = todoTarget.tomatoWorkSession
            }

        }
        pm.timingType = todoTarget.timingType
        pm.timingInvestId = todoTarget.timeId
        pm.timingSubInvestId = subInvestId
        // Status 0, the current time and an empty comment reset the timing that was stored before,
        // and the start date is added after them.
        pm.timingStatus = 0
        pm.timingTime = Calendar.getInstance().timeInMillis
        pm.timerRecordComment = ""
        TimingHelper.addTimingStartDate(pm, Calendar.getInstance())
        TimingActivity.start(requireContext(), todoTarget.timeId, subInvestId, false)
        ActionRecordManager.doAction(3)
    }

    fun initData() {
        // Shows child 1, the loading view, while the query runs. The safe calls allow for a reload
        // that arrives after the views are gone.
        vf_container?.displayedChild = 1
        iv_loading?.startAnimation()
        // Runs the database reads on the io scheduler and delivers to the main thread. hasDecDay
        // is set in onNext together with the list, on the main thread where onMove reads it.
        Observable.create<Items> { emitter ->
            val nowCalendar = Calendar.getInstance()
            val year = nowCalendar[Calendar.YEAR]
            // Calendar.MONTH is zero based, so 1 is added; the queries take months from 1 to 12.
            val month = nowCalendar[Calendar.MONTH] + 1
            val day = nowCalendar[Calendar.DAY_OF_MONTH]
            val items = Items()
            val todays = DBManager.getInstance().allTodoTargets
            for (todo in todays) {
                // Target types 0 and 1 both count only today's minutes.
                if (todo.targetType == 0 || todo.targetType == 1) {
                    if (todo.subTimeId != -1L) {
                        val accumulation = DBManager.getInstance().getDaySubAccumulationByTypeId(year, month, day, todo.timeId, todo.subTimeId)
                        todo.recordTime = accumulation.totalMinites
                    } else {
                        val accumulation = DBManager.getInstance().getDayAccumulationByTypeId(todo.timeId, year, month, day)
                        todo.recordTime = accumulation.totalMinites
                    }
                }
                if (todo.targetType == 2) {
                    //周目标
                    val calendar = Calendar.getInstance()
                    // The week runs Monday to Sunday. DAY_OF_WEEK is 1 on Sunday, which steps back
                    // 6 days; any other day adds 2 minus the day, so Wednesday (4) moves back 2
                    // days to Monday.
                    if (calendar[Calendar.DAY_OF_WEEK] == 1) {
                        calendar.add(Calendar.DAY_OF_MONTH, -6)
                    } else {
                        calendar.add(Calendar.DAY_OF_MONTH, 2 - calendar[Calendar.DAY_OF_WEEK])
                    }
                    var year1 = calendar[Calendar.YEAR]
                    var month1 = calendar[Calendar.MONTH] + 1
                    var day1 = calendar[Calendar.DAY_OF_MONTH]
                    // Six days after the Monday gives the Sunday that ends the range.
                    calendar.add(Calendar.DAY_OF_MONTH, 6)
                    var year2 = calendar[Calendar.YEAR]
                    var month2 = calendar[Calendar.MONTH] + 1
                    var day2 = calendar[Calendar.DAY_OF_MONTH]
                    if (todo.subTimeId != -1L) {
                        val accumulation = DBManager.getInstance().getWeekSubAccumulationById(year1, month1, day1, year2, month2, day2, todo.timeId, todo.subTimeId)
                        todo.recordTime = accumulation.totalMinites
                    } else {
                        val accumulation = DBManager.getInstance().getWeekAccumulationByTypeId(year1, month1, day1, year2, month2, day2, todo.timeId)
                        todo.recordTime = accumulation.totalMinites
                    }
                }
                if (todo.targetType == 3) {
                    //月目标
                    if (todo.subTimeId != -1L) {
                        val accumulation = DBManager.getInstance().getMonthSubAccumulationByTypeId(year, month, todo.timeId, todo.subTimeId)
                        todo.recordTime = accumulation.totalMinites
                    } else {
                        val accumulation = DBManager.getInstance().getMonthAccumulationByTypeId(year, month, todo.timeId)
                        todo.recordTime = accumulation.totalMinites
                    }
                }
                // Type 4 counts from the target's start date to its end date and reuses the same
                // range queries as the weekly case.
                if (todo.targetType == 4) {
                    //自定义目标
                    val calendar = Calendar.getInstance()
                    val calendar1 = Calendar.getInstance()
                    calendar.time = DateHelper.converToDate(todo.targetEndDate)
                    calendar1.time = DateHelper.converToDate(todo.targetStartDate)
                    var year1 = calendar1[Calendar.YEAR]
                    var month1 = calendar1[Calendar.MONTH] + 1
                    var day1 = calendar1[Calendar.DAY_OF_MONTH]
                    var year2 = calendar[Calendar.YEAR]
                    var month2 = calendar[Calendar.MONTH] + 1
                    var day2 = calendar[Calendar.DAY_OF_MONTH]
                    if (todo.subTimeId != -1L) {
                        val accumulation = DBManager.getInstance().getWeekSubAccumulationById(year1, month1, day1, year2, month2, day2, todo.timeId, todo.subTimeId)
                        todo.recordTime = accumulation.totalMinites
                    } else {
                        val accumulation = DBManager.getInstance().getWeekAccumulationByTypeId(year1, month1, day1, year2, month2, day2, todo.timeId)
                        todo.recordTime = accumulation.totalMinites
                    }
                }
                // Every target is added, whatever its type; a type outside 0 to 4 keeps the
                // recordTime it already had.
                items.add(todo)
            }
            val timeMemoryId = pm.todoTargetDecDayId
            // -1 means no DecDay is pinned. A stored id whose DecDay no longer exists is cleared,
            // so later loads skip the lookup.
            if (timeMemoryId != -1L) {
                val dec = DBManager.getInstance().findDecDayById(timeMemoryId)
                if (dec != null) {
                    // Inserted at index 0, which is the position that onNext and onMove treat as
                    // the pinned row.
                    items.add(0, dec)
                } else {
                    pm.todoTargetDecDayId = -1L
                }
            }

            // Emits the whole list once; the observer gets a single onNext, then onComplete.
            emitter.onNext(items)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Items> {
                override fun onSubscribe(d: Disposable) {
                    // Holding the subscription here lets onDestroy cancel a load that is still
                    // running.
                    compositeDisposable.add(d)
                }

                override fun onError(e: Throwable) {
                    Log.loge(e)
                    // Child 2 is shown on an error, the same as for an empty list.
                    vf_container?.displayedChild = 2
                }

                override fun onComplete() {

                }

                override fun onNext(items: Items) {
                    // Child 2 for an empty result and child 0, the list, otherwise.
                    if (items.size == 0) {
                        vf_container?.displayedChild = 2
                    } else {
                        vf_container?.displayedChild = 0
                    }
                    hasDecDay = items.firstOrNull() is DecDay
                    // Clears and refills the same list instance the adapter holds, then redraws
                    // every row.
                    mItems?.clear()
                    mItems?.addAll(items)
                    mMultiTypeAdapter?.notifyDataSetChanged()
                    if (needAnimation) {
                        needAnimation = false
                        recyclerView?.scheduleLayoutAnimation()
                    }
                }
            })
    }

    /**
     * Stops event delivery and cancels any pending database load, so no result reaches the views
     * after destruction.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    override fun startMove() {

    }

    /**
     * Writes each target's list index as its orderNum. When a DecDay is pinned, the first target
     * gets 1 rather than 0. Every target is updated, including rows that did not move.
     */
    override fun endMove() {
        //更新加到数据库
        val size = mItems?.size ?: 0
        for (i in 0 until size) {
            val data = mItems?.get(i)
            if (data is TodoTarget) {
                data.orderNum = i
                DBManager.getInstance().updateTodoTarget(data)
            }
        }
    }

    override fun onMove(fromPosition: Int, toPosition: Int) {
        // With a DecDay pinned, any move to or from position 0 is ignored, so a drag from 2 to 0
        // does nothing. Without a DecDay, every move is applied.
        if (!hasDecDay || (toPosition != 0 && fromPosition != 0)) {
            // The swap goes into mItems before the adapter is notified, so the list and the rows
            // stay in the same order.
            mItems?.let { Collections.swap(it, fromPosition, toPosition) }
            mMultiTypeAdapter?.notifyItemMoved(fromPosition, toPosition)
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventRecordChange) {
        if (isInit) {
            initData()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventTodoTargetChange) {
        if (isInit) {
            initData()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventTodoTargetDecDayShow) {
        if (isInit) {
            initData()
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventTodoTargetDelete) {
        // A deleted target drops out of allTodoTargets on the next load.
        if (isInit) {
            initData()
        }
    }
}

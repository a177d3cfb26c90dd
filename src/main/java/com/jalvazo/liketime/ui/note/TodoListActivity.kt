/*
 * Shows one to-do group's items for a chosen day in a RecyclerView with drag-to-reorder and swipe
 * actions, and lets the user add, edit, complete, delete, copy and share them. The group arrives
 * serialized in the launching intent. setData loads that day's items from DBManager on an IO
 * thread into memoTodos, and updateView toggles the empty tip. currentCalendar is the shown day,
 * and loading, completion records and the date dialog's marks all read it. mSchemes caches the
 * per-day marks and is replaced whenever data changes. Detail edits arrive through EventBus and
 * trigger a reload, and onDestroy posts a change event before releasing the list managers.
 */
package com.jalvazo.liketime.ui.note

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.afollestad.materialdialogs.input.input
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator
import com.h6ah4i.android.widget.advrecyclerview.decoration.SimpleListDividerDecorator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.MemoTodoAdapter
import com.jalvazo.liketime.controller.AsrController
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.domain.MemoTodoGroup
import com.jalvazo.liketime.domain.MemoTodoRecord2
import com.jalvazo.liketime.event.EventMemoTodoChange
import com.jalvazo.liketime.event.EventMemoTodoDetailChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.utils.CalendarReminderUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.KeyBoardUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.view.AddTodoView
import com.jalvazo.liketime.view.AdjustSizeLinearLayout
import com.jalvazo.liketime.view.MyHeaderFooterAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldalin.base.extentions.arrayMapOf
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Registered with EventBus from onCreate until the end of onDestroy, so onEvent can fire at any
 * point in between.
 */
class TodoListActivity : BaseFragmentActivity() {

    /**
     * Item taken off the list by a swipe. A cancel or undo puts it back at
     * currentDeleteMemoTodoPosition and then sets this to null, so a second reinsert does nothing.
     */
    private var currentDeleteMemoTodo: MemoTodo2? = null
    private var currentDeleteMemoTodoPosition = 0
    private var refreshLayout: SmartRefreshLayout? = null
    /**
     * Filled with every group at the end of initView. showCopyGroupDialog appends each new copy to
     * it.
     */
    private var memoTodoGroupList: ArrayList<MemoTodoGroup>? = null
    /**
     * Built on first use, which is onCreate reading isHideDone.
     */
    private val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }
    private var fabAdd: FloatingActionButton? = null

    /**
     * The group this screen shows, read from the intent. Its id scopes every query here.
     */
    private var currentMemoTodoGroup: MemoTodoGroup? = null
    /**
     * Group picked in the add view for the latest add or edit. doAdd compares it with
     * currentMemoTodoGroup to decide whether the item stays visible, then resets it.
     */
    private var selectMemoTodoGroup: MemoTodoGroup? = null
    /**
     * List handed to MemoTodoAdapter. Every change to it here is followed by a notify call on
     * mAdapter.
     */
    var memoTodos: ArrayList<MemoTodo2>? = null
    private var rvTodo: RecyclerView? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var myHeaderFooterAdapter: MyHeaderFooterAdapter? = null

    /**
     * Calendar marks keyed by each Calendar's toString(). setCalendarSchems fills it in the
     * background.
     */
    private var mSchemes: MutableMap<String, Calendar>? = null
    private var addTodoView: AddTodoView? = null

    var mAdapter: MemoTodoAdapter? = null
    private var currentMemoTodo: MemoTodo2? = null
    private var adjustSizeLinearLayout: AdjustSizeLinearLayout? = null
    private var transView: View? = null

    /**
     * True after an item is tapped for detail, false after the FAB is clicked or long-pressed.
     * doAdd reads it to choose between updating and inserting.
     */
    private var isInEdit = false
    private var tvEmptyTip: TextView? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    /**
     * Day picked in the date dialog. It is copied to currentCalendar only when the dialog is
     * confirmed.
     */
    internal var selectCalendar: java.util.Calendar? = null
    private var dateMenuItem: MenuItem? = null
    /**
     * Day whose items are listed. It starts as the current moment.
     */
    private var currentCalendar = java.util.Calendar.getInstance()
    private var isHideDone: Boolean = false
    /**
     * List position of the item opened for editing. doAdd refreshes or removes that row.
     */
    private var currentPosition = 0
    private var mRecyclerViewDragDropManager: RecyclerViewDragDropManager? = null
    private var mRecyclerViewSwipeManager: RecyclerViewSwipeManager? = null
    private var mRecyclerViewTouchActionGuardManager: RecyclerViewTouchActionGuardManager? = null
    /**
     * Adapter after drag wrapping and then swipe wrapping. It is released with WrapperAdapterUtils
     * in onDestroy.
     */
    private var mWrappedAdapter: RecyclerView.Adapter<*>? = null

    private var compositeDisposable: CompositeDisposable? = null

    companion object {
        private const val GROUP = "group"
        /**
         * The group, which may be null, travels as a Serializable under GROUP. initView
         * dereferences it with !!, so a null group throws there.
         */
        fun start(context: Context, memoTodoGroup: MemoTodoGroup?) {
            val intent = Intent(context, TodoListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(GROUP, memoTodoGroup)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * currentMemoTodoGroup must be read before initView, which uses it at once. isHideDone must be
     * read before setData's query captures it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)
        isHideDone = pm.isHideDone
        setContentView(R.layout.activity_todo_list)
        // A missing extra casts to null rather than failing here.
        currentMemoTodoGroup = intent.getSerializableExtra(GROUP) as MemoTodoGroup?
        selectMemoTodoGroup = this.currentMemoTodoGroup
        initView()
        // Set after initView. The first load's updateView replaces it anyway, on the main thread
        // after onCreate returns.
        mSchemes = arrayMapOf<String, Calendar>()
        // Runs after initView because the title bar copies the title that initView set.
        initTopBar()
    }

    /**
     * Hides any keyboard left open when the screen is restored.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        KeyBoardUtils.hideInputMethod(this)
    }

    /**
     * Builds the add view, the list with its touch, swipe and drag managers, the FAB and keyboard
     * handlers, then starts the first load.
     */
    private fun initView() {
        setTitle(currentMemoTodoGroup!!.content)
        addTodoView = this.findViewById<AddTodoView>(R.id.include_add_todo)
        addTodoView!!.setOperationListener(object : AddTodoView.OperationListener {
            override fun addTodo(memoTodo: MemoTodo2, memoTodoGroup: MemoTodoGroup) {
                doAdd(memoTodo, memoTodoGroup)
            }
        })
        tvEmptyTip = findViewById(R.id.tv_empty_tip)
        addTodoView!!.initData(this, currentMemoTodoGroup!!)
        adjustSizeLinearLayout = findViewById(R.id.all_content)
        transView = findViewById(R.id.trans_view)
        rvTodo = findViewById(R.id.rv_todo)
        coordinatorLayout = findViewById(R.id.coordinator)
        val context: Context = this

        mLayoutManager = LinearLayoutManager(context)

        // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
        mRecyclerViewTouchActionGuardManager = RecyclerViewTouchActionGuardManager()
        // Blocks vertical scrolling while a swipe animation runs.
        mRecyclerViewTouchActionGuardManager!!.setInterceptVerticalScrollingWhileAnimationRunning(true)
        mRecyclerViewTouchActionGuardManager!!.setEnabled(true)
        // drag & drop manager
        mRecyclerViewDragDropManager = RecyclerViewDragDropManager()
        mRecyclerViewDragDropManager!!.setDraggingItemShadowDrawable(ContextCompat.getDrawable(context, R
                .drawable.material_shadow_z3) as NinePatchDrawable?)
        // A drag starts only on long press, not on plain movement.
        mRecyclerViewDragDropManager!!.setInitiateOnLongPress(true)
        mRecyclerViewDragDropManager!!.setInitiateOnMove(false)
        // swipe manager
        mRecyclerViewSwipeManager = RecyclerViewSwipeManager()
        memoTodos = ArrayList<MemoTodo2>()
        // Called before mAdapter exists. The query runs on IO and results arrive later on the main
        // thread, so onNext finds mAdapter set.
        setData()
        mAdapter = MemoTodoAdapter(memoTodos, context)
        // The drag wrapper sits innermost and the swipe wrapper wraps it. MyHeaderFooterAdapter
        // then wraps both, so the RecyclerView sees three layers.
        mWrappedAdapter = this.mRecyclerViewDragDropManager!!.createWrappedAdapter(mAdapter!!)      // wrap for dragging
        mWrappedAdapter = this.mRecyclerViewSwipeManager!!.createWrappedAdapter(mWrappedAdapter!!)      // wrap for swiping
        val animator = DraggableItemAnimator()
        // With change animations off, notifyItemChanged rebinds the row in place instead of
        // cross-fading it.
        animator.supportsChangeAnimations = false

        myHeaderFooterAdapter = MyHeaderFooterAdapter(mWrappedAdapter)
        rvTodo!!.layoutManager = mLayoutManager
        rvTodo!!.adapter = myHeaderFooterAdapter
        rvTodo!!.itemAnimator = animator
        // Below Lollipop, views have no elevation, so a nine-patch shadow decoration is drawn
        // instead.
        if (!supportsViewElevation()) {
            rvTodo!!.addItemDecoration(ItemShadowDecorator((ContextCompat.getDrawable(context, R.drawable.material_shadow_z1) as NinePatchDrawable?)!!))
        }
        rvTodo!!.addItemDecoration(SimpleListDividerDecorator(ContextCompat.getDrawable(context, R.drawable.list_divider_h), true))
        // NOTE:
        // The initialization order is very important! This order determines the priority of touch event handling.
        //
        // priority: TouchActionGuard > Swipe > DragAndDrop
        // touch guard manager  (this class is required to suppress scrolling while swipe-dismiss animation is running)
        mRecyclerViewTouchActionGuardManager!!.attachRecyclerView(rvTodo!!)
        // swipe manager
        mRecyclerViewSwipeManager!!.attachRecyclerView(rvTodo!!)
        // drag & drop manager
        mRecyclerViewDragDropManager!!.attachRecyclerView(rvTodo!!)
        refreshLayout = findViewById(R.id.refreshLayout)
        fabAdd = findViewById<FloatingActionButton>(R.id.fab_add)
        // Opens the add view in insert mode with the keyboard up and hides the FAB.
        fabAdd!!.setOnClickListener {
            isInEdit = false
            addTodoView!!.startAdd(null)
            addTodoView!!.showSoftBoard()
            addTodoView!!.visibility = View.VISIBLE
            fabAdd!!.hide()
        }
        // Long press clears edit mode and starts speech input. The recognized text comes back
        // through onActivityResult.
        fabAdd!!.setOnLongClickListener {
            isInEdit = false
            grandAudioPermission()
            false
        }
        // Refresh and load-more are both disabled, so the layout only wraps the list.
        refreshLayout!!.setEnableRefresh(false)
        refreshLayout!!.setEnableLoadMore(false)

        mAdapter!!.setEventListener(object : MemoTodoAdapter.EventListener {
            // The fail path reinserts memoTodo into memoTodos at position. Deletion goes ahead,
            // through the confirm dialog, only once both calendar permissions are granted.
            override fun onItemSwipeRemoved(position: Int, memoTodo: MemoTodo2) {
                updateView()

                PermissionController()
                    .checkPermissions(this@TodoListActivity,
                        arrayListOf(Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR),
                        success = {
                            confirmDeleteMemoTodo(position, memoTodo)
                        },
                        fail = { permissionsResult ->
                            memoTodos!!.add(position, memoTodo)
                            mAdapter!!.notifyDataSetChanged()
                            updateView()
                            if (permissionsResult.shouldShowRequestPermissionRationale) {
                                toast("请开启访问日历权限")
                            } else {
                                PermissionController().openAppPermissionSetting(this@TodoListActivity,
                                    "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开")
                            }
                        })
            }

            // Status 0 removes this item's records for the shown day. Any other status stamps
            // excuteDate and updateDate with the shown day and inserts one record. Both paths save
            // the item, reload the list and drop the cached marks.
            override fun onItemComplete(memoTodo: MemoTodo2) {

                if (memoTodo.status == 0) {
                    val records = DBManager.getInstance().getMemoTodoRecords2(memoTodo.id,
                        TodoUtils.SDF.format(currentCalendar.time))

                    for (record in records!!) {
                        DBManager.getInstance().daoSession.memoTodoRecord2Dao.delete(record)
                    }
                    memoTodo.updateDate = TodoUtils.SDF.format(currentCalendar.time)

                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                    resetData()
                    resetCalendarSchems()
                } else {
                    memoTodo.excuteDate = TodoUtils.SDF.format(currentCalendar.time)
                    memoTodo.updateDate = TodoUtils.SDF.format(currentCalendar.time)

                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                    val record = MemoTodoRecord2()
                    record.todoId = memoTodo.id
                    record.content = memoTodo.content
                    record.createDate = StringUtil.converToString(Date())
                    record.excuteDate = TodoUtils.SDF.format(currentCalendar.time)
                    DBManager.getInstance().insertTodoRecord2(record)
                    resetData()
                    resetCalendarSchems()
                }

            }

            // Keeps the position and item so a later doAdd in edit mode knows which row to
            // refresh. The detail screen gets the shown day as a string.
            override fun onItemViewClicked(position: Int, memoTodo: MemoTodo2) {
                isInEdit = true
                currentPosition = position
                currentMemoTodo = memoTodo
                TodoDetailActivity.start(this@TodoListActivity, memoTodo, TodoUtils.getDateString(currentCalendar.time))
            }

            // Keeps load-more off while a drag is under way.
            override fun onItemDragStart() {
                refreshLayout!!.setEnableLoadMore(false)
            }

            // Moving one item shifts every item between the two indices, so each index from min to
            // max, inclusive, gets its current list index written as orderNum. For example, a drag
            // from 4 to 1 rewrites indices 1, 2, 3 and 4, and no others.
            override fun onItemDragEnd(from: Int, to: Int) {
                val max = if (from > to) from else to
                val min = if (from > to) to else from
                var i = min
                while (i <= max) {
                    val memoTodo = memoTodos!![i]
                    memoTodo.orderNum = i
                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                    i++
                }
                refreshLayout!!.setEnableLoadMore(false)
            }

            // pm.timingInvestId holds the id of the item being timed. The timer opens when that id
            // is -1 or equals this item's id, and any other id only shows a toast.
            override fun onItemSwipeClock(position: Int, memoTodo: MemoTodo2) {
                //判断是否正在计时
                val timingTodoId = pm.timingInvestId
                if (timingTodoId == -1L || timingTodoId == memoTodo.id) {
                    Timing2Activity.start(this@TodoListActivity, memoTodo.id, false)
                } else {
                    //  意味着正在为其他事件计时
                    toast("不可以一心二用哦...")
                }
            }
        })


        // Keyboard up shows the add view and overlay. Keyboard down hides them only if the add
        // view's isDialogShow() returns true, after resetting its input.
        adjustSizeLinearLayout!!.setSoftKeyBoardListener(object : AdjustSizeLinearLayout.SoftkeyBoardListener {
            override fun keyBoardVisable(height: Int) {
                showHideAddTodoView(false)
                addTodoView!!.updateTvRepeat()
            }

            override fun keyBoardInvisable(height: Int) {
                if (addTodoView!!.isDialogShow()) {
                    addTodoView!!.reInit()
                    showHideAddTodoView(true)
                }
            }
        })

        // A tap on the overlay drops the keyboard, resets the add view and hides only the overlay.
        transView!!.setOnClickListener {
            KeyBoardUtils.hideInputMethod(this)
            addTodoView!!.reInit()
            transView!!.visibility = View.GONE
        }

        // memoTodos is still empty here because the load is asynchronous, so the tip shows until
        // the first onNext calls updateView.
        if (memoTodos!!.size == 0) {
            tvEmptyTip!!.visibility = View.VISIBLE
        } else {
            tvEmptyTip!!.visibility = View.GONE
        }

        myHeaderFooterAdapter!!.addFooterItem()
        // Read synchronously on the main thread.
        memoTodoGroupList = DBManager.getInstance().memoTodoGroups

    }

    //确认删除事件
    fun confirmDeleteMemoTodo(position: Int, memoTodo: MemoTodo2) {
        // Keeps the swiped item and position for the cancel button. Confirm deletes by id. Either
        // button posts EventSizeChange(1).
        currentDeleteMemoTodo = memoTodo
        currentDeleteMemoTodoPosition = position

        MaterialDialog(this).show {
            title(text = "删除")
            message(text = "确定要删除该待办？")
            // The swiped item is already off the list, so only 确定 or 取消 may close this.
            cancelable(false)
            positiveButton(text = "确定") {
                // Only the database row is removed, because the item already left memoTodos with
                // the swipe.
                DBManager.getInstance().deleteMemoTodo2(memoTodo.id)
                EventBus.getDefault().post(EventSizeChange(1))
            }
            negativeButton(text = "取消") {
                // The null check makes the reinsert happen at most once per stored item.
                if (currentDeleteMemoTodo != null) {
                    memoTodos!!.add(currentDeleteMemoTodoPosition, currentDeleteMemoTodo!!)
                    mAdapter!!.notifyDataSetChanged()
                    updateView()
                    currentDeleteMemoTodo = null
                    EventBus.getDefault().post(EventSizeChange(1))
                }
            }
        }
    }

    /**
     * Deletes at once and offers undo through a snackbar instead of a dialog.
     */
    private fun deleteMemoTodo(position: Int, memoTodo: MemoTodo2) {

        // Reminder type 0 is read before the row is deleted, so undo can recreate it.
        val reminder = DBManager.getInstance().getReminder(memoTodo.id, 0)
        //将数据库中的数据删除了
        DBManager.getInstance().deleteMemoTodo2(memoTodo.id)

        currentDeleteMemoTodo = memoTodo

        currentDeleteMemoTodoPosition = position

        Snackbar.make(this.coordinatorLayout!!, "正在删除中...", Snackbar.LENGTH_LONG)
            .setTextColor(ContextCompat.getColor(this, R.color.white))
            .setAction("撤销") {
                if (currentDeleteMemoTodo != null) {
                    // insertTodo2 returns the new row id. The reminder is re-pointed to that id
                    // before it is inserted again.
                    val id = DBManager.getInstance().insertTodo2(currentDeleteMemoTodo)
                    if (null != reminder) {
                        reminder.ownerId = id
                        DBManager.getInstance().insertReminder(reminder)
                        //执行原生的插入事件
                        CalendarReminderUtils.addCalendarEvent(this@TodoListActivity,
                            reminder.title,
                            reminder.content,
                            CalendarReminderUtils.getStartTime2(currentDeleteMemoTodo!!, reminder),
                            reminder.priDay,
                            CalendarReminderUtils.getFreq(currentDeleteMemoTodo!!.repeatRule))
                    }
                    memoTodos!!.add(currentDeleteMemoTodoPosition, currentDeleteMemoTodo!!)
                    mAdapter!!.notifyDataSetChanged()
                    updateView()
                    currentDeleteMemoTodo = null
                    EventBus.getDefault().post(EventSizeChange(1))
                }
            }.show()
        // Posted on delete. Undo posts it again.
        EventBus.getDefault().post(EventSizeChange(1))
    }

    /**
     * Edit mode saves the item under the chosen group, then refreshes its row if it still shows
     * for this day and group, or removes it otherwise. Insert mode gives the item the shown day as
     * startDate, stores it and adds it at the top only if it belongs on screen. Both paths end by
     * resetting the selected group.
     */
    private fun doAdd(memoTodo: MemoTodo2, selectGroup: MemoTodoGroup?) {
        selectMemoTodoGroup = selectGroup
        if (isInEdit) {
            isInEdit = false
            memoTodo.updateDate = StringUtil.converToString(Date())
            memoTodo.groupId = selectMemoTodoGroup!!.id
            DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)

            // needShow decides whether the item belongs on currentCalendar's day under the
            // hide-done setting. It must also stay in this screen's group to keep its row.
            if (TodoUtils.needShow(this, currentCalendar, memoTodo, isHideDone) && selectMemoTodoGroup!!
                    .id == currentMemoTodoGroup!!.id) {
                mAdapter!!.notifyItemChanged(currentPosition)
            } else {
                // Guards removeAt when a reload has shrunk the list since the item was tapped. For
                // example, currentPosition 5 with 3 items only notifies.
                if (memoTodos!!.size > currentPosition) {
                    memoTodos!!.removeAt(currentPosition)
                    mAdapter!!.notifyDataSetChanged()
                } else {
                    mAdapter!!.notifyDataSetChanged()
                }

            }
            resetCalendarSchems()

        } else {
            // selectGroup must not be null here. The speech path passes currentMemoTodoGroup.
            memoTodo.groupId = selectGroup!!.id
            memoTodo.startDate = StringUtil.converToString(currentCalendar.time)

            val id = DBManager.getInstance().insertTodo2(memoTodo)
            // Copies the generated id back so later updates and deletes from the list hit this
            // row.
            memoTodo.id = id
            if (TodoUtils.needShow(this, currentCalendar, memoTodo, isHideDone) && selectMemoTodoGroup!!
                    .id == currentMemoTodoGroup!!.id) {
                memoTodos!!.add(0, memoTodo)
            }
            mAdapter!!.notifyDataSetChanged()


            updateView()
            EventBus.getDefault().post(EventSizeChange(1))
        }
        // Later adds default to this screen's group again.
        selectMemoTodoGroup = currentMemoTodoGroup
        currentMemoTodo = memoTodo


    }

    /**
     * Queries the shown day's items for this group with the hide-done setting on the IO scheduler
     * and delivers them on the main thread. The subscription goes into compositeDisposable, so
     * results that arrive after onDestroy are not delivered.
     */
    private fun setData() {
        Observable.create(ObservableOnSubscribe<ArrayList<MemoTodo2>> { emitter ->
            val memoTodo2s =
                DBManager.getInstance().getMemoTodos2(this@TodoListActivity, currentCalendar,
                    currentMemoTodoGroup!!.id, isHideDone)
            emitter.onNext(memoTodo2s)
            emitter.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<ArrayList<MemoTodo2>> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable!!.add(d)
                }

                override fun onNext(memoTodo2s: ArrayList<MemoTodo2>) {
                    // The list object is refilled rather than replaced, so the instance passed to
                    // MemoTodoAdapter's constructor is the one that changes.
                    memoTodos!!.clear()
                    memoTodos!!.addAll(memoTodo2s)
                    mAdapter!!.notifyDataSetChanged()
                    updateView()
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }
            })
    }

    /**
     * Holds the latest setCalendarSchems subscription. onDestroy disposes it.
     */
    var disposable: Disposable? = null

    private fun supportsViewElevation(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    /**
     * Cancels any drag under way and drops the keyboard before the activity leaves the foreground.
     */
    override fun onPause() {
        mRecyclerViewDragDropManager!!.cancelDrag()
        KeyBoardUtils.hideInputMethod(this)
        super.onPause()

    }

    override fun onDestroy() {
        // Posted first, so other screens learn the group may have changed.
        EventBus.getDefault().post(EventMemoTodoChange())
        super.onDestroy()

        // Disposing stops pending loads from touching views that are about to be released.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }

        if (mRecyclerViewDragDropManager != null) {
            mRecyclerViewDragDropManager!!.release()
            mRecyclerViewDragDropManager = null
        }

        if (mRecyclerViewSwipeManager != null) {
            mRecyclerViewSwipeManager!!.release()
            mRecyclerViewSwipeManager = null
        }

        if (mRecyclerViewTouchActionGuardManager != null) {
            mRecyclerViewTouchActionGuardManager!!.release()
            mRecyclerViewTouchActionGuardManager = null
        }

        // The adapter is detached from the RecyclerView before the wrapper chain is released.
        if (rvTodo != null) {
            rvTodo!!.itemAnimator = null
            rvTodo!!.adapter = null
            rvTodo = null
        }

        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter)
            mWrappedAdapter = null
        }
        mAdapter = null
        mLayoutManager = null
        if (disposable != null && !disposable!!.isDisposed) {
            disposable!!.dispose()
        }
        // Unregistered last, so onEvent cannot fire into the released state.
        EventBus.getDefault().unregister(this)

    }

    /**
     * selectCalendar restarts at now on every open, so confirming without a pick shows today.
     * Marks are computed for currentCalendar's month.
     */
    private fun showDateChooseDialog() {
        selectCalendar = java.util.Calendar.getInstance()
        val contentView =
            layoutInflater.inflate(R.layout.dialog_choose_date, null)
        val cv = contentView.findViewById<CalendarView>(R.id.calendarView)
        val tvDate = contentView.findViewById<TextView>(R.id.tv_date_tip)
        setCalendarSchems(currentCalendar, cv)
        // Paging months moves the selection as well. Inside the current month it lands on today's
        // day number, and in any other month it lands on the 1st.
        cv.setOnMonthChangeListener { year, month ->
            val selectC = java.util.Calendar.getInstance()
            // Day 1 is set before year and month, so a day such as 31 cannot roll into the next
            // month when the target month is shorter.
            selectC.set(java.util.Calendar.DAY_OF_MONTH, 1)
            selectC.set(java.util.Calendar.YEAR, year)
            // The calendar view's months start at 1 and java.util.Calendar's at 0.
            selectC.set(java.util.Calendar.MONTH, month - 1)
            if (TodoUtils.getMonthSpace(TodoUtils.SDF.format(selectC.time), TodoUtils.SDF.format(java.util
                    .Calendar.getInstance().time)) == 0) {
                selectC.set(java.util.Calendar.DAY_OF_MONTH, java.util.Calendar.getInstance()
                    .get(java.util.Calendar.DAY_OF_MONTH))
            } else {
                selectC.set(java.util.Calendar.DAY_OF_MONTH, 1)
            }
            tvDate.text = SimpleDateFormat("yyyy年MM月dd日").format(
                selectC.time)
            selectCalendar = selectC
            // Refreshes the marks for the newly shown month.
            setCalendarSchems(selectCalendar!!, cv)
        }


        cv.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
                // Only user clicks change the selection. Programmatic selections are ignored.
                if (isClick) {
                    val selectC = java.util.Calendar.getInstance()
                    selectC.set(java.util.Calendar.YEAR, calendar.year)
                    selectC.set(java.util.Calendar.MONTH, calendar.month - 1)
                    selectC.set(java.util.Calendar.DATE, calendar.day)
                    val dayOffset = TodoUtils.getDaySpace(TodoUtils.SDF.format(selectC.time),
                        TodoUtils.SDF.format(java.util.Calendar.getInstance().time))
                    // The offset picks the label: 0 and 1 get their own words, -1 gets the
                    // yesterday word, and every other value shows the full date.
                    if (dayOffset != -1) {
                        when (dayOffset) {
                            0 -> tvDate.text = "今天"
                            1 -> tvDate.text = "明天"
                            else -> tvDate.text = SimpleDateFormat("yyyy年MM月dd日").format(
                                selectC.time)
                        }
                    } else {
                        tvDate.text = "昨天"
                    }
                    selectCalendar = selectC
                }
            }

            override fun onCalendarOutOfRange(calendar: Calendar) {
            }


        })

        // Matches the initial selectCalendar, which is now.
        tvDate.text = "今天"
        MaterialDialog(this).show {
            customView(view = contentView, scrollable = true)
            title(text = "日期")
            negativeButton(text = "取消")
            // Applying the day reloads the list for it.
            positiveButton(text = "确定") {
                currentCalendar = selectCalendar!!
                resetData()
                updateDateMenu()
            }
        }

    }

    private fun updateDateMenu() {
        TodoUtils.getDaySpace(TodoUtils.SDF.format(currentCalendar.time),
            TodoUtils.SDF.format(java.util.Calendar.getInstance().time))

    }

    /**
     * Creates a group named by the input, with the current group's color. It then copies every
     * item of the current group into it with status reset to 0 and a new createDate. Empty input
     * only shows a toast.
     */
    fun showCopyGroupDialog() {
        MaterialDialog(this).show {
            title(text = "复制清单")
            input(hint = "请输入清单名称", prefill = currentMemoTodoGroup!!.content + "-副本") { _, text ->
                if (!TextUtils.isEmpty(text)) {
                    val group = MemoTodoGroup()
                    group.content = text.toString()
                    group.createDate = StringUtil.converToString(Date())
                    group.color = currentMemoTodoGroup!!.color
                    val groupId = DBManager.getInstance().insertTodoGroup(group)
                    group.id = groupId
                    // Keeps the in-memory list in step with the table without reloading it.
                    memoTodoGroupList!!.add(group)
                    val memoTodos = DBManager.getInstance()
                        .getMemoTodos2(this@TodoListActivity, currentMemoTodoGroup!!.id, false)
                    for (i in memoTodos.indices) {
                        val item = memoTodos[i]
                        item.groupId = groupId
                        item.status = 0
                        item.createDate = StringUtil.converToString(Date())
                        DBManager.getInstance().insertTodo2(item)
                    }
                    EventBus.getDefault().post(EventSizeChange(1))
                    toast("清单复制成功")

                } else {
                    toast("请输出清单名称")
                }
            }
        }.lifecycleOwner(this)
            .negativeButton(text = "取消")
            .show()
    }

    /**
     * Saves this group's id as the current one in preferences, then reloads the list.
     */
    fun resetData() {
        pm.currentTodoGroupId = currentMemoTodoGroup!!.id
        setData()
    }

    /**
     * Offers the text to any app that accepts plain text, through a chooser.
     */
    private fun share(fullMsg: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.action_share))
        intent.putExtra(Intent.EXTRA_TEXT, fullMsg)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(intent, "Share"))
    }

    /**
     * Also drops the mark cache, so the next date dialog recomputes the month.
     */
    fun updateView() {
        resetCalendarSchems()
        if (memoTodos!!.size == 0) {
            tvEmptyTip!!.visibility = View.VISIBLE
        } else {
            tvEmptyTip!!.visibility = View.GONE
        }
    }

    /**
     * The overlay and the add view share one visibility, and the FAB takes the opposite state.
     */
    fun showHideAddTodoView(isHide: Boolean) {
        transView!!.visibility = if (isHide) View.GONE else View.VISIBLE
        addTodoView!!.visibility = if (isHide) View.GONE else View.VISIBLE
        if (isHide) {
            fabAdd!!.show()
        } else {
            fabAdd!!.hide()
        }
    }

    //在子线程中计算日历标记，保存Disposable以便关闭页面时取消订阅
    private fun setCalendarSchems(calendar: java.util.Calendar, calendarView: CalendarView) {
        // Works on a copy, because the loop moves DAY_OF_MONTH and must not shift currentCalendar
        // or selectCalendar.
        val calendar2 = java.util.Calendar.getInstance()
        calendar2.time = calendar.time
        // The map is taken here, on the main thread, so a reset while this runs doesn't split the
        // month between two maps.
        val schemes = mSchemes!!
        disposable = Observable.just(calendar2)
            .map { c ->
                val memoTodos = DBManager.getInstance()
                    .getMemoTodos2(this@TodoListActivity, currentMemoTodoGroup!!.id, false)
                //得到这个月有多少天
                val rangMax = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
                // One pass per day. For example, a 30-day month gives 30 passes unless a cached
                // day stops the loop.
                for (i in 1..rangMax) {
                    c[java.util.Calendar.DAY_OF_MONTH] = i
                    val fullTimeScheme = Calendar()
                    fullTimeScheme.year = c[java.util.Calendar.YEAR]
                    // Converts back to the calendar view's months, which start at 1.
                    fullTimeScheme.month = c[java.util.Calendar.MONTH] + 1
                    fullTimeScheme.day = c[java.util.Calendar.DATE]
                    fullTimeScheme.schemeColor = ContextCompat.getColor(this@TodoListActivity,
                        R.color.subject_color)
                    // Marks are cached in schemes, keyed by the scheme's toString(). The key is
                    // probed once with each of the three colors this loop can assign. When the day
                    // is already cached, the loop stops, so an already-filled month is not queried
                    // again. resetCalendarSchems() clears the cache to force a fresh pass.
                    if (schemes[fullTimeScheme.toString()] != null) {
                        break
                    }
                    fullTimeScheme.schemeColor = -0x99999a
                    if (schemes[fullTimeScheme.toString()] != null) {
                        break
                    }
                    fullTimeScheme.schemeColor = -0x1
                    if (schemes[fullTimeScheme.toString()] != null) {
                        break
                    }
                    // Items visible on day c are split by status. totalMemoTodos holds status 0
                    // and todayMemoTodos holds every other status.
                    val totalMemoTodos = ArrayList<MemoTodo2>()
                    val todayMemoTodos = ArrayList<MemoTodo2>()
                    for (memoTodo in memoTodos) {
                        if (TodoUtils.needShow(this@TodoListActivity, c, memoTodo, isHideDone)) {
                            if (memoTodo.status == 0) {
                                totalMemoTodos.add(memoTodo)
                            } else {
                                todayMemoTodos.add(memoTodo)
                            }
                        }
                    }

                    // No visible items gives the third color. Any status-0 item gives
                    // subject_color. Otherwise only items with another status are visible, which
                    // gives the second color. For example, two visible items with one at status 0
                    // gives subject_color.
                    if (totalMemoTodos.size + todayMemoTodos.size <= 0) {
                        fullTimeScheme.schemeColor = -0x1
                    } else {
                        if (totalMemoTodos.size > 0) {
                            fullTimeScheme.schemeColor =
                                ContextCompat.getColor(this@TodoListActivity, R.color.subject_color)
                        } else {
                            fullTimeScheme.schemeColor = -0x99999a
                        }
                    }

                    // Cached under the key of the chosen color, which is one of the three keys
                    // probed above.
                    schemes[fullTimeScheme.toString()] = fullTimeScheme
                }
                // The view gets its own copy, as a later pass may add to this map while it draws.
                HashMap(schemes)
            }
            // One pass at a time, so quick month changes don't write the map together.
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { map -> calendarView.setSchemeDate(map) }
    }

    /**
     * Must run after initView, because it copies the title that initView set. The back action
     * finishes the activity, the right text opens the date dialog and the right image opens the
     * menu.
     */
    private fun initTopBar() {
        updateDateMenu()
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.black)
        titleBar.setRightText("日期")
        titleBar.setRightImage(R.mipmap.top_tool_bar_more_black)
        titleBar.setCLickListener({ finish() }, { showDateChooseDialog() })
        titleBar.setRightImageClickListener { showPopupMenuDrawMore(it) }
    }

    private fun showPopupMenuDrawMore(anchorV: View) {
        val popupMenu = PopupMenu(this, anchorV)
        popupMenu.inflate(R.menu.todo_list_menu)
        // The check mark is set from the stored preference each time the menu opens.
        popupMenu.menu.findItem(R.id.action_hide_done).isChecked = pm.isHideDone
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_copy -> showCopyGroupDialog()
                // Toggles hide-done, mirrors it on the item and in preferences, then reloads so
                // the query applies it.
                R.id.action_hide_done -> {
                    if (this@TodoListActivity.isHideDone) {
                        this@TodoListActivity.isHideDone = false
                        item.isChecked = false
                    } else {
                        this@TodoListActivity.isHideDone = true
                        item.isChecked = true
                    }
                    pm.isHideDone = this@TodoListActivity.isHideDone
                    resetData()
                }
                R.id.action_history -> IntentUtil.startActivity(this@TodoListActivity, TodoRecordActivity::class
                    .java, null)
                // Builds the group name, then one line per item currently listed, with ✗ for
                // status 0 and ✓ otherwise. For example, items A at 0 and B at 1 give three lines:
                // the name, ✗A and ✓B.
                R.id.action_share -> {
                    val builder = StringBuilder(currentMemoTodoGroup!!.content)
                    for (i in memoTodos!!.indices) {
                        builder.append("\n")
                        val memoTodo = memoTodos!![i]
                        if (memoTodo.status == 0) {
                            builder.append("✗")
                        } else {
                            builder.append("✓")
                        }
                        builder.append(memoTodo.content)
                    }
                    val string = builder.toString()
                    share(string)
                }
            }
            // Returning false leaves the click unconsumed.
            false
        }
        popupMenu.show()

    }

    /**
     * A new map replaces the old one instead of clearing it. A pass still running keeps filling
     * the map it captured, and the next pass starts empty.
     */
    fun resetCalendarSchems() {
        mSchemes = arrayMapOf()
    }

    private var running = false
    /**
     * Request code 2 is the speech-result branch. Its first string becomes a new item with
     * repeatType 0 and status 0, added through doAdd to this group. A cancel or empty result adds
     * nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        running = false

        if (requestCode == 2) {
            var results = ""
            if (resultCode == Activity.RESULT_OK) {
                // A RESULT_OK result must carry data, which is dereferenced with !!.
                val currentResult = data!!.getStringArrayListExtra("results")
                if (null != currentResult && currentResult.size > 0) {
                    results = "" + currentResult[0]
                }
            } else {
                results += ""
            }
            if (!TextUtils.isEmpty(results)) {
                val item = MemoTodo2()
                item.content = results
                item.repeatType = 0
                item.status = 0
                item.createDate = StringUtil.converToString(Date())
                doAdd(item, currentMemoTodoGroup)
            }
        }

    }

    /**
     * Fired when an item changes on the detail screen. It runs on the posting thread, EventBus's
     * default mode, and reloads the list and clears the marks.
     */
    @Subscribe
    fun onEvent(eventMemoTodoChange: EventMemoTodoDetailChange) {
        resetData()
        resetCalendarSchems()
    }

    private var asr: AsrController? = null

    /**
     * Once audio permission is granted, the controller is created if needed and started.
     */
    private fun grandAudioPermission() {
        AsrController.askPermission(this) {
            initAsr()
            start()
        }
    }

    // 说出的文字走onActivityResult里已有的语音结果分支，作为本清单的待办经doAdd添加
    private fun initAsr() {
        // Created once and reused. Each recognized text is fed to onActivityResult as a successful
        // request-code-2 result.
        if (asr == null) asr = AsrController(this) {
            onActivityResult(2, Activity.RESULT_OK, Intent().putStringArrayListExtra("results", arrayListOf(it)))
        }
    }

    /**
     * Requires initAsr to have run first, because asr is dereferenced with !!.
     */
    fun start() {
        asr!!.start()
    }

}

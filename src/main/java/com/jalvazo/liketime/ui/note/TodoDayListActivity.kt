package com.jalvazo.liketime.ui.note

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import android.widget.Toast

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.MemoTodoDayAdapter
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
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.view.AddTodoView
import com.jalvazo.liketime.view.AdjustSizeLinearLayout
import com.jalvazo.liketime.view.MyHeaderFooterAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldalin.base.extentions.arrayMapOf
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.permission.Permission
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import me.drakeet.multitype.Items

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Registers on EventBus while alive. onDestroy posts EventMemoTodoChange and then releases the
 * drag, swipe and touch-guard managers, the wrapped adapters and the Rx subscriptions.
 */
class TodoDayListActivity : BaseFragmentActivity() {
    private var rvTodo: RecyclerView? = null
    private val pm: PreferenceManager by lazy { PreferenceManager(this) }
    /**
     * Every group from the database, loaded once in onCreate and only used to pick a fallback
     * group.
     */
    private var memoTodoGroupList: List<MemoTodoGroup>? = null
    private var currentMemoTodoGroup: MemoTodoGroup? = null
    private var selectMemoTodoGroup: MemoTodoGroup? = null
    internal var todoDayAdapter: MemoTodoDayAdapter? = null
    private var mRecyclerViewDragDropManager: RecyclerViewDragDropManager? = null
    private var mRecyclerViewSwipeManager: RecyclerViewSwipeManager? = null
    private var mRecyclerViewTouchActionGuardManager: RecyclerViewTouchActionGuardManager? = null
    /**
     * Shared rows for the adapter, mixing MemoTodoGroup headers and MemoTodo2 items. setData
     * replaces its contents in place so the adapter keeps the same list instance; swipe removal
     * and undo also change it.
     */
    internal var items: Items? = null
    private var mWrappedAdapter: RecyclerView.Adapter<*>? = null
    private var mLayoutManager: LinearLayoutManager? = null
    private var fabAdd: FloatingActionButton? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var addTodoView: AddTodoView? = null
    private val currentCalendar = java.util.Calendar.getInstance()
    private var isHideDone: Boolean = false
    private var mSchemes: Map<String, Calendar>? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var isDoAdd: Boolean = false
    private var adjustSizeLinearLayout: AdjustSizeLinearLayout? = null
    private var tvEmptyTip: TextView? = null
    private var transView: View? = null
    /**
     * Undo state for the latest swipe deletion. The snackbar action reads it and clears it after
     * restoring.
     */
    private var currentDeleteMemoTodo: MemoTodo2? = null
    private var currentDeleteMemoTodoPosition: Int = 0
    /**
     * Token for the delayed startAdd posted in initView, so onDestroy can cancel it before it
     * fires.
     */
    private val addStartHandleToken = "addStartHandleToken"
    private var currentPosition: Int = 0
    var disposable: Disposable? = null
    private var currentMemoTodo: MemoTodo2? = null
    private var coordinatorLayout: CoordinatorLayout? = null
    private var myHeaderFooterAdapter: MyHeaderFooterAdapter? = null
    private var isInEdit: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)
        isHideDone = pm.isHideDone
        setContentView(R.layout.activity_todo_day_list)
        currentMemoTodoGroup = intent.getSerializableExtra(GROUP) as MemoTodoGroup?
        currentCalendar.time = TodoUtils.getDate(intent.getStringExtra(DATE))
        isDoAdd = intent.getBooleanExtra(DOADD, false)

        memoTodoGroupList = DBManager.getInstance().memoTodoGroups
        // Fall back to the first group when none was passed in
        if (currentMemoTodoGroup == null) {
            if (!memoTodoGroupList!!.isEmpty()) {
                currentMemoTodoGroup = memoTodoGroupList!![0]
                selectMemoTodoGroup = currentMemoTodoGroup
            }
        }
        // Without any group, initView is skipped, a toast is shown and the activity finishes.
        if (currentMemoTodoGroup != null) {
            initView()
            mSchemes = arrayMapOf()
        } else {
            toast("你还没创建清单，请先创建一个哦~", Toast.LENGTH_SHORT)
            finish()
        }
        initTopBar()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        running = false
        if (requestCode == 2) {
            var result = ""
            if (resultCode == Activity.RESULT_OK) {
                var results: ArrayList<String>? = data!!.getStringArrayListExtra("results")
                if (results != null && results.size > 0) {
                    result += results[0]
                }
            } else {
                result += "" + ""
            }
            if (!TextUtils.isEmpty(result)) {
                val memoTodo = MemoTodo2()
                memoTodo.content = result
                memoTodo.repeatType = 0
                memoTodo.status = 0
                memoTodo.createDate = StringUtil.converToString(Date())
                doAdd(memoTodo, currentMemoTodoGroup)
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        KeyBoardUtils.hideInputMethod(this)
    }

    override fun onPause() {
        // Cancels any drag still in progress so it does not outlive the paused screen.
        mRecyclerViewDragDropManager!!.cancelDrag()
        KeyBoardUtils.hideInputMethod(this)
        super.onPause()
    }

    override fun onDestroy() {
        EventBus.getDefault().post(EventMemoTodoChange())
        super.onDestroy()
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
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
        // The item animator and adapter are detached before WrapperAdapterUtils.releaseAll unwraps
        // the drag and swipe adapter chain.
        if (rvTodo != null) {
            rvTodo!!.itemAnimator = null
            rvTodo!!.adapter = null
            rvTodo = null
        }
        if (mWrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(mWrappedAdapter)
            mWrappedAdapter = null
        }
        todoDayAdapter = null
        mLayoutManager = null
        if (disposable != null) {
            if (!disposable!!.isDisposed) {
                disposable!!.dispose()
            }
        }
        // Cancels a pending auto-start of the add view so it cannot run after the views are gone.
        UiHandler.remove(addStartHandleToken)

        EventBus.getDefault().unregister(this)
    }

    private fun initTopBar() {
        val layoutParams = findViewById<CommonTitleView>(R.id.title_bar).layoutParams
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        // Reuses the activity title that initView set to a relative day label or a month-day date.
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setRightImage(R.mipmap.top_tool_bar_more_black)
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener(
            {
                KeyBoardUtils.hideInputMethod(this)
                finish()
            }, { })
        findViewById<CommonTitleView>(R.id.title_bar).setRightImageClickListener(View.OnClickListener { v: View ->
            showPopupMenuDrawMore(v)
        })
    }

    /**
     * Builds the overflow menu. The hide-done item's checked state is read from the stored
     * preference each time the menu opens.
     */
    private fun showPopupMenuDrawMore(view: View) {
        val popup = PopupMenu(this, view)
        popup.inflate(R.menu.todo_day_list_menu)
        popup.menu.findItem(R.id.action_hide_done).isChecked = pm.isHideDone
        popup.setOnMenuItemClickListener { item ->
            val id = item.itemId
            if (id == R.id.action_hide_done) {
                if (isHideDone) {
                    isHideDone = false
                    item.isChecked = false
                } else {
                    isHideDone = true
                    item.isChecked = true
                }
                pm.isHideDone = isHideDone
                resetData()
                return@setOnMenuItemClickListener false
            } else if (id == R.id.action_history) {
                IntentUtil.startActivity(this, TodoRecordActivity::class.java, null)
            } else if (id == R.id.action_share) {
                var stringBuilder = StringBuilder()
                for (i in 0 until items!!.size) {
                    if (items!![i] is MemoTodo2) {
                        val memoTodo = items!![i] as MemoTodo2
                        if (memoTodo.status == 0) {
                            stringBuilder.append("✗")
                        } else {
                            stringBuilder.append("✓")
                        }
                        stringBuilder.append(memoTodo.content)
                    } else {
                        stringBuilder.append("-").append((items!![i] as MemoTodoGroup).content)
                            .append("-")
                    }
                    stringBuilder.append("\n")
                }
                var content = stringBuilder.toString()
                share(content)
            }
            false
        }
        popup.show()
    }

    private fun initView() {
        // The offset between the shown day and today picks the title: -1, 0 and 1 get fixed
        // relative labels, and any other offset shows month and day.
        val day = TodoUtils.getDaySpace(
            TodoUtils.SDF.format(currentCalendar.time),
            TodoUtils.SDF.format(java.util.Calendar.getInstance().time)
        )
        title = when (day) {
            -1 -> "昨天"
            0 -> "今天"
            1 -> "明天"
            else -> SimpleDateFormat("MM月dd日").format(currentCalendar.time)
        }
        addTodoView = findViewById(R.id.include_add_todo)

        addTodoView!!.setOperationListener(object : AddTodoView.OperationListener {
            override fun addTodo(memoTodo: MemoTodo2, memoTodoGroup: MemoTodoGroup) {
                doAdd(memoTodo, memoTodoGroup)
            }
        })
        tvEmptyTip = findViewById(R.id.tv_empty_tip)
        // The add view starts with the current group as its default.
        addTodoView!!.initData(this, currentMemoTodoGroup!!)

        adjustSizeLinearLayout = findViewById(R.id.all_content)

        transView = findViewById(R.id.trans_view)

        rvTodo = findViewById(R.id.rv_todo)
        coordinatorLayout = findViewById(R.id.coordinator)

        mLayoutManager = LinearLayoutManager(this)

        mRecyclerViewTouchActionGuardManager = RecyclerViewTouchActionGuardManager()
        // Blocks vertical scrolling while a swipe or drag animation is running.
        mRecyclerViewTouchActionGuardManager!!.setInterceptVerticalScrollingWhileAnimationRunning(true)
        mRecyclerViewTouchActionGuardManager!!.isEnabled = true

        mRecyclerViewDragDropManager = RecyclerViewDragDropManager()
        mRecyclerViewDragDropManager!!.setDraggingItemShadowDrawable(
            ContextCompat.getDrawable(
                this@TodoDayListActivity, R.drawable.material_shadow_z3
            ) as NinePatchDrawable
        )

        // Dragging starts only on a long press, not on a plain move.
        mRecyclerViewDragDropManager!!.setInitiateOnLongPress(true)
        mRecyclerViewDragDropManager!!.setInitiateOnMove(false)

        mRecyclerViewSwipeManager = RecyclerViewSwipeManager()

        // The list is created before setData because setData's callback fills this same instance.
        // The load is asynchronous, so the adapter below starts with an empty list and is notified
        // later on the main thread.
        items = Items()
        setData()
        todoDayAdapter = MemoTodoDayAdapter(items, this)
        // The wrapping order is: the drag manager wraps the base adapter, the swipe manager wraps
        // that, and MyHeaderFooterAdapter wraps the result. The RecyclerView only sees the
        // outermost adapter.
        mWrappedAdapter = mRecyclerViewDragDropManager!!.createWrappedAdapter(todoDayAdapter!!)
        mWrappedAdapter = mRecyclerViewSwipeManager!!.createWrappedAdapter(mWrappedAdapter!!)

        val animator = DraggableItemAnimator()
        animator.supportsChangeAnimations = false

        myHeaderFooterAdapter = MyHeaderFooterAdapter(mWrappedAdapter)
        rvTodo!!.layoutManager = mLayoutManager
        rvTodo!!.adapter = myHeaderFooterAdapter
        rvTodo!!.itemAnimator = animator

        // The shadow decoration is added only below Lollipop, where view elevation is not
        // available.
        if (!supportsViewElevation()) {
            rvTodo!!.addItemDecoration(
                ItemShadowDecorator(
                    ContextCompat.getDrawable(
                        this@TodoDayListActivity,
                        R.drawable.material_shadow_z1
                    ) as NinePatchDrawable
                )
            )
        }
        rvTodo!!.addItemDecoration(
            SimpleListDividerDecorator(
                ContextCompat.getDrawable(
                    this@TodoDayListActivity,
                    R.drawable.list_divider_h
                ), true
            )
        )
        // The managers are attached only after the layout manager, adapter and animator are set on
        // the RecyclerView.
        mRecyclerViewTouchActionGuardManager!!.attachRecyclerView(rvTodo!!)
        mRecyclerViewSwipeManager!!.attachRecyclerView(rvTodo!!)
        mRecyclerViewDragDropManager!!.attachRecyclerView(rvTodo!!)
        refreshLayout = this.findViewById(R.id.refreshLayout)
        fabAdd = findViewById(R.id.fab_add)

        fabAdd!!.setOnClickListener(View.OnClickListener {

            startAdd()
        })
        // A long press starts voice input. It requests audio permission, creates the speech
        // controller once, then starts listening.
        fabAdd!!.setOnLongClickListener(View.OnLongClickListener {
            isInEdit = false
            grandAudioPermission()
            return@OnLongClickListener false
        })
        // Refresh and load-more stay off, so this layout only acts as a container.
        refreshLayout!!.setEnableRefresh(false)
        refreshLayout!!.setEnableLoadMore(false)
        todoDayAdapter!!.setEventListener(object : MemoTodoDayAdapter.EventListener {
            // Called after the adapter has already removed the row. Deletion goes ahead only once
            // calendar read and write permissions are granted, because undo may re-create a
            // calendar event.
            override fun onItemSwipeRemoved(position: Int, memoTodo: MemoTodo2) {
                updateView()
                val permissionController = PermissionController()
                permissionController.checkPermissions(
                    this@TodoDayListActivity,
                    arrayListOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    ),
                    {
                        deleteMemoTodo(position, memoTodo)
                    },
                    { it: Permission ->
                        // Permission refused: put the swiped item back
                        items!!.add(position, memoTodo)
                        todoDayAdapter!!.notifyDataSetChanged()
                        updateView()
                        if (it.shouldShowRequestPermissionRationale) {
                            toast("请开启访问日历权限")
                        } else {
                            PermissionController().openAppPermissionSetting(
                                this@TodoDayListActivity,
                                "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开"
                            )
                        }
                    }
                )

            }

            override fun onItemComplete(memoTodo: MemoTodo2) {
                if (memoTodo.status == 0) {

                    val memoTodoRecords2 = DBManager.getInstance().getMemoTodoRecords2(
                        memoTodo.id,
                        TodoUtils.SDF.format(currentCalendar.time)
                    )
                    for (memoTodoRecord2 in memoTodoRecords2) {

                        DBManager.getInstance().daoSession.memoTodoRecord2Dao.delete(memoTodoRecord2)
                    }


                    memoTodo.updateDate = TodoUtils.SDF.format(currentCalendar.time)
                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                    resetData()
                } else {
                    memoTodo.excuteDate = TodoUtils.SDF.format(currentCalendar.time)
                    memoTodo.updateDate = TodoUtils.SDF.format(currentCalendar.time)
                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                    val memoTodoRecord2 = MemoTodoRecord2()
                    memoTodoRecord2.todoId = memoTodo.id
                    memoTodoRecord2.content = memoTodo.content
                    memoTodoRecord2.createDate = StringUtil.converToString(Date())
                    memoTodoRecord2.excuteDate = TodoUtils.SDF.format(currentCalendar.time)
                    DBManager.getInstance().insertTodoRecord2(memoTodoRecord2)
                    resetData()
                }
            }

            override fun onItemViewClicked(position: Int, memoTodo: MemoTodo2) {
                isInEdit = true
                currentPosition = position
                currentMemoTodo = memoTodo
                currentMemoTodoGroup = currentMemoTodo!!.memoTodoGroup
                TodoDetailActivity.start(
                    this@TodoDayListActivity, memoTodo, TodoUtils.getDateString(
                        currentCalendar.time
                    )
                )
            }

            override fun onItemDragStart() {
                refreshLayout!!.setEnableLoadMore(false)
            }

            override fun onItemDragEnd(fromPosition: Int, toPosition: Int) {
                // Renumber every item in the moved range
                val s = if (fromPosition > toPosition) toPosition else fromPosition
                val e = if (fromPosition > toPosition) fromPosition else toPosition
                // Each row's orderNum becomes its index in `items`, and header rows count toward
                // that index. For example, a drag from 5 to 2 rewrites rows 2 through 5 with
                // orderNum 2, 3, 4 and 5.
                for (i in s..e) {
                    var memoTodo = items!![i] as MemoTodo2
                    memoTodo.orderNum = i
                    DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
                }
                refreshLayout!!.setEnableLoadMore(false)
            }

            override fun onItemSwipeClock(position: Int, memoTodo: MemoTodo2) {
                var currentTimingInvestId = pm.timingInvestId
                if (currentTimingInvestId == -1L || currentTimingInvestId == memoTodo.id) {
                    Timing2Activity.start(this@TodoDayListActivity, memoTodo.id, false)
                } else {
                    toast("不可以一心二用哦...")
                }
            }
        })
        adjustSizeLinearLayout!!.setSoftKeyBoardListener(object :
            AdjustSizeLinearLayout.SoftkeyBoardListener {

            // A visible keyboard shows the add view and overlay, and updateTvRepeat refreshes the
            // add view's repeat text.
            override fun keyBoardVisable(height: Int) {
                showHideAddTodoView(false)
                addTodoView!!.updateTvRepeat()
            }

            override fun keyBoardInvisable(height: Int) {
                // When the keyboard hides while the add dialog is showing, the add view is reset
                // and hidden, and the FAB comes back.
                if (addTodoView!!.isDialogShow()) {
                    addTodoView!!.reInit()
                    showHideAddTodoView(true)
                }
            }
        })
        // Tapping the dim overlay hides the keyboard and resets the add view.
        transView!!.setOnClickListener {
            KeyBoardUtils.hideInputMethod(this)
            addTodoView!!.reInit()
            transView!!.visibility = View.GONE
        }
        if (items!!.size == 0) {
            tvEmptyTip!!.visibility = View.VISIBLE
        } else {
            tvEmptyTip!!.visibility = View.GONE
        }
        // The footer row is added once, after the adapter chain is attached.
        myHeaderFooterAdapter!!.addFooterItem()
        // When started with DOADD, the add view opens 500 ms later. The token lets onDestroy
        // cancel it.
        if (isDoAdd) {
            UiHandler.postDelayed({
                startAdd()
            }, addStartHandleToken, 500L)

        }
    }

    internal fun deleteMemoTodo(position: Int, memoTodo: MemoTodo2) {
        val reminder = DBManager.getInstance().getReminder(memoTodo.id, 0)
        DBManager.getInstance().deleteMemoTodo2(memoTodo.id)
        currentDeleteMemoTodo = memoTodo
        currentDeleteMemoTodoPosition = position
        val snackbar = Snackbar.make(
            coordinatorLayout!!,
            "正在删除中...",
            Snackbar.LENGTH_LONG
        )
            .setTextColor(ContextCompat.getColor(this, R.color.white))
            .setAction("撤销") {
                // Undo: restore the todo and its calendar reminder
                if (currentDeleteMemoTodo != null) {
                    val id =
                        DBManager.getInstance().insertTodo2(currentDeleteMemoTodo)
                    if (reminder != null) {
                        reminder.ownerId = id
                        DBManager.getInstance().insertReminder(reminder)
                        CalendarReminderUtils.addCalendarEvent(
                            this,
                            reminder.title,
                            reminder.content,
                            CalendarReminderUtils.getStartTime2(currentDeleteMemoTodo, reminder),
                            reminder.priDay,
                            CalendarReminderUtils.getFreq(currentDeleteMemoTodo!!.repeatRule)

                        )
                    }
                    items!!.add(currentDeleteMemoTodoPosition, currentDeleteMemoTodo)
                    todoDayAdapter!!.notifyDataSetChanged()
                    updateView()
                    currentDeleteMemoTodo = null
                    EventBus.getDefault().post(EventSizeChange(1))
                }
            }
        snackbar.show()

        EventBus.getDefault().post(EventSizeChange(1))
    }

    private fun startAdd() {
        // Clears edit mode, opens an empty add view with the keyboard, and hides the FAB.
        isInEdit = false
        addTodoView!!.startAdd(null)
        addTodoView!!.showSoftBoard()
        addTodoView!!.visibility = View.VISIBLE
        fabAdd!!.hide()
    }

    private fun setData() {
        // The query runs on the io scheduler and results are delivered on the main thread. The
        // subscription is added to compositeDisposable, which onDestroy disposes, so no callback
        // arrives after teardown.
        Observable.create(ObservableOnSubscribe<Items> { observableEmitter ->
            val items = Items()
            var todos = DBManager.getInstance()
                .getMemoTodos2(this@TodoDayListActivity, currentCalendar, isHideDone)
            // Insert a group header before each run of todos of the same group
            if (todos.size > 0) {
                var memoTodoGroup = DBManager.getInstance().getMemoTodoGroup(todos[0].groupId)
                items.add(memoTodoGroup)
                for (i in 0 until todos.size) {
                    if (memoTodoGroup != null && todos[i].groupId != memoTodoGroup.id) {
                        memoTodoGroup = DBManager.getInstance().getMemoTodoGroup(todos[i].groupId)
                        items.add(memoTodoGroup)
                    }
                    todos[i].memoTodoGroup = memoTodoGroup
                    items.add(todos[i])
                }
            }
            observableEmitter.onNext(items)
            observableEmitter.onComplete()
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Items> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable!!.add(d)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {

                }

                override fun onNext(items: Items) {
                    // The shared list is cleared and refilled instead of replaced, because the
                    // adapter holds this same instance.
                    this@TodoDayListActivity.items!!.clear()
                    this@TodoDayListActivity.items!!.addAll(items)
                    todoDayAdapter!!.notifyDataSetChanged()
                    updateView()
                }
            })
    }

    private fun doAdd(
        memoTodo: MemoTodo2,
        memoTodoGroup: MemoTodoGroup?
    ) {
        selectMemoTodoGroup = memoTodoGroup
        if (isInEdit) {
            isInEdit = false
            memoTodo.updateDate = StringUtil.converToString(Date())
            memoTodo.groupId = selectMemoTodoGroup!!.id
            DBManager.getInstance().daoSession.memoTodo2Dao.update(memoTodo)
            resetData()
        } else {
            memoTodo.groupId = memoTodoGroup!!.id
            memoTodo.startDate = StringUtil.converToString(currentCalendar.time)
            memoTodo.id = DBManager.getInstance().insertTodo2(memoTodo)
            EventBus.getDefault().post(EventSizeChange(1))
            if (TodoUtils.needShow(this, currentCalendar,
                    memoTodo,
                    isHideDone
                )
            ) {
                resetData()
            }
        }
        selectMemoTodoGroup = currentMemoTodoGroup
        currentMemoTodo = memoTodo
    }

    private fun supportsViewElevation(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }

    fun resetData() {
        // Needs a non-null currentMemoTodoGroup. It stores that group's id as the current-group
        // preference before reloading.
        pm.setCurrentTodoGroupId(currentMemoTodoGroup!!.id)
        this@TodoDayListActivity.setData()
    }

    private fun share(content: String) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        //设置分享列表的标题，并且每次都显示分享列表
        shareIntent.putExtra(
            Intent.EXTRA_SUBJECT,
            getString(R.string.action_share)
        )
        shareIntent.putExtra(Intent.EXTRA_TEXT, content)
        // The share chooser is launched as a new task with a fixed subject taken from a string
        // resource.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(Intent.createChooser(shareIntent, "Share"))
    }

    internal fun updateView() {
        // Header rows count as items, so the empty tip stays hidden whenever any row exists.
        if (items!!.size == 0) {
            tvEmptyTip!!.visibility = View.VISIBLE
        } else {
            tvEmptyTip!!.visibility = View.GONE
        }
    }

    // 说出的文字走onActivityResult里已有的语音结果分支，作为本清单的待办经doAdd添加
    private fun initAsr() {
        // Created lazily on the first granted long press and then kept for the activity's
        // lifetime, so later long presses reuse it.
        if (asr == null) asr = AsrController(this) {
            onActivityResult(2, Activity.RESULT_OK, Intent().putStringArrayListExtra("results", arrayListOf(it)))
        }
    }

    private var running: kotlin.Boolean = false

    private var asr: AsrController? = null

    private fun grandAudioPermission() {
        AsrController.askPermission(this) {
            initAsr()
            start()
        }
    }

    /**
     * Needs asr to be set; grandAudioPermission calls initAsr just before this.
     */
    fun start() {
        asr!!.start()
    }

    fun showHideAddTodoView(isHide: Boolean) {
        // The overlay and the add view always change together, and the FAB always gets the
        // opposite state.
        transView!!.visibility = if (isHide) View.GONE else View.VISIBLE
        addTodoView!!.visibility = if (isHide) View.GONE else View.VISIBLE
        if (isHide) {
            fabAdd!!.show()
        } else {
            fabAdd!!.hide()
        }
    }

    /**
     * No thread mode is set, so this runs on the posting thread. setData still moves its query to
     * the io scheduler itself.
     */
    @Subscribe
    fun onEvent(eventMemoTodoDetailChange: EventMemoTodoDetailChange) {
        resetData()
    }

    companion object {
        private const val GROUP = "group"
        private const val DATE = "date"
        private const val DOADD = "doAdd"

        /**
         * This variant leaves DOADD out, so onCreate reads it as false. A null group makes
         * onCreate fall back to the first stored group.
         */
        fun start(context: Context, group: MemoTodoGroup?, date: String?) {
            val intent = Intent(context, TodoDayListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(GROUP, group)
            bundle.putString(DATE, date)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }

        /**
         * Same as the other start, but isAdd decides whether the add view opens on its own after
         * launch.
         */
        fun start(context: Context, group: MemoTodoGroup?, date: String?, isAdd: Boolean) {
            val intent = Intent(context, TodoDayListActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(GROUP, group)
            bundle.putString(DATE, date)
            bundle.putBoolean(DOADD, isAdd)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}

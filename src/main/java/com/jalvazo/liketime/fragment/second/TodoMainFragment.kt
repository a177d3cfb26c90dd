package com.jalvazo.liketime.fragment.second

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.TodoTimeTypeBean
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodo2
import com.jalvazo.liketime.domain.MemoTodoGroup
import com.jalvazo.liketime.event.EventAdd
import com.jalvazo.liketime.event.EventMemoTodoChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.TodoGroupProvider
import com.jalvazo.liketime.provider.TodoTimeTypeProvider
import com.jalvazo.liketime.ui.note.TodoDayListActivity
import com.jalvazo.liketime.ui.note.TodoListActivity
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.view.ActionCallback
import com.jalvazo.liketime.view.MyItemTouchHelperCallback
import com.jalvazo.liketime.view.SwipeItemLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar
import java.util.Collections
import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The fragment is also the ActionCallback handed to MyItemTouchHelperCallback, so drag gestures on
 * the list arrive at startMove, onMove and endMove below.
 */
class TodoMainFragment : BaseFragment() , ActionCallback{
    private var linearLayoutManager: LinearLayoutManager? = null

    private var isLoad: Boolean = false

    private var rvTodoRecord: RecyclerView? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * Backing list shared with multiTypeAdapter. After a load it holds the today and tomorrow
     * rows, then the groups, then the create row, so a list with no groups has exactly 3 entries.
     */
    private var items: Items? = null
    private var todoGroupProvider: TodoGroupProvider? = null
    private var todoTimeTypeProvider: TodoTimeTypeProvider? = null

    private var myItemTouchHelperCallback: MyItemTouchHelperCallback? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    var isEdit: Boolean = false
    /**
     * Taken from index 0 of the group query on the IO thread during loadData. It stays null until
     * a load finds a group, and the EventAdd handler uses it as the target for quick adds.
     */
    private var firstMemoTodoGroup: MemoTodoGroup? = null
    /**
     * Group the open dialog works on. Row callbacks assign it, and the add dialog replaces it with
     * a fresh MemoTodoGroup when isEdit is false.
     */
    var memoTodoGroup : MemoTodoGroup? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var mDrawableBuilder: TextDrawable? = null
    private var isHideDone: Boolean = false
    private var refreshLayout:SmartRefreshLayout? = null

    val pm:PreferenceManager by lazy {
        PreferenceManager(requireContext())
    }

    /**
     * True until the first result is shown, so the bottom-up layout animation plays once per
     * fragment instance.
     */
    private var needAnimation = true

    /**
     * Called first in initView. The isRegistered check keeps a repeated call from registering
     * twice, which EventBus rejects with an exception.
     */
    private fun onBeforeInit(){
        isHideDone = pm.isHideDone
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        compositeDisposable = CompositeDisposable()
    }

    fun loadData(){
        // Only one load runs at a time. A call made while a load is in flight is dropped, not
        // queued, and isLoad is cleared in onComplete or onError.
        if (!isLoad){
            isLoad = true
            // The body runs on an IO thread. Example: with groups A and B in the database, the
            // emitted list is today (type 0), tomorrow (type 1), A, B, create (type 4), five
            // entries in all.
            Observable.create<Items> {
                val group = Items()
                val today = Calendar.getInstance()
                val memoTodo2s = DBManager.getInstance().getMemoTodos2(requireContext(), today, pm.isHideDone)
                group.add(TodoTimeTypeBean(0, "今天", memoTodo2s.size))
                today.add(Calendar.DAY_OF_MONTH, 1)
                val morrowTodo2s =  DBManager.getInstance().getMemoTodos2(requireContext(), today, pm.isHideDone)
                group.add(TodoTimeTypeBean(1, "明天", morrowTodo2s.size))

                val memoTodoGroups = DBManager.getInstance().memoTodoGroups

                if (memoTodoGroups != null && memoTodoGroups.size > 0 ){
                    firstMemoTodoGroup = memoTodoGroups[0]
                }

                // Group counts are queried with the current moment, so each group's number is its
                // count for today.
                val current = Calendar.getInstance()
                memoTodoGroups?.forEach {
                    val todoGroup = it
                    val todos2 = DBManager.getInstance().getMemoTodos2(requireContext(), current, todoGroup.getId(), pm.isHideDone)
                    todoGroup.numbers = todos2.size
                    group.add(todoGroup);
                }
                group.add(TodoTimeTypeBean(4, "创建清单",-1))

                it.onNext(group)
                it.onComplete()
            }.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object:Observer<Items>{
                        override fun onSubscribe(d: Disposable) {
                            compositeDisposable!!.add(d)
                        }

                        override fun onComplete() {
                            isLoad = false
                        }

                        override fun onNext(t: Items) {
                            // Runs on the main thread. The list is refilled in place because the
                            // adapter holds this same Items instance.
                            items!!.clear()
                            items!!.addAll(t)
                            multiTypeAdapter!!.notifyDataSetChanged()
                            if (needAnimation){
                                needAnimation = false
                                rvTodoRecord!!.scheduleLayoutAnimation()
                            }
                        }

                        // Clearing isLoad lets a later call try again; the list keeps whatever
                        // rows it had before.
                        override fun onError(e: Throwable) {
                            e.printStackTrace()
                            isLoad = false
                        }
                    })
        }
    }

    private fun showAddTodoGroupDialog() {
        val customView = layoutInflater.inflate(R.layout.dialog_add_todo_group, null)
        val ivDot = customView.findViewById<ImageView>(R.id.iv_dot)
        val editText = customView.findViewById<EditText>(R.id.et_add_group)
        val rvColors = customView.findViewById<RecyclerView>(R.id.rv_colors)

        // Colors come from a string array resource; the first entry is the default color for a new
        // group.
        val colorArr = resources.getStringArray(R.array.array_colors3)
        val colorList = colorArr.toList()
        val colors = Items(colorList)

        // A new group starts with the first color. An edit starts from the group's stored color
        // and name, with the cursor placed at the end of the name.
        if (!isEdit) {
            this@TodoMainFragment.memoTodoGroup = MemoTodoGroup()
            memoTodoGroup!!.color = colors[0] as String
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(colors[0] as String))
            ivDot.setImageDrawable(mDrawableBuilder)
        } else {
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(memoTodoGroup!!.color))
            ivDot.setImageDrawable(mDrawableBuilder)
            editText.setText(memoTodoGroup!!.content)
            editText.setSelection(editText.text.length)
        }

        // A span count of 3 with horizontal orientation lays the color swatches out in three rows
        // that scroll sideways.
        rvColors.layoutManager = GridLayoutManager(requireContext(), 3, RecyclerView.HORIZONTAL, false)

        // Starts from the group's current color, so confirming without picking keeps that color.
        var pickedColor = memoTodoGroup!!.color
        val mAdapter = MultiTypeAdapter(colors)
        mAdapter.register(String::class.java, ColorProvider(requireContext()) { position, color ->
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(color))
            ivDot.setImageDrawable(mDrawableBuilder)
            // Picks are held in pickedColor. Only the positive button applies it to the group and
            // writes the group to the database.
            pickedColor = color
        })
        rvColors.adapter = mAdapter

        MaterialDialog(requireContext())
                .customView(view = customView, scrollable = true)
                .title(text = if (isEdit) "编辑" else "添加清单")
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {
                    // Trimming drops leading and trailing spaces and control characters, so a name
                    // made only of blanks counts as empty and nothing is saved.
                    if (TextUtils.isEmpty(editText.text.toString().trim { it <= ' ' })) {
                        toast("请输入清单名称")
                    } else {
                        this@TodoMainFragment.memoTodoGroup!!.content = editText.text.toString().trim { it <= ' ' }
                        this@TodoMainFragment.memoTodoGroup!!.color = pickedColor
                        // An edit updates the existing database row; a new group gets its
                        // createDate stamped and is inserted.
                        if (isEdit) {
                            DBManager.getInstance().daoSession.memoTodoGroupDao.update(memoTodoGroup)
                        } else {
                            memoTodoGroup!!.createDate = StringUtil.converToString(Date())
                            DBManager.getInstance().insertTodoGroup(memoTodoGroup)
                        }
                        // The reload shows the new name, color and counts, and isEdit is reset so
                        // the next open of this dialog creates a group.
                        loadData()
                        isEdit = false
                    }
                }
                // a cancelled edit must not leave the next "create" dialog in edit mode
                .onDismiss { isEdit = false }
                .cancelOnTouchOutside(false)
                .show()
    }

    private fun showDeleteTodoGroupDialog() {
        MaterialDialog(requireContext())
                .title(text = "删除")
                .message(text = "确定要删除该清单？")
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {
                    // The group count is read from the database when the user confirms; with a
                    // single group left, deletion is refused so at least one group remains.
                    if (DBManager.getInstance().memoTodoGroups.size == 1){
                        toast("只剩最后一个清单组啦，不能删除哦~")
                    }else{
                        // Deletion proceeds only once both calendar permissions are granted. On
                        // denial, a toast is shown when a rationale can be shown, otherwise the
                        // app permission settings are opened.
                        PermissionController().checkPermissions(requireActivity(),
                                arrayListOf<String>(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), {
                            deleteTodoGroup()
                        }, { permission ->
                            if (permission.shouldShowRequestPermissionRationale){
                                toast("请开启访问日历权限")
                            }else{
                                PermissionController().openAppPermissionSetting(requireActivity(), "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开")
                            }
                        })
                    }

                }
                .show()
    }

    /**
     * Deletes memoTodoGroup, then calls deleteMemoTodo2ByGroupId with its id, reloads the list and
     * posts EventSizeChange(1) for other subscribers. Runs on the calling thread, and
     * memoTodoGroup must already be set by onDeleteClicked.
     */
    fun deleteTodoGroup() {
        DBManager.getInstance().daoSession.memoTodoGroupDao.delete(memoTodoGroup)
        DBManager.getInstance().deleteMemoTodo2ByGroupId(memoTodoGroup!!.getId())
        loadData()
        EventBus.getDefault().post(EventSizeChange(1))
    }

    private fun showCompleteTodoGroupDialog() {
        MaterialDialog(requireContext())
                .title(text = "完成")
                .message(text = "完成后，清单将隐藏；可在已完成清单页重新开启。")
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {
                    // Same calendar permission gate as the delete dialog; completion only runs
                    // after both permissions are granted.
                    PermissionController().checkPermissions(requireActivity(),
                            arrayListOf<String>(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR), {
                        completeTodoGroup()
                    }, { permission ->
                        if (permission.shouldShowRequestPermissionRationale){
                            toast("请开启访问日历权限")
                        }else{
                            PermissionController().openAppPermissionSetting(requireActivity(), "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开")
                        }
                    })
                }
                .show()
    }

    /**
     * Marks the group completed with status 1, stores it and calls stopMemoGroupReminer2 for its
     * id, all on an IO thread. The list reloads in onComplete; onError is empty, so a failure
     * leaves the list unchanged and shows no message.
     */
    fun completeTodoGroup() {
        Observable.create<Boolean> {
            memoTodoGroup!!.status = 1
            DBManager.getInstance().daoSession.memoTodoGroupDao.update(memoTodoGroup)
            DBManager.getInstance().stopMemoGroupReminer2(memoTodoGroup!!.getId())
            it.onNext(true)
            it.onComplete()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable!!.add(d)
                    }

                    override fun onError(e: Throwable) {}
                    override fun onComplete() {
                        loadData()
                    }


                    override fun onNext(t: Boolean) {

                    }
                })
    }

    /**
     * Stores the flag and reloads; the queries inside loadData read pm.isHideDone.
     */
    fun changeHideMode(isHideDone:Boolean){
        this.isHideDone = isHideDone
        loadData()
    }

    companion object {
        /**
         * Arguments are an empty Bundle.
         */
        fun newInstance(): TodoMainFragment {
            val args = Bundle()
            val fragment = TodoMainFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_todo_main
    }

    /**
     * onBeforeInit runs first so EventBus registration and the disposable set exist before any
     * load. The ItemTouchHelper supplies dragging, and the SwipeItemLayout listener handles
     * swiping rows open.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        onBeforeInit()
        rvTodoRecord = view.findViewById(R.id.rv_todo_record)
        refreshLayout = view.findViewById(R.id.refreshLayout)

        linearLayoutManager = LinearLayoutManager(requireContext())
        rvTodoRecord!!.layoutManager = linearLayoutManager

        // Spacing of 0.5 dp between rows, converted to pixels.
        rvTodoRecord!!.addItemDecoration(ListSpacingItemDecoration(DensityUtils.dp2px(requireContext(),0.5f)))
        myItemTouchHelperCallback = MyItemTouchHelperCallback(this)
        itemTouchHelper = ItemTouchHelper(myItemTouchHelperCallback!!)
        itemTouchHelper!!.attachToRecyclerView(rvTodoRecord)
        rvTodoRecord!!.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(requireContext()))
        rvTodoRecord!!.layoutAnimation = AnimationUtils.loadLayoutAnimation(requireContext(), R.anim.layout_animation_from_bottom)


        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        todoGroupProvider = TodoGroupProvider(requireContext())
        multiTypeAdapter!!.register(MemoTodoGroup::class.java, todoGroupProvider!!)
        todoTimeTypeProvider = TodoTimeTypeProvider(requireContext())
        multiTypeAdapter!!.register(TodoTimeTypeBean::class.java, todoTimeTypeProvider!!)
        // Each group action stores the touched group in memoTodoGroup before opening its dialog,
        // since the dialogs read that field.
        todoGroupProvider!!.setOperationCallback(object : TodoGroupProvider.OperationCallback {
            override fun onItemClicked(position: Int, todoGroup: MemoTodoGroup) {
                TodoListActivity.start(requireContext(), todoGroup)
            }

            override fun onDeleteClicked(position: Int, todoGroup: MemoTodoGroup) {
                this@TodoMainFragment.memoTodoGroup = todoGroup
                showDeleteTodoGroupDialog()
            }

            override fun onEditClicked(position: Int, todoGroup: MemoTodoGroup) {
                this@TodoMainFragment.memoTodoGroup = todoGroup
                isEdit = true
                showAddTodoGroupDialog()
            }

            override fun onCompleteClicked(position: Int, todoGroup: MemoTodoGroup) {
                this@TodoMainFragment.memoTodoGroup = todoGroup
                showCompleteTodoGroupDialog()
            }

        })

        todoTimeTypeProvider!!.setOperationCallback { position, todoTimeTypeBean ->
            when(todoTimeTypeBean.type){
                0->{
                    // Example: today, tomorrow and create make 3 entries when no group exists, so
                    // a size of 3 or less shows the toast; any group raises the size to 4 or more.
                    if (items!!.size <= 3){
                        toast("你还没有待办清单，请先创建一个清单。" , 0)
                    }else{
                        // Opens the day list with no group and today's date string.
                        TodoDayListActivity.start(requireContext(),null, TodoUtils.getDateString(Calendar.getInstance().time))
                    }
                }
                1->{
                    val calendar = Calendar.getInstance()
                    calendar.add(Calendar.DAY_OF_MONTH,1)
                    if (items!!.size <= 3){
                        toast("你还没有待办清单，请先创建一个清单。", 0)
                    }else{
                        // Same as the today row, but with the date moved forward one day.
                        TodoDayListActivity.start(requireContext(), null ,   TodoUtils.getDateString(calendar.time))
                    }
                }
                4->{
                    // The create row opens the add dialog; isEdit is false here unless an edit
                    // flag is still set.
                    showAddTodoGroupDialog()
                }
            }
        }

        multiTypeAdapter!!.setItems(items!!)
        rvTodoRecord!!.adapter = multiTypeAdapter
        multiTypeAdapter!!.notifyDataSetChanged()

    }

    /**
     * Unregisters from EventBus and disposes the subscriptions, so callbacks of pending loads no
     * longer reach the views.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
    }

    override fun startMove() {
    }

    override fun onMove(s: Int, t: Int) {
        // the today/tomorrow rows and the trailing "create" row keep their places
        if (t != 0 && t != 1 && t != items!!.size - 1 && s != items!!.size - 1){
            // Swaps the two positions and notifies a move, so the dragged row follows the drag
            // while the header and create rows stay fixed.
            Collections.swap(items as List<MemoTodoGroup?>, s, t)
            multiTypeAdapter!!.notifyItemMoved(s, t)
        }
    }

    /**
     * Writes each group's list index as its orderNum. Groups start at index 2, so groups A, B, C
     * in that order are stored with 2, 3 and 4. The writes run on the main thread and the list is
     * not reloaded afterwards.
     */
    override fun endMove() {
        for (i in 0 until items!!.size){
            if (items!![i] is MemoTodoGroup){
                var groupBean =   items!![i] as MemoTodoGroup
                groupBean.orderNum = i
                DBManager.getInstance().updateMemoTodoGroup(groupBean)
            }
        }

    }

    /**
     * The first load is deferred until lazy init.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        loadData()
    }

    @Subscribe
    fun onEvent(changeBean:EventMemoTodoChange?){
        loadData()
    }

    @Subscribe
    fun onEvent(event: EventAdd) {
        // Only events of type 1 are handled; other types are ignored.
        if (event.type == 1){
            if (!TextUtils.isEmpty(event.content) && firstMemoTodoGroup != null){
                var todo2 = MemoTodo2()
                todo2.status = 0
                todo2.repeatType = 0
                todo2.content = event.content
                todo2.groupId = firstMemoTodoGroup!!.getId()
                todo2.createDate = StringUtil.converToString(Date())
                todo2.startDate = StringUtil.converToString(Date())
                var id = DBManager.getInstance().insertTodo2(todo2)
                todo2.id = id
                TodoDayListActivity.start(requireContext(), firstMemoTodoGroup ,   TodoUtils.getDateString(Calendar.getInstance().time))
                loadData()
                EventBus.getDefault().post(EventSizeChange(1))
                toast("待办添加成功" , 0)
            }else{
                // Otherwise today's list for the first group is opened with the extra true
                // argument; firstMemoTodoGroup can still be null here if no load has found a
                // group.
                TodoDayListActivity.start(requireContext(), firstMemoTodoGroup ,   TodoUtils.getDateString(Calendar.getInstance().time),true)
            }
        }
    }
}

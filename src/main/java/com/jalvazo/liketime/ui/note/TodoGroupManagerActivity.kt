package com.jalvazo.liketime.ui.note

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.amulyakhare.textdrawable.TextDrawable
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodoGroup
import com.jalvazo.liketime.event.EventMemoTodoChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.provider.CompleteTodoGroupProvider
import com.jalvazo.liketime.provider.DividerItemDecoration
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.view.SwipeItemLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.getStatusBarHeight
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

import org.greenrobot.eventbus.EventBus

class TodoGroupManagerActivity :BaseFragmentActivity(){

    private var isEdit: Boolean = false
    /**
     * Created in onCreate before loadData runs, so the load subscription and every later resume
     * subscription are added to it and cut off together in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Replaced by a new popup on each resumeTodoGroup call, and dismissed on either completion or
     * error.
     */
    var loading: LoadingPopupView? = null

    private lateinit var rvTodoRecord: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var tvEmptyTip: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * The same Items instance the adapter holds; the positions handed to the callbacks index into
     * it.
     */
    private lateinit var items: Items
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    private lateinit var todoGroupProvider: CompleteTodoGroupProvider
    private var mDrawableBuilder: TextDrawable? = null
    /**
     * Last group targeted by a delete or resume click. deleteTodoGroup only receives a position,
     * so this field must be set by onDeleteClicked first; reading it before any click throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var memoTodoGroup: MemoTodoGroup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        setContentView(R.layout.activity_todo_main)
        // Set before initTopBar, which copies this title into the custom title bar.
        title = "已完成清单"

        tvEmptyTip = findViewById(R.id.tv_empty_tip)
        rvTodoRecord = findViewById(R.id.rv_todo_record)
        refreshLayout = findViewById(R.id.refreshLayout)

        linearLayoutManager = LinearLayoutManager(this)
        rvTodoRecord.layoutManager = linearLayoutManager
        rvTodoRecord.addItemDecoration(
            DividerItemDecoration(
                this,
                0,
                DensityUtils.dp2px(this, 0.5f),
                ContextCompat.getColor(this, R.color.light_divider_color)
            )
        )
        rvTodoRecord.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        todoGroupProvider = CompleteTodoGroupProvider(this)

        // Only MemoTodoGroup entries have a registered binder, so the items list must hold only
        // that type.
        multiTypeAdapter.register(MemoTodoGroup::class.java, todoGroupProvider)
        todoGroupProvider.setOperationCallback(object :
            CompleteTodoGroupProvider.OperationCallback {
            override fun onDeleteClicked(position: Int, memoTodoGroup: MemoTodoGroup) {
                // Saved here because the confirm dialog and deleteTodoGroup pass along only the
                // position.
                this@TodoGroupManagerActivity.memoTodoGroup = memoTodoGroup
                showDeleteTodoGroupDialog(position)
            }

            // Reactivation runs only when both calendar permissions are granted. If they are
            // denied and a rationale can be shown, a toast asks the user to enable them. Otherwise
            // the app permission settings page is opened with an explanatory message.
            override fun onCompleteClicked(position: Int, memoTodoGroup: MemoTodoGroup) {
                //激活
                PermissionController().checkPermissions(
                    this@TodoGroupManagerActivity,
                    arrayListOf(
                        Manifest.permission.WRITE_CALENDAR,
                        Manifest.permission.READ_CALENDAR
                    ),
                    {
                        resumeTodoGroup(position, memoTodoGroup)
                    },
                    { item ->
                        if (item.shouldShowRequestPermissionRationale) {
                            toast("请开启访问日历权限")
                        } else {
                            PermissionController().openAppPermissionSetting(
                                this@TodoGroupManagerActivity,
                                "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开"
                            )
                        }
                    })
            }

            override fun onItemClicked(position: Int, memoTodoGroup: MemoTodoGroup) {

            }
        })
        // Assigning the list before loadData means its later clear and addAll show up through this
        // adapter without reassigning it.
        multiTypeAdapter.items = items
        rvTodoRecord.adapter = multiTypeAdapter
        multiTypeAdapter.notifyDataSetChanged()
        loadData()

        initTopBar()
    }

    /**
     * Writes status 0 and resumes the group's reminders on the io scheduler, then removes row i on
     * the main thread. For example, with 3 groups and i = 1, the list drops to 2 and the tip stays
     * hidden. Resuming the last remaining group brings the size to 0 and shows the tip.
     */
    internal fun resumeTodoGroup(i: Int, memoTodoGroup: MemoTodoGroup) {
        loading = XPopup.Builder(this)
            .asLoading("激活中...")
        loading?.show()
        this.memoTodoGroup = memoTodoGroup
        Observable.create<Boolean> { emitter ->
            memoTodoGroup.status = 0
            DBManager.getInstance().daoSession.memoTodoGroupDao.update(
                memoTodoGroup
            )

            DBManager.getInstance().resumeMemoGroupReminder2(memoTodoGroup.id)
            // The emitted value is ignored. Only onComplete updates the UI.
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Boolean> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable?.add(d)
                }

                override fun onNext(aBoolean: Boolean) {

                }

                // On failure the row stays in the list and only the popup is closed; no toast is
                // shown.
                override fun onError(e: Throwable) {
                    Log.loge(e)
                    loading?.dismiss()
                }

                // observeOn delivers this on the main thread, so the list, adapter and views can
                // be changed here. The removal happens only after the database work has finished.
                override fun onComplete() {
                    items.removeAt(i)
                    multiTypeAdapter.notifyDataSetChanged()
                    updateView()
                    EventBus.getDefault().post(EventMemoTodoChange())
                    toast("激活成功")
                    loading?.dismiss()
                }
            })

    }

    /**
     * Reads the completed groups off the main thread and replaces the whole contents of items with
     * them.
     */
    private fun loadData() {
        Observable.create<Items> {
            //读取数据库列表数据
            val list = Items()
            list.addAll(DBManager.getInstance().compliteMemoTodoGroups)
            it.onNext(list)
            it.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Items> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable?.add(d)
                }

                override fun onComplete() {

                }

                override fun onNext(groups: Items) {
                    android.util.Log.e("TODO", "ok")

                    // Clearing and refilling, rather than assigning a new list, keeps the adapter
                    // pointing at the same instance.
                    items.clear()
                    items.addAll(groups)
                    multiTypeAdapter.notifyDataSetChanged()
                    updateView()
                }

                // The error is only printed, and the list keeps whatever it held before.
                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }
            })
    }

    /**
     * The permission check runs only after the user confirms. Cancel just closes the dialog. The
     * delete path uses the same permission handling as reactivation.
     */
    fun showDeleteTodoGroupDialog(i: Int) {
        MaterialDialog(this)
            .title(text = "删除")
            .message(text = "确定要删除该清单？")
            .positiveButton(
                text = "确定",
                click = {
                    PermissionController().checkPermissions(
                        this@TodoGroupManagerActivity,
                        arrayListOf(
                            Manifest.permission.WRITE_CALENDAR,
                            Manifest.permission.READ_CALENDAR
                        ),
                        {
                            deleteTodoGroup(i)
                        },
                        { item ->
                            if (item.shouldShowRequestPermissionRationale) {
                                toast("请开启访问日历权限")
                            } else {
                                PermissionController().openAppPermissionSetting(
                                    this@TodoGroupManagerActivity,
                                    "访问日历权限被拒绝获取，将会影响功能的使用，建议重新打开"
                                )
                            }
                        })
                }
            )
            .negativeButton(
                text = "取消"
            )
            .show()
    }

    internal fun deleteTodoGroup(i: Int) {
        DBManager.getInstance().daoSession.memoTodoGroupDao.delete(memoTodoGroup)
        DBManager.getInstance().deleteMemoTodoByGroupId2(memoTodoGroup.id)
        items.removeAt(i)
        multiTypeAdapter.notifyDataSetChanged()
        updateView()
        EventBus.getDefault().post(EventMemoTodoChange())
        EventBus.getDefault().post(EventSizeChange(1))
    }

    /**
     * Called after every load, resume or delete so the tip matches the current list size.
     */
    private fun updateView() {
        if (items.size == 0) {
            tvEmptyTip.visibility = View.VISIBLE
        } else {
            tvEmptyTip.visibility = View.GONE
        }
    }

    /**
     * Disposing stops any pending load or resume callbacks from touching the list and views after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) compositeDisposable!!.dispose()
        }
    }

    /**
     * Pushes the title bar down by the status bar height. The first click callback finishes the
     * activity and the second does nothing.
     */
    private fun initTopBar() {
        (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener(
            { finish() },
            { }
        )
    }

}

package com.jalvazo.liketime.ui.decday

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.nineoldandroids.view.ViewPropertyAnimator
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DecDay
import com.jalvazo.liketime.event.EventDecDayChange
import com.jalvazo.liketime.event.EventDecDayDelete
import com.jalvazo.liketime.event.EventTodoTargetDecDayShow
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.DecDayProvider
import com.jalvazo.liketime.provider.DecDayProvider0t100
import com.jalvazo.liketime.provider.DecDayProvider100t200
import com.jalvazo.liketime.provider.DecDayProvider200t300
import com.jalvazo.liketime.provider.DecDayProvider300t1000
import com.jalvazo.liketime.provider.GridSpacingItemDecoration2
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.view.ActionCallback
import com.jalvazo.liketime.view.CustomRecyclerScrollViewListener
import com.jalvazo.liketime.view.MyItemTouchHelperCallback
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Collections

import kotlinx.android.synthetic.main.activity_decday_list.*

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class DecDayListActivity : BaseFragmentActivity(), ActionCallback {
    /**
     * True when the screen was opened to pick a target; gotoDetail reads it to choose between
     * storing the pick and opening the detail screen.
     */
    private var isChoose = false
    private var actionBar: ActionBar? = null
    val pm: PreferenceManager by lazy { PreferenceManager(this) }
    private var fabAdd: FloatingActionButton? = null
    /**
     * Mirrors pm.decDayShowType, where 0 is linear and 1 is grid; loadData reads it to give each
     * DecDay a viewType.
     */
    private var isLinear = true
    private var linearLayoutManager: LinearLayoutManager? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var myItemTouchHelperCallback: MyItemTouchHelperCallback? = null
    private var mDecor: GridSpacingItemDecoration2? = null
    /**
     * One-based page index passed to getDecDays; loadData increments it after every call, so
     * callers that want a fresh list set it back to 1 first.
     */
    private var currentPage = 1
    private val pageSize = 20
    private var items: Items? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var customRecyclerScrollViewListener: CustomRecyclerScrollViewListener? = null
    /**
     * Set by the first drag swap and never cleared, so any reorder makes the back press save
     * orderNum for every DecDay.
     */
    private var isMove = false
    /**
     * Holds the subscription from the back-press save so that onDestroy can dispose it.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_decday_list)
        compositeDisposable = CompositeDisposable()
        EventBus.getDefault().register(this)
        setSupportActionBar(toolbar)
        actionBar = supportActionBar
        isChoose = intent.getBooleanExtra(CHOOSE, false)
        if (isChoose) {
            tv_title.text = "选择一个"
        }
        if (actionBar != null) {
            actionBar!!.setDisplayHomeAsUpEnabled(true)
            actionBar!!.title = "倒数日"
        }
        iv_add_decday.setOnClickListener{ AddDecDayActivity.start(this) }
        myItemTouchHelperCallback = MyItemTouchHelperCallback(this)
        // The stored type is read before decdayShowTypeInit, which writes the current choice back
        // to preferences.
        isLinear = pm.decDayShowType == 0
        decdayShowTypeInit()
        // Toggling clears the list and reloads from page 1, so every DecDay gets a viewType that
        // suits the new layout.
        iv_switch.setOnClickListener {
            isLinear = !isLinear
            items!!.clear()
            currentPage = 1
            decdayShowTypeInit()
            loadData()
        }
        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        val provider0t100 = DecDayProvider0t100(this)
        provider0t100.setOperationCallback { _, day -> gotoDetail(day) }
        val provider100t200 = DecDayProvider100t200(this)
        provider100t200.setOperationCallback { _, day -> gotoDetail(day) }
        val provider200t300 = DecDayProvider200t300(this)
        provider200t300.setOperationCallback { _, day -> gotoDetail(day) }
        val provider300t1000 = DecDayProvider300t1000(this)
        provider300t1000.setOperationCallback { _, day -> gotoDetail(day) }
        val provider = DecDayProvider(this)
        provider.setOperationCallback { _, day -> gotoDetail(day) }
        // Maps viewType to a provider: 1, 2 and 3 pick the 100t200, 200t300 and 300t1000 rows, and
        // 4 picks the grid provider. The value 0 and any other value fall to 0t100. For example, a
        // record whose day count is 150 gets viewType 1 in loadData and is drawn by
        // DecDayProvider100t200.
        multiTypeAdapter!!.register(DecDay::class.java)
            .to(provider, provider0t100, provider100t200, provider200t300, provider300t1000)
            .withClassLinker { _, decday ->
                when (decday.viewType) {
                    1 -> return@withClassLinker DecDayProvider100t200::class.java
                    2 -> return@withClassLinker DecDayProvider200t300::class.java
                    3 -> return@withClassLinker DecDayProvider300t1000::class.java
                    4 -> return@withClassLinker DecDayProvider::class.java
                    else -> return@withClassLinker DecDayProvider0t100::class.java
                }
            }

        // The adapter shares the same Items instance, so changes made in loadData appear after
        // notifyDataSetChanged.
        multiTypeAdapter!!.items = items!!
        rv_note.adapter = multiTypeAdapter
        multiTypeAdapter!!.notifyDataSetChanged()
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setRefreshFooter(
            BallPulseFooter(this)
                .setAnimatingColor(ContextCompat.getColor(this, R.color.text_second_color_primary))
        )
        // Each load-more appends the next page through loadData, and the footer is finished after
        // a 1000 ms delay.
        refreshLayout.setOnLoadMoreListener { loadData();it.finishLoadMore(1000) }
        refreshLayout.setFooterHeight(36f)
        // This first load must follow the creation of items and the adapter, because loadData
        // dereferences both with !!.
        loadData()
        fabAdd = fab_add

        fabAdd!!.setOnClickListener{
            AddDecDayActivity.start(this)
        }
        customRecyclerScrollViewListener = object : CustomRecyclerScrollViewListener() {
            override fun hide() {
            }

            override fun show() {
            }
        }
        rv_note.addOnScrollListener(customRecyclerScrollViewListener!!)
        // The drag helper uses the callback whose dragType decdayShowTypeInit sets for the current
        // layout.
        itemTouchHelper = ItemTouchHelper(myItemTouchHelperCallback!!)
        itemTouchHelper!!.attachToRecyclerView(rv_note)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the toolbar below the status bar by exactly the status bar height.
        params.topMargin = BarUtils.getStatusBarHeight(this)

    }

    /**
     * In choose mode, saves the id to preferences, posts EventTodoTargetDecDayShow and finishes.
     * Otherwise, opens DecDayDetailActivity for that id.
     */
    private fun gotoDetail(day: DecDay) {
        if (isChoose) {
            pm.todoTargetDecDayId = day.id
            toast("设置成功", Toast.LENGTH_SHORT)
            EventBus.getDefault().post(EventTodoTargetDecDayShow())
            finish()
        } else {
            DecDayDetailActivity.start(this, day.id)
        }

    }

    /**
     * Persists the chosen type, installs a new layout manager and sets dragType to 0 for linear or
     * 1 for grid. Linear removes the grid spacing decoration. Grid adds a bottom-up layout
     * animation and two-column spacing.
     */
    private fun decdayShowTypeInit() {
        if (isLinear) {
            pm.decDayShowType = 0
            if (mDecor != null) {
                rv_note.removeItemDecoration(mDecor!!)
            }
            linearLayoutManager = LinearLayoutManager(this)
            rv_note.layoutManager = linearLayoutManager
            myItemTouchHelperCallback!!.dragType = 0
        } else {
            val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom)
            rv_note.layoutAnimation = controller
            pm.decDayShowType = 1
            gridLayoutManager = GridLayoutManager(this, 2)
            rv_note.layoutManager = gridLayoutManager

            val id = R.dimen.spacing_small
            val spacingInPixels = resources.getDimensionPixelOffset(id)
            // The old decoration is removed before the new one is added, so at most one spacing
            // decoration is ever attached.
            if (mDecor != null) {
                rv_note.removeItemDecoration(mDecor!!)
            }
            mDecor = GridSpacingItemDecoration2(2, spacingInPixels)
            rv_note.addItemDecoration(mDecor!!)
            myItemTouchHelperCallback!!.dragType = 1
        }

    }

    private fun hideFab() {
        val layoutParams = fabAdd!!.layoutParams as CoordinatorLayout.LayoutParams
        val marginBottom = layoutParams.bottomMargin
        // Slides the FAB down by its height plus bottom margin, moving it fully out of view; for
        // example, a height of 56 px and a margin of 16 px gives a shift of 72 px.
        ViewPropertyAnimator.animate(fabAdd as View).translationY((fabAdd!!.height + marginBottom).toFloat()).setInterpolator(AccelerateInterpolator(2f)).start()
    }

    private fun showFab() {
        ViewPropertyAnimator.animate(fabAdd as View).translationY(0f).setInterpolator(DecelerateInterpolator(2f)).start()
    }

    private fun loadData() {
        val days = DBManager.getInstance().getDecDays(currentPage, pageSize)
        // A short page is taken as the last page. A page of exactly 20 rows leaves load-more on,
        // and the next call may then return nothing.
        if (days.size < pageSize) {
            refreshLayout.setNoMoreData(true)
        } else {
            refreshLayout.setNoMoreData(false)
        }
        // Only a page-1 load replaces the list; later pages are appended.
        if (currentPage == 1) {
            items!!.clear()
        }
        for (day in days) {
            if (isLinear) {
                // Gets a day count from the target date adjusted by repeatType through DateHelper.
                // The absolute value puts dates on either side of the interval into the same
                // bucket.
                val absDays = Math.abs(DateHelper.dayInterval(DateHelper.millisecondInterval(DateHelper.createNewDate(StringUtil.stringToDate(day.targetDate), day.repeatType))))
                // Buckets: under 100 gives 0, 100 to 199 gives 1, 200 to 299 gives 2, and 300 or
                // more gives 3; for example, 250 days gives viewType 2.
                if (absDays < 100) {
                    day.viewType = 0
                } else if (absDays < 200) {
                    day.viewType = 1
                } else if (absDays < 300) {
                    day.viewType = 2
                } else {
                    day.viewType = 3
                }
            } else {
                // Grid mode ignores distance and uses the single grid provider.
                day.viewType = 4
            }
            items!!.add(day)
        }
        multiTypeAdapter!!.notifyDataSetChanged()
        // The page advances even when the query returned no rows.
        currentPage++
        if (items!!.size == 0) {
            tv_empty_tip.visibility = View.VISIBLE
            refreshLayout.visibility = View.GONE
        } else {
            tv_empty_tip.visibility = View.GONE
            refreshLayout.visibility = View.VISIBLE
            if (!isLinear) {
                // Replays the layout animation that decdayShowTypeInit set for grid mode.
                rv_note.scheduleLayoutAnimation()
            }
        }

    }

    override fun startMove() {
        // Load-more is off during a drag, so no page is appended while positions are being
        // swapped.
        refreshLayout.setEnableLoadMore(false)
    }

    override fun onMove(fromPos: Int, toPos: Int) {
        if (items != null) {
            // Only the in-memory order changes here; the database is updated on back press.
            Collections.swap(items, fromPos, toPos)
            multiTypeAdapter!!.notifyItemMoved(fromPos, toPos)
            isMove = true
        }
    }

    override fun endMove() {
        refreshLayout.setEnableLoadMore(true)

    }

    /**
     * After a reorder, each DecDay's list index is stored as its orderNum on an io thread; for
     * example, the item now at index 3 gets orderNum 3. The screen finishes on the main thread
     * once onNext arrives. Without a reorder, back behaves normally.
     */
    override fun onBackPressedSupport() {
        if (isMove) {
            Observable.create<Int> { emitter ->
                for (i in 0 until items!!.size) {
                    if (items!![i] is DecDay) {
                        val day = items!![i] as DecDay
                        day.orderNum = i
                        DBManager.getInstance().updateDecday(day)
                    }
                }
                emitter.onNext(0)
                emitter.onComplete()
            }.subscribeOn(Schedulers.io())//新建线程处理耗时操作
                    .observeOn(AndroidSchedulers.mainThread())
                .subscribe( object: Observer<Int> {
                    override fun onNext(t: Int) {
                        finish()
                    }

                    override fun onSubscribe(d: Disposable) {
                        // Registered so that onDestroy can dispose the save subscription.
                        compositeDisposable!!.add(d)
                    }

                    override fun onError(e: Throwable) {
                    }
                    override fun onComplete() {

                    }

                })

        } else {
            super.onBackPressed()
        }

    }

    @Subscribe
    fun onEvent(event: EventDecDayChange) {
        // A page-1 load clears items, so the list is rebuilt from the database after any change.
        currentPage = 1
        loadData()
    }

    @Subscribe
    fun onEvent(event: EventDecDayDelete) {
        // Same reset as for changes, so a deleted record drops out of the rebuilt list.
        currentPage = 1
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, which is needed for the @Subscribe handlers
        // above.
        EventBus.getDefault().unregister(this)
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }

    }

    companion object {
        const val CHOOSE = "CHOOSE"
        /**
         * Puts the CHOOSE flag that onCreate reads to decide between choose mode and browse mode.
         */
        fun start(context: Context, isChoose: Boolean) {
            val intent = Intent(context, DecDayListActivity::class.java)
            val bundle = Bundle()
            bundle.putBoolean(CHOOSE, isChoose)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}

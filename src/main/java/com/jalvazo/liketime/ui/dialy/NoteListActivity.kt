/*
 * Shows the notes in a RecyclerView, loading them from DBManager 20 at a time into an Items list
 * that a MultiTypeAdapter shares. onCreate builds the views, wires the buttons, makes sure a note
 * group exists and then loads page 1. After that, the load-more footer of the refresh layout
 * fetches each following page. EventBus events for a changed or deleted note reset paging to page
 * 1 and reload the list. Subscriptions collect in a CompositeDisposable, which onDestroy disposes;
 * onDestroy also undoes the EventBus registration.
 */
package com.jalvazo.liketime.ui.dialy

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Note
import com.jalvazo.liketime.domain.NoteGroup
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.event.EventNoteDelete
import com.jalvazo.liketime.provider.NoteProvider
import com.jalvazo.liketime.ui.time.DayReportActivity
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.eldalin.base.extentions.loge
import com.eldalin.base.view.base.BaseFragmentActivity

import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Date

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class NoteListActivity : BaseFragmentActivity(){

    private val pageSize = 20
    /**
     * 1-based number of the next page to request. It advances only after a page is accepted, and
     * the note events reset it to 1.
     */
    private var currentPage = 1
    /**
     * Id of the first note group, or of the default group created when none exist; reloads on
     * events run only while it is not -1.
     */
    private var groupId: Long = 0
    /**
     * Makes the bottom-up layout animation run once, on the first page delivered.
     */
    private var needAnimation = true
    private lateinit var linearLayoutManager: LinearLayoutManager


    private lateinit var ivAdd: ImageView
    private lateinit var tvEmpty: TextView
    private lateinit var rvNote: RecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout
    /**
     * The same instance serves as the adapter's items, so loadData mutates it in place and then
     * notifies the adapter.
     */
    private lateinit var items: Items
    private lateinit var multiTypeAdapter: MultiTypeAdapter

    private lateinit var compositeDisposable: CompositeDisposable

    private fun loadData() {
        // Captures the page at request time, so onNext can compare it with currentPage after a
        // reset.
        val page = currentPage
        DBManager.getInstance().getNotes(page, pageSize).subscribe(object : Observer<List<Note>> {
            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(list: List<Note>) {
                // A page requested before a reset no longer matches and is dropped.
                if (page != currentPage) {
                    return
                }
                // A page shorter than pageSize ends paging; a page of 13 turns off load-more. A
                // full page of 20 keeps it on, even when no more rows exist; the next request then
                // returns an empty page.
                if (list.size < pageSize) {
                    refreshLayout.setNoMoreData(true)
                } else {
                    refreshLayout.setNoMoreData(false)
                }

                // Page 1 replaces the list rather than appending, which is how a reset from an
                // event refreshes it.
                if (page == 1) {
                    items.clear()
                }
                items.addAll(list)
                multiTypeAdapter.notifyDataSetChanged()

                // Incremented only for an accepted page, so the next load-more asks for the
                // following page.
                currentPage++

                if (items.size == 0) {
                    tvEmpty.visibility = View.VISIBLE
                    refreshLayout.visibility = View.GONE
                } else {
                    tvEmpty.visibility = View.GONE
                    refreshLayout.visibility = View.VISIBLE
                }
                if (needAnimation) {
                    needAnimation = false
                    rvNote.scheduleLayoutAnimation()
                }
            }

            override fun onError(e: Throwable) {
                e.loge()
            }

            override fun onComplete() {}
        })
    }


    /**
     * Needs initViews to have run first, because loadData writes to items, refreshLayout and the
     * empty tip.
     */
    fun initData() {
        val groups = DBManager.getInstance().noteGroups
        if (groups.isEmpty()) {
            val group = NoteGroup()
            group.title = "默认"
            group.bgColor = "#f4b46f"
            group.createDate = StringUtil.converToString(Date())
            this.groupId = DBManager.getInstance().insertNoteGroup(group)
        } else {
            this.groupId = groups[0].id
        }

        loadData()
    }

    fun initEvents() {
        ivAdd.setOnClickListener { AddNoteActivity.start(this) }

        findViewById<View>(R.id.iv_today_card).setOnClickListener { TodayCardActivity.start(this) }
        findViewById<View>(R.id.iv_day_report).setOnClickListener {
            val calendar = Calendar.getInstance()
            // Calendar.MONTH is zero-based, so adding 1 gives 1–12; March is 2 + 1 = 3.
            DayReportActivity.start(this, calendar[Calendar.YEAR], calendar[Calendar.MONTH] + 1, calendar[Calendar.DAY_OF_MONTH])
        }
    }

    fun initViews() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        setSupportActionBar(toolbar)
        val params = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the toolbar down by the status bar height, so it sits below the bar.
        params.topMargin = BarUtils.getStatusBarHeight(this)

        ivAdd = findViewById(R.id.iv_add_note)
        tvEmpty = findViewById(R.id.tv_empty_tip)
        rvNote = findViewById(R.id.rv_note)
        refreshLayout = findViewById(R.id.refreshLayout)

        // 设置列表样式
        linearLayoutManager = LinearLayoutManager(this)
        rvNote.layoutManager = linearLayoutManager
        val controller = AnimationUtils.loadLayoutAnimation(this, R.anim.layout_animation_from_bottom)
        rvNote.layoutAnimation = controller
        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        val provider = NoteProvider(this)
        // Tapping a note opens its detail screen with that note's data.
        provider.setOperationCallback { _, data -> NoteDetailActivity.start(this, data) }
        multiTypeAdapter.register(Note::class.java, provider)
        multiTypeAdapter.items = items
        rvNote.adapter = multiTypeAdapter
        multiTypeAdapter.notifyDataSetChanged()

        // 配置刷新控件
        refreshLayout.setEnableRefresh(false)
        // With pull-to-refresh off, only load-more pulls data; auto load-more fires it when the
        // list nears its end.
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setEnableAutoLoadMore(true)
        refreshLayout.setRefreshFooter(BallPulseFooter(this).setAnimatingColor(TodoUtils.getPrimaryColor(this)))
        refreshLayout.setOnLoadMoreListener {
            loadData()
            // Closes the footer animation after a 1000 ms delay, whatever the query returns.
            it.finishLoadMore(1000)
        }
        refreshLayout.setFooterHeight(36f)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_note_list)
        EventBus.getDefault().register(this)

        // Must exist before initData, because onSubscribe adds each subscription to it.
        compositeDisposable = CompositeDisposable()

        initViews()
        initEvents()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops note events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this)
        if (compositeDisposable != null && !compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
    }

    @Subscribe
    fun onEvent(event: EventNoteChange) {
        currentPage = 1
        if (this.groupId != -1L) {
            loadData()
        }
    }

    @Subscribe
    fun onEvent(event: EventNoteDelete) {
        currentPage = 1
        if (this.groupId != -1L) {
            loadData()
        }
    }

    companion object {
        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, NoteListActivity::class.java))
        }
    }
}

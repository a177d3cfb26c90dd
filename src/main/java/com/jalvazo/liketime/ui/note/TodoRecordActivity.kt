package com.jalvazo.liketime.ui.note

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.MemoTodoRecord2
import com.jalvazo.liketime.provider.DividerItemDecoration
import com.jalvazo.liketime.provider.MemoTodoRecordProvider
import com.jalvazo.liketime.provider.TimeLineTitleProvider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.TodoUtils
import com.jalvazo.liketime.view.ReturnTodoHeader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class TodoRecordActivity : BaseFragmentActivity() {

    private var tvDay: TextView? = null
    private var tvMonthYear: TextView? = null
    private var tvWeekDay: TextView? = null
    private var tvEmpty:TextView? = null
    private var rvTodoRecord: RecyclerView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var coordinatorLayout: CoordinatorLayout? = null

    private var items: Items? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    /**
     * 用于判断是否要创建新的时间分割线
     *
     */
    private var currentCreateDate = ""

    /**
     * One-based page index passed to getMemoTodoRecords2, incremented after every loadData call.
     */
    private var currentPage = 1
    private val pageSize = 20
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * 顶部的时间日期视图
     */
    private var mSuspensionBar: View? = null

    private var returnTodoHeader:ReturnTodoHeader? = null

    /**
     * Height is cached in onScrollStateChanged, and mCurrentPosition is the last first-visible
     * position the bar was updated for.
     */
    private var mSuspensionHeight: Int = 0
    private var mCurrentPosition: Int = 0

    /**
     * Undo state for a single deletion, so a second delete before undo overwrites the first one's
     * record and position.
     */
    private var currentTodoRecord: MemoTodoRecord2? = null
    private var currentTodoRecordPosition = 0
    private var currentHeaderRemoved = false

    override fun onCreate(savedInstanceState: Bundle?) {

        // Called before super.onCreate so the entry animation applies, and it is paired with the
        // exit animation in finish.
        overridePendingTransition(
            R.anim.playerdetail_push_bottom_in,
            R.anim.playerdetail_no_anim
        )

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo_record)

        mSuspensionBar = findViewById(R.id.ll_timeline_title_root)
        title = "记录"
        tvDay = findViewById(R.id.tv_day)
        tvMonthYear = findViewById(R.id.tv_month_year)
        tvWeekDay = findViewById(R.id.tv_week_day)
        tvEmpty = findViewById(R.id.tv_empty_tip)

        rvTodoRecord = findViewById(R.id.rv_todo_record)
        refreshLayout = findViewById(R.id.refreshLayout)
        coordinatorLayout = findViewById(R.id.coordinator)
        linearLayoutManager = LinearLayoutManager(this)
        rvTodoRecord!!.layoutManager = linearLayoutManager
        rvTodoRecord!!.addItemDecoration(
            DividerItemDecoration(
                this, 0, DensityUtils.dp2px(
                    this, 0.5f
                ), ContextCompat.getColor(
                    this, R.color.light_divider_color
                )
            )
        )
        items = Items()
        multiTypeAdapter = MultiTypeAdapter()
        val memoTodoRecordProvider = MemoTodoRecordProvider(this)
        // position is the adapter index of the record, used both to find its header and to put it
        // back on undo.
        memoTodoRecordProvider.setOnDeleteListener { position, record ->
            currentTodoRecord = record
            currentTodoRecordPosition = position
            //删除记录
            DBManager.getInstance().getDaoSession().memoTodoRecord2Dao.delete(record)
            items!!.remove(currentTodoRecord)
            currentHeaderRemoved = false
            // The item just before the removed record is its header, and it is dropped if nothing
            // but the end or another header follows it. Example: [d1, r1, d2, r2], delete r2 at 3,
            // leaves [d1, r1, d2], and headerIndex 2 is followed by the end (3 >= size 3), so d2
            // is removed too.
            val headerIndex = currentTodoRecordPosition - 1
            if (headerIndex >= 0 && headerIndex < items!!.size && items!![headerIndex] is String
                && (headerIndex + 1 >= items!!.size || items!![headerIndex + 1] is String)) {
                items!!.removeAt(headerIndex)
                currentHeaderRemoved = true
            }
            multiTypeAdapter!!.notifyDataSetChanged()
            // If the last row is gone, the list area is swapped for the empty tip.
            if (items!!.size == 0){
                tvEmpty!!.visibility = View.VISIBLE
                refreshLayout!!.visibility = View.GONE
            }

            Snackbar.make(coordinatorLayout!!, "正在删除中...", Snackbar.LENGTH_LONG)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .setAction("撤销") {
                    // The record is cleared after restoring, so the undo body runs at most once
                    // per deletion.
                    if (currentTodoRecord != null) {
                        // Writes the deleted record back to the database through DBManager.
                        DBManager.getInstance().insertTodoRecord2(currentTodoRecord!!)
                        if (currentHeaderRemoved) {
                            // The header goes back first at position - 1 so that the record lands
                            // at its old index. Example: header 2, record 3 becomes add(2, date),
                            // then add(3, record).
                            items!!.add(currentTodoRecordPosition - 1, currentTodoRecord!!.excuteDate)
                            currentHeaderRemoved = false
                        }
                        items!!.add(currentTodoRecordPosition, currentTodoRecord!!)
                        multiTypeAdapter!!.notifyDataSetChanged()
                        tvEmpty!!.visibility = View.GONE
                        refreshLayout!!.visibility = View.VISIBLE
                        currentTodoRecord = null
                    }
                }
                .show()
        }
        multiTypeAdapter!!.register(
            MemoTodoRecord2::class.java,
            memoTodoRecordProvider
        )
        // String items are the date header rows built in loadData.
        multiTypeAdapter!!.register(String::class.java, TimeLineTitleProvider())
        multiTypeAdapter!!.setItems(items!!)
        rvTodoRecord!!.adapter = multiTypeAdapter
        multiTypeAdapter!!.notifyDataSetChanged()
        // Refresh stays off until ReturnTodoHeader is installed and refresh is turned back on at
        // the end of onCreate.
        refreshLayout!!.setEnableRefresh(false)

        val ballPulseFooter = BallPulseFooter(this).setAnimatingColor(TodoUtils.getPrimaryColor(this))
        refreshLayout!!.setRefreshFooter(ballPulseFooter)

        // loadData reads the next page synchronously, and finishLoadMore(1000) closes the footer
        // after a 1000 ms delay.
        refreshLayout!!.setOnLoadMoreListener {
            loadData()
            it.finishLoadMore(1000)
        }

        refreshLayout!!.setFooterHeight(36f)

        loadData()




        rvTodoRecord!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mSuspensionHeight = mSuspensionBar!!.height
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // 吸顶效果
                if (items!!.size > mCurrentPosition + 1) {
                    if (items!![mCurrentPosition + 1] is String) {
                        // The header view may not be laid out, and then the pinned bar is left as
                        // it is.
                        val view = linearLayoutManager!!.findViewByPosition(mCurrentPosition + 1)
                            ?: return
                        if (view.top <= mSuspensionHeight) {
                            mSuspensionBar!!.y = (-(mSuspensionHeight - view.top)).toFloat()
                        } else {
                            mSuspensionBar!!.y = 0.0f
                        }
                    }

                }

                // When the first visible item changes, the bar is reset to y 0 and shows that
                // item's date, whether it is a header or a record.
                if (mCurrentPosition != linearLayoutManager!!.findFirstVisibleItemPosition()) {
                    mCurrentPosition = linearLayoutManager!!.findFirstVisibleItemPosition()
                    mSuspensionBar!!.y = 0.0f
                    if (items!!.size <= mCurrentPosition) return
                    if (items!![mCurrentPosition] is String) {
                        updateSuspensionBar(items!![mCurrentPosition] as String)
                    } else if (items!![mCurrentPosition] is MemoTodoRecord2) {
                        updateSuspensionBar(
                            (items!![mCurrentPosition] as MemoTodoRecord2).excuteDate
                        )
                    }
                }
            }
        })
        returnTodoHeader = ReturnTodoHeader(this)
        // Finishing the activity from this header's operation listener closes the screen.
        returnTodoHeader!!.setOperationListener {
            finish()
        }
        refreshLayout!!.setRefreshHeader(returnTodoHeader!!)
        refreshLayout!!.setEnableRefresh(true)
        initTopBar()
    }

    /**
     * 更新顶部时间栏视图
     */
    private fun updateSuspensionBar(date: String) {

        dateString = date
        tvDay!!.text = TodoUtils.getDateString(date, 3)
        tvWeekDay!!.text = TodoUtils.getDateString(date, 0)
        tvMonthYear!!.text = TodoUtils.getDateString(date, 4)

    }

    private var dateString: String? = null
    /**
     * Appends the next page to items, adding a date header whenever a record's date differs from
     * the previous one, and shows the empty tip if nothing is listed.
     */
    private fun loadData() {
        val todoRecords =
            DBManager.getInstance().getMemoTodoRecords2(currentPage, pageSize)
        // A page shorter than 20, which is the same as pageSize, tells the footer there is no more
        // data.
        if (todoRecords.size < 20){
            refreshLayout!!.setNoMoreData(true)
        }

        // A page that continues the last shown record's date adds no second header. Example: the
        // previous page ends with date X and the new page starts with X, so no header is added.
        if (items!!.size > 0 && items!![items!!.size - 1] is MemoTodoRecord2) {
            currentCreateDate = (items!![items!!.size - 1] as MemoTodoRecord2).excuteDate
        }

        // 首次加载时用第一条记录的日期初始化顶部时间栏
        if (currentPage == 1 && todoRecords.size > 0 ) {
            updateSuspensionBar(todoRecords[0].excuteDate)
        }

        for (memo in todoRecords) {
            if (memo.excuteDate != currentCreateDate) {
                //处理分割线
                items!!.add(memo.excuteDate)
                currentCreateDate = memo.excuteDate
            }
            items!!.add(memo)
        }
        multiTypeAdapter!!.notifyDataSetChanged()
        // The page index advances even when the query returns nothing.
        currentPage++

        if (items!!.size == 0){
            tvEmpty!!.visibility = View.VISIBLE
            refreshLayout!!.visibility = View.GONE
        }
    }

    /**
     * Overridden so the exit animation also runs when finish is called from the title bar and
     * header listeners.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(
            R.anim.playerdetail_no_anim,
            R.anim.playerdetail_push_bottom_out
        )

    }

    /**
     * Pushes the title bar below the status bar, shows the activity title set in onCreate, and
     * wires the first click callback to finish while the second does nothing.
     */
    private fun initTopBar() {
        (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
            finish()
        }, { })

    }
}

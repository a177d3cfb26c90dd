/*
 * Shows one of six paginated server lists in a single RecyclerView, with the list chosen by the
 * integer "type" extra. onCreate maps that type to an adapter and a title and turns on pull-up
 * loading. It then calls loadMore, which sends control to the fetch method for the same type. Each
 * fetch sends pageSize and the shared pageNum, adds the returned rows to its adapter, and moves
 * pageNum forward only after a successful, non-empty page that reports more data. All six fetch
 * methods read and update the same state, in the same way: pageNum, the loading view and the
 * pull-up switch.
 */
package com.jalvazo.parent.activity.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetChildrenTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidGoldFlowListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.PageReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserFlowAmountListReq
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.ChildGoldFlowListAdapter
import com.jalvazo.parent.adapter.ChildTaskListAdapter
import com.jalvazo.parent.adapter.KidGoldFlowListAdapter
import com.jalvazo.parent.adapter.KidTaskListAdapter
import com.jalvazo.parent.adapter.UserCreditScoreFlowAdapter
import com.jalvazo.parent.adapter.UserFlowAdapter
import com.jalvazo.parent.databinding.ActivityTestFlowBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.postDelayed
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.refresh.PullToRefreshLayout

class TestFlowActivity : BaseFragmentActivity() {

    private lateinit var mBinding: ActivityTestFlowBinding
    /**
     * Read lazily from the launching Intent and never changed after that. Values 0 to 5 pick a
     * list. Any other value, including a missing extra that defaults to 0's neighbours, gets the
     * fallback title, no adapter and no request, so the loading view keeps showing loading.
     */
    private val type: Int by lazy {
        intent.getIntExtra("type", 0)
    }
    /**
     * Only the fetches for type 4 and type 5 send this id. It is 0 when the extra is missing,
     * which is also what launch passes by default.
     */
    private val kidUserId: Long by lazy {
        intent.getLongExtra("kidUserId", 0)
    }

    /**
     * The next page to request, starting at 1. The fetch callbacks also use it to tell the first
     * page (pageNum == 1) from later pages. It is never reset, so retries and later pull-ups ask
     * for the same page until one succeeds with rows and HasNext true.
     */
    private var pageNum: Int = 1
    /**
     * Fixed page length that every request sends. For example, 23 rows on the server arrive as
     * pages of 10, 10 and 3.
     */
    private val pageSize: Int = 10

    /**
     * Only the adapter that matches type is ever initialized. Reading any of the others throws, so
     * the when in loadMore must map each type to the same list as the when in onCreate.
     */
    private lateinit var childTaskListAdapter: ChildTaskListAdapter
    private lateinit var userFlowAdapter: UserFlowAdapter
    private lateinit var userCreditScoreFlowAdapter: UserCreditScoreFlowAdapter
    private lateinit var childGoldFlowListAdapter: ChildGoldFlowListAdapter
    private lateinit var kidTaskListAdapter: KidTaskListAdapter
    private lateinit var kidGoldFlowListAdapter: KidGoldFlowListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_flow)
        // Loading stays visible until the first page's callback replaces it with content, empty or
        // error.
        mBinding.loadingView.showLoading()


        // Pushes the title bar down by the status bar height so the bar sits below it.
        val layoutParams = mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = getStatusBarHeight()

        mBinding.rclFlow.layoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )

        // Picks the adapter and the title in a single pass, and the branch's last expression
        // becomes the title. The else branch attaches no adapter, so the list stays blank for an
        // unknown type.
        val title = when (type) {
            0 -> {
                childTaskListAdapter = ChildTaskListAdapter()
                mBinding.rclFlow.adapter = childTaskListAdapter
                "子女任务列表"
            }
            1 -> {
                userFlowAdapter = UserFlowAdapter()
                mBinding.rclFlow.adapter = userFlowAdapter
                "资金流水"
            }
            2 -> {
                userCreditScoreFlowAdapter = UserCreditScoreFlowAdapter()
                mBinding.rclFlow.adapter = userCreditScoreFlowAdapter
                "评分流水"
            }
            3 -> {
                childGoldFlowListAdapter = ChildGoldFlowListAdapter()
                mBinding.rclFlow.adapter = childGoldFlowListAdapter
                "子女学分流水"
            }
            4 -> {
                kidTaskListAdapter = KidTaskListAdapter()
                mBinding.rclFlow.adapter = kidTaskListAdapter
                "任务列表"
            }
            5 -> {
                kidGoldFlowListAdapter = KidGoldFlowListAdapter()
                mBinding.rclFlow.adapter = kidGoldFlowListAdapter
                "学分流水"
            }
            else -> {
                "未知"
            }
        }

        mBinding.titleBar.setTitle(title)
        mBinding.titleBar.setTitleColor(R.color.black)
        // The first listener closes the screen. No second listener is given.
        mBinding.titleBar.setCLickListener({
            finish()
        }, null)


        // Only pull-up paging is offered. Pull-down refresh is off here, canRefresh returns false,
        // and onRefresh does nothing, so pages already loaded are never reloaded.
        mBinding.refresh.setPullDownEnable(false)
        mBinding.refresh.setPullUpEnable(true)
        mBinding.refresh.setOnPullRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun canRefresh(): Boolean {
                return false
            }

            override fun canOnLoadMore(): Boolean {
                return true
            }

            override fun onRefresh(refreshLayout: PullToRefreshLayout?) {

            }

            // Runs the fetch after a 500 ms delay, not straight away. The callback later calls
            // loadmoreFinish to end the pull-up state.
            override fun onLoadMore(refreshLayout: PullToRefreshLayout?) {
                postDelayed(500) {
                    loadMore()
                }
            }

        })


        // The first request always asks for page 1, because pageNum has not changed yet.
        loadMore()
        // A retry calls the same path again. Failures leave pageNum unchanged, so the retry asks
        // for the page that failed.
        mBinding.loadingView.setOnRetryClickListener {
            loadMore()
        }
    }

    /**
     * Sends control to the fetch for the current type. There is no branch for an unknown type, so
     * it does nothing there, which matches onCreate leaving that case without an adapter.
     */
    fun loadMore() {
        when (type) {
            0 -> {
                getChildrenTaskList()
            }
            1 -> {
                getUserFlowAmountList()
            }
            2 -> {
                getUserCreditScoreFlowAmountList()
            }

            3 -> {
                getChildrenGoldFlowList()
            }

            4 -> {
                getKidTaskList()
            }

            5 -> {
                getKidGoldFlowList()
            }
        }
    }


    /**
     * Asks for running tasks of the children, one page at a time. The same callback pattern is
     * repeated in the five fetches that follow.
     */
    private fun getChildrenTaskList() {
        ApiClientManager.getParentService().getChildrenTaskList(
            GetChildrenTaskListReq(pageSize, pageNum, TaskState.Running)
        )
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                // If isSuccess is not true, the message shows, a first page shows the error view
                // with its retry, and the load-more state ends. If rows is null, nothing changes: no
                // content, empty view, loadmoreFinish or page advance.
                if (it.IsSuccess == true) {
                    // A null IsSuccess counts as a failure, because only an exact true passes.
                    val rows = it.Rows
                    if (rows != null) {
                        if (rows.isEmpty()) {
                            // An empty first page means the list has no data at all. An empty
                            // later page only means the data ran out, so pull-up is switched off
                            // without the "no more" toast.
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            // Appends the page rather than replacing the list, so earlier pages
                            // stay. For example, page 1 with 10 rows followed by page 2 with 3
                            // rows leaves 13 rows in the adapter.
                            childTaskListAdapter.data.addAll(rows)
                            childTaskListAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            // Later pages are added to content that is already showing, so only
                            // the first page changes the loading view.
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            // A null HasNext counts as the last page. pageNum goes up only here,
                            // so a page is never skipped.
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    // The toast shows the server message. On a later page the list already loaded
                    // stays visible and only the pull-up state ends.
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                // A request error shows a toast, a first page shows the error view, and the
                // load-more state ends. pageNum is unchanged, so the next attempt repeats the page.
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })

    }

    /**
     * Handles the account amount list with the same paging and view updates as
     * getChildrenTaskList. The request carries only pageSize and pageNum.
     */
    private fun getUserFlowAmountList() {
        ApiClientManager.getAccountService().getUserFlowAmountList(
            UserFlowAmountListReq(pageSize, pageNum)
        )
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                // The failure, empty and append branches here follow the same rules as in
                // getChildrenTaskList. A failed later page leaves the rows already added in place.
                if (it.IsSuccess == true) {
                    val rows = it.Rows
                    if (rows != null) {
                        if (rows.isEmpty()) {
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            userFlowAdapter.data.addAll(rows)
                            userFlowAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            // Example: page 1 with 10 rows and HasNext true moves pageNum to 2.
                            // Page 2 with HasNext false switches pull-up off and shows the toast.
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                // Transport errors leave pageNum alone, so retrying asks for the same page again.
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })

    }

    /**
     * Sends a plain PageReq with no filter and adds the rows to userCreditScoreFlowAdapter, using
     * the same state changes as the other fetches.
     */
    private fun getUserCreditScoreFlowAmountList() {
        ApiClientManager.getAccountService().getUserCreditScoreFlowAmountList(
            PageReq(pageSize, pageNum)
        )
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess == true) {
                    val rows = it.Rows
                    if (rows != null) {
                        if (rows.isEmpty()) {
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            // Rows are added only to the credit-score adapter, which onCreate
                            // initializes only for type 2.
                            userCreditScoreFlowAdapter.data.addAll(rows)
                            userCreditScoreFlowAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })

    }

    /**
     * Sends a plain PageReq to the parent service and adds the rows to childGoldFlowListAdapter,
     * which exists only when type is 3.
     */
    private fun getChildrenGoldFlowList() {
        ApiClientManager.getParentService().getChildrenGoldFlowList(
            PageReq(pageSize, pageNum)
        )
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess == true) {
                    val rows = it.Rows
                    if (rows != null) {
                        // When a later page comes back empty, pageNum stays as it is and pull-up
                        // is switched off, so no more requests go out for this screen.
                        if (rows.isEmpty()) {
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            childGoldFlowListAdapter.data.addAll(rows)
                            childGoldFlowListAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })
    }

    /**
     * This fetch and getKidGoldFlowList are the only two that send kidUserId. It filters running
     * tasks to that single child, and the id is 0 when launch was called without one.
     */
    private fun getKidTaskList() {
        ApiClientManager.getParentService().getKidTaskList(GetKidTaskListReq(pageSize, pageNum, TaskState.Running, kidUserId))
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess == true) {
                    val rows = it.Rows
                    if (rows != null) {
                        if (rows.isEmpty()) {
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            // Assumes the adapter from the type 4 branch of onCreate. The page
                            // goes through the same empty, append and HasNext rules as the other
                            // lists.
                            kidTaskListAdapter.data.addAll(rows)
                            kidTaskListAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })
    }

    /**
     * Asks for one child's gold flow by kidUserId and handles each page, success or failure, the
     * same way as the task lists.
     */
    private fun getKidGoldFlowList() {
        ApiClientManager.getParentService().getKidGoldFlowList(GetKidGoldFlowListReq(pageSize, pageNum, kidUserId))
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess == true) {
                    val rows = it.Rows
                    if (rows != null) {
                        if (rows.isEmpty()) {
                            if (pageNum == 1) {
                                mBinding.loadingView.showEmpty(true)
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            }
                        } else {
                            kidGoldFlowListAdapter.data.addAll(rows)
                            kidGoldFlowListAdapter.notifyDataSetChanged()
                            mBinding.refresh.loadmoreFinish(0)
                            if (pageNum == 1) {
                                mBinding.loadingView.showContent(true)
                            }
                            // Once HasNext is not true, pageNum stays on the last page that
                            // loaded. Pull-up is switched off, so that page is not asked for
                            // again.
                            if (it.HasNext == true) {
                                pageNum++
                            } else {
                                mBinding.refresh.setPullUpEnable(false)
                                toast("没有更多了")
                            }
                        }
                    }
                } else {
                    toast(it.Msg)
                    if (pageNum == 1) {
                        mBinding.loadingView.showError(true)
                    }
                    mBinding.refresh.loadmoreFinish(0)
                }
            }, {
                // On a later page only the toast and loadmoreFinish run. The error view replaces
                // the list only while pageNum is still 1.
                toast(HttpErr.handle(it))
                if (pageNum == 1) {
                    mBinding.loadingView.showError(true)
                }
                mBinding.refresh.loadmoreFinish(0)
            })
    }


    companion object {
        /**
         * Starts this screen with the list type and an optional child id. The id is put into the
         * Intent even for types that ignore it, and those types never read it.
         */
        fun launch(context: Context, type: Int, kidUserId: Long = 0) {
            val intent = Intent(context, TestFlowActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("kidUserId", kidUserId)
            context.startActivity(intent)
        }
    }
}

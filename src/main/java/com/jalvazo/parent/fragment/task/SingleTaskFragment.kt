/*
 * Lists one child's single tasks for a parent and lets the parent cancel a task or send a new one.
 * The child comes from the fragment arguments, and refresh pages getDailyTaskList results into the
 * TaskAdapter, with pageNum shared between pull-down and pull-up. Two chained time dialogs fill
 * startAt and endAt as formatted strings; refreshTime may move endAt forward a day, and the
 * confirm handler parses and checks both before calling deliverTask. A successful cancel or
 * delivery posts true on the refresh_main_user_account bus channel and reloads from page one.
 */
package com.jalvazo.parent.fragment.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.timePicker
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState
import com.jalvazo.apiclient.apis.kid.swaggertool.models.CancelTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.DeliverTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetDailyTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.TaskAdapter
import com.jalvazo.parent.databinding.FragmentSingleTaskBinding
import com.jalvazo.parent.listspacing.ListSpacingItemBottom
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.postDelayed
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment
import com.eldalin.base.view.refresh.PullToRefreshLayout
import java.text.SimpleDateFormat
import java.util.Calendar

class SingleTaskFragment : BaseFragment() {

    private lateinit var mBinding: FragmentSingleTaskBinding

    private lateinit var taskAdapter: TaskAdapter

    /**
     * Full timestamp format, used both to store startAt/endAt and to parse them back, so the
     * strings sent to the server keep this layout.
     */
    private val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    /**
     * Hour-minute format used only for the range text shown in tvTime.
     */
    private val simpleDateFormat2 = SimpleDateFormat("HH:mm")
    /**
     * Read lazily from the arguments that newInstance sets; it is null if the key is absent, and
     * the UI code that needs it then does nothing.
     */
    private val info: ParentChildInfo? by lazy {
        requireArguments().getParcelable(KID_INFO)
    }

    private var startAt = ""
    private var endAt = ""
    /**
     * Equals 60. It is sent as a field of DeliverTaskReq and also drives the minimum-duration
     * check, where 60 * 5 = 300 seconds.
     */
    private val minTime = 5*12
    private var pageSize = 10
    /**
     * Next page to request; reset to 1 by a pull-down refresh and advanced only when the server
     * reports HasNext.
     */
    private var pageNum = 1

    companion object {
        const val KID_INFO = "kid_info"
        /**
         * Puts the child info into the arguments Bundle under KID_INFO, which both info and
         * refresh read back.
         */
        fun newInstance(info: ParentChildInfo): SingleTaskFragment {
            val bundle = Bundle()
            bundle.putParcelable(KID_INFO, info)
            val fragment = SingleTaskFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_single_task
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding =
            DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The loading state stays up until refresh's first result calls showContent or showError.
        mBinding.loadingView.showLoading()
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()
        taskAdapter = TaskAdapter()
        // Registers the option view for child clicks, so the listener below receives taps on it.
        taskAdapter.addChildClickViewIds(R.id.etv_option)
        taskAdapter.setOnItemChildClickListener { _, v, position ->
            if (position < 0) {
                return@setOnItemChildClickListener
            }
            when (v.id) {
                R.id.etv_option -> {
                    if (v is TextView) {
                        // The same option view can show other labels, so the cancel request is
                        // sent only when its text equals this cancel literal.
                        if (v.text == "取消任务") {
                            val task = taskAdapter.data[position]
                            info?.let {
                                ApiClientManager.getParentService().cancelTask(
                                    CancelTaskReq(it.UserId, task.TaskId)
                                ).iOToMain().bindToLifecycle(this@SingleTaskFragment).subscribe({
                                    if (it.IsSuccess) {
                                        toast("取消成功")
                                        LiveEventBus.get().with("refresh_main_user_account", Boolean::class.java)
                                            .post(true)
                                    } else {
                                        toast(it.Msg)
                                    }
                                    // Runs on both success and a refused cancel so the list shows
                                    // the server's current task states; a network error skips it.
                                    refresh(false)
                                }, {
                                    toast(HttpErr.handle(it))
                                })
                            }
                        }
                    }
                }
            }
        }
        mBinding.rclTask.adapter = taskAdapter
        mBinding.rclTask.layoutManager = LinearLayoutManager(requireContext())
        mBinding.rclTask.addItemDecoration(ListSpacingItemBottom(dp2px(12f)))

        mBinding.refresh.setPullDownEnable(true)
        mBinding.refresh.setPullUpEnable(true)
        mBinding.refresh.setOnPullRefreshListener(object : PullToRefreshLayout.OnRefreshListener {
            override fun onLoadMore(refreshLayout: PullToRefreshLayout) {
                // Both pull callbacks wait 500 ms before loading; load-more keeps pageNum, while
                // pull-down resets it to 1.
                postDelayed(500) {
                    refresh(true)
                }
            }

            override fun onRefresh(refreshLayout: PullToRefreshLayout) {
                postDelayed(500) {
                    refresh(false)
                }
            }

            override fun canOnLoadMore(): Boolean {
                return true
            }

            override fun canRefresh(): Boolean {
                return true
            }
        })
        // First load; it ends the loading state shown in getRootView.
        refresh(false)
        mBinding.loadingView.setOnRetryClickListener {
            refresh(false)
        }

        mBinding.tvTime.onClickDebounced {
            // The end dialog opens only after a start is picked, and both fields are assigned
            // together, so cancelling either dialog leaves the previous range unchanged.
            selectTime("请选择开始时间") { start ->
                selectTime("请选择结束时间") {
                    startAt = start
                    endAt = it
                    refreshTime()
                }
            }
        }

        info?.let {
            mBinding.tvKid.text = it.NickName
        }

        mBinding.reset.onClickDebounced {
            startAt = ""
            endAt = ""
            mBinding.tvTime.text = ""
            mBinding.etTaskName.setText("")
            mBinding.etGold.setText("")
        }

        mBinding.confirm.onClickDebounced {
            // Counts only rows already loaded in the adapter; with two or more in Delivering or
            // Running state, no new task is sent.
            if (taskAdapter.data.filter { it.State == TaskState.Delivering || it.State == TaskState.Running }
                    .size >= 2) {
                toast("最多同时发送2个任务，请刷新或等待任务完成")
                return@onClickDebounced
            }
            if (info == null) {
                toast("学生昵称为空")
                return@onClickDebounced
            }
            val taskName = mBinding.etTaskName.text.toString()
            if (taskName.isEmpty()) {
                toast("任务名称为空")
                return@onClickDebounced
            }
            if (taskName.length > 15) {
                toast("任务名称过长")
                return@onClickDebounced
            }
            // Any text toInt rejects, including an empty field, is reported as a credit input
            // error.
            val goldNum: Int
            try {
                val str = mBinding.etGold.text.toString()
                goldNum = str.toInt()
            } catch (e: Exception) {
                toast("学分输入错误")
                return@onClickDebounced
            }
            try {
                // Parsing an empty startAt or endAt throws, so an unset range ends up in the
                // time-error toast below.
                val end = simpleDateFormat.parse(endAt)!!.time
                val start = simpleDateFormat.parse(startAt)!!.time
                if (start >= end) {
                    toast("开始日期必须小于结束日期")
                    return@onClickDebounced
                }
                // Durations are compared in seconds. Example: 09:00 to 09:04 is 240 s, and 300 >
                // 240 rejects it; 09:00 to 09:05 is 300 s and passes.
                if (minTime*5 > (end - start) / 1000) {
                    toast("时长必须大于5分钟")
                    return@onClickDebounced
                }
            } catch (e: Exception) {
                toast("时间输入错误")
                return@onClickDebounced
            }
            // The range strings go to the server exactly as stored in simpleDateFormat's layout.
            ApiClientManager.getParentService().deliverTask(
                DeliverTaskReq(
                    info!!.UserId, taskName, startAt, endAt, minTime, goldNum,""
                )
            ).iOToMain().bindToLifecycle(this).subscribe({
                if (it.IsSuccess) {
                    LiveEventBus.get().with("refresh_main_user_account", Boolean::class.java).post(true)
                    refresh(false)
                } else {
                    toast(it.Msg)
                }
            }, {
                toast(HttpErr.handle(it))
            })
        }
    }

    private fun initTopBar() {
        // Moves the title bar down by the status bar height so it is not drawn under it.
        val param = mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams
        param.topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("单项任务")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({
            pop()
        }, null)

    }

    /**
     * Opens a time dialog and passes the chosen Calendar to callback as a simpleDateFormat string;
     * nothing is called if the dialog is dismissed.
     */
    private fun selectTime(name: String, callback: (time: String) -> Unit) {
        val dialog = MaterialDialog(requireContext()).apply {
            title(text = name)
        }.timePicker { _, dateTime ->
            // Use dateTime as a Calendar
            val str = simpleDateFormat.format(dateTime.time)
            callback(str)
        }
        dialog.show()
    }

    private fun refreshTime() {
        // Does nothing until both ends are picked, which selectTime's chaining ensures before this
        // is called.
        if (startAt.isNotEmpty() && endAt.isNotEmpty()) {
            var tag = ""
            // An end time earlier than the start time is taken as the next day
            if (startAt.compareTo(endAt) > 0) {
                tag = "次日"
                // Example: start 2024-01-01 22:00:00 and end 2024-01-01 06:00:00 compare as start
                // > end, so endAt becomes 2024-01-02 06:00:00 and the text reads 22:00-, then the
                // next-day tag, then 06:00. The string comparison works as a time comparison only
                // because both strings share one fixed-width format.
                val calendar = Calendar.getInstance()
                calendar.time = simpleDateFormat.parse(endAt)!!
                calendar.add(Calendar.DATE, 1)
                endAt = simpleDateFormat.format(calendar.time)
            }
            // Shows only hours and minutes, with the next-day tag placed before the end time when
            // endAt was moved.
            mBinding.tvTime.text = simpleDateFormat2.format(simpleDateFormat.parse(startAt)!!) + "-" + tag + simpleDateFormat2.format(
                simpleDateFormat.parse(endAt)!!
            )
            Log.loge("$startAt-$endAt")
        }
    }

    /**
     * With isLoadMore false it reloads page 1 and replaces the rows; with true it appends whatever
     * page pageNum holds.
     */
    private fun refresh(isLoadMore: Boolean) {
        if (!isLoadMore) {
            pageNum = 1
        }
        // Read from the arguments again instead of the lazy info field; if it is null, no request
        // is sent.
        val info = requireArguments().getParcelable<ParentChildInfo>(KID_INFO)
        if (info != null) {
            ApiClientManager.getParentService()
                .getDailyTaskList(GetDailyTaskListReq(pageSize, pageNum, KidTaskType.SingleTask, info.UserId))
                .iOToMain().bindToLifecycle(this).subscribe({
                    if (it.IsSuccess) {
                        val rows = it.Rows
                        if (rows != null) {
                            // An empty page on a fresh load clears the list and hides the
                            // container; on load-more it keeps existing rows. Either way, further
                            // pull-up is disabled.
                            if (rows.isEmpty()) {
                                if (!isLoadMore) {
                                    taskAdapter.data.clear()
                                    taskAdapter.notifyDataSetChanged()
                                }
                                // pageNum stays 1 when the first page was empty, so this also
                                // applies to a load-more that found nothing at page 1.
                                if (pageNum == 1) {
                                    mBinding.llContainer.visibility = View.GONE
                                    mBinding.loadingView.showContent(true)
                                }
                                mBinding.refresh.setPullUpEnable(false)
                                mBinding.refresh.loadmoreFinish(0)
                            } else {
                                if (!isLoadMore) {
                                    mBinding.refresh.setPullUpEnable(true)
                                    // A fresh first page replaces the old rows.
                                    taskAdapter.data.clear()
                                }
                                taskAdapter.data.addAll(rows)
                                taskAdapter.notifyDataSetChanged()
                                mBinding.refresh.loadmoreFinish(0)
                                if (pageNum == 1) {
                                    mBinding.llContainer.visibility = View.VISIBLE
                                    mBinding.loadingView.showContent(true)
                                }
                                // pageNum is advanced only after a non-empty page that has a
                                // successor, so a later pull-up asks for the next page and no page
                                // is skipped.
                                if (it.HasNext) {
                                    pageNum++
                                } else {
                                    mBinding.refresh.setPullUpEnable(false)
                                }
                            }
                        }
                    } else {
                        // A failed response or an error shows the error view with its retry
                        // button, and loadmoreFinish is still called so the pull-up indicator
                        // stops.
                        toast(it.Msg)
                        mBinding.loadingView.showError(true)
                        mBinding.refresh.loadmoreFinish(0)
                    }
                }, {
                    toast(HttpErr.handle(it))
                    mBinding.loadingView.showError(true)
                    mBinding.refresh.loadmoreFinish(0)
                })
        }
    }
}

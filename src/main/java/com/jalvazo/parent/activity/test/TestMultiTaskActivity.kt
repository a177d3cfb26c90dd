/*
 * Screen that loads one kid's multi-task list and release dates for a single task type, lets the
 * user add, delete and re-date tasks, then submits the whole set back in one request. launch
 * passes the type and kid id as extras, and onCreate reads them back. onCreate then builds a
 * MultiTypeAdapter over the shared items list, which holds MultiTaskItem rows followed by one
 * AddTask footer row. getMultiTask fills selectDates and items from the server, and the footer is
 * appended only in its success callback, so it is always last. Submitting sends selectDates plus
 * every MultiTaskItem currently in items.
 */
package com.jalvazo.parent.activity.test

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import me.drakeet.multitype.MultiTypeAdapter
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.KidMultiTask
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ModifyMultiTaskReq
import com.jalvazo.parent.R
import com.jalvazo.parent.data.AddTask
import com.jalvazo.parent.data.MultiTaskItem
import com.jalvazo.parent.databinding.ActivityTestMultiTaskBinding
import com.jalvazo.parent.dialog.DialogCalPicker
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.provider.AddTaskProvider
import me.drakeet.multitype.Items
import com.jalvazo.parent.provider.MultiTaskProvider
import com.jalvazo.parent.utils.HttpErr
import com.trello.rxlifecycle2.android.lifecycle.kotlin.bindToLifecycle
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.iOToMain
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.jalvazo.liketime.view.SwipeItemLayout
import com.eldalin.base.view.base.BaseFragmentActivity
import java.text.SimpleDateFormat
import java.util.Calendar

class TestMultiTaskActivity : BaseFragmentActivity() {

    companion object {
        /**
         * The extra keys "taskType" and "kidUserId" must match the keys read in onCreate; the task
         * type travels as a Serializable extra.
         */
        fun launch(
            context: Context,
            taskType: KidTaskType,
            kidUserId: Long
        ) {
            val intent = Intent(context, TestMultiTaskActivity::class.java)
            intent.putExtra("taskType", taskType)
            intent.putExtra("kidUserId", kidUserId)
            context.startActivity(intent)
        }
    }

    private lateinit var mBinding: ActivityTestMultiTaskBinding

    /**
     * Used both to store selectDates as yyyy-MM-dd strings and to parse them back into Date
     * objects for the picker; it follows the default locale and time zone.
     */
    private val dateFormat by lazy {
        SimpleDateFormat("yyyy-MM-dd")
    }

    private val dateFormat2 by lazy {
        SimpleDateFormat("HH:mm")
    }

    /**
     * Backs the adapter directly, so every change here must be followed by a notify call; order is
     * task rows first, then the AddTask footer.
     */
    private val items = Items()

    /**
     * Replaced as a whole on load and on each picker confirm, and sent unchanged on submit.
     */
    private val selectDates = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_test_multi_task)

        mBinding.loadingView.showLoading()

        // Expects the extras set by launch; a missing kidUserId falls back to 0.
        val taskType = intent.getSerializableExtra("taskType") as KidTaskType
        val kidUserId = intent.getLongExtra("kidUserId", 0)

        (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle(if (taskType == KidTaskType.HolidayTask) "假期任务" else "上学任务")
        mBinding.titleBar.setTitleColor(R.color.black)
        mBinding.titleBar.setCLickListener({ finish() }, null)

        val multiTypeAdapter = MultiTypeAdapter()
        val addTaskProvider = AddTaskProvider()
        addTaskProvider.setOperationCallback(object : AddTaskProvider.OperationCallback {
            // The footer's position equals the number of task rows, so the new row lands just
            // before the footer. For example, with two tasks the footer sits at position 2, and
            // the new row gets the name suffix 3 and the slot 08:00–08:30.
            override fun onAdd(position: Int, data: AddTask) {
                val startAndEnd = getTime(position)
                val multiTaskItem = MultiTaskItem(0, "测试" + ((position + 1).toString()), 10, 10, startAndEnd.first, startAndEnd.second)
                items.add(position, multiTaskItem)

                multiTypeAdapter.notifyDataSetChanged()
                // The RecyclerView sits inside the nsSv scroll view, so that view is scrolled
                // instead of the list.
                scrollToEnd()
            }

            override fun onSubmit(position: Int, data: AddTask) {
                // filterIsInstance drops the AddTask footer, so only task rows are sent, in
                // display order.
                val kidMultiTasks = items.filterIsInstance<MultiTaskItem>().map {
                    KidMultiTask(it.taskId, it.name, taskType, it.startAt, it.endAt, it.reward, it.minTime, "", "2023-09-01", 0)
                }
                // The subscription follows the activity lifecycle. Success with a BusParam shows
                // the flow id and closes the screen; any other result keeps the screen and its
                // edits.
                val observable = ApiClientManager.parentService.modifyMultiTask(ModifyMultiTaskReq(kidUserId, taskType, selectDates, kidMultiTasks))
                    .iOToMain()
                    .bindToLifecycle(this@TestMultiTaskActivity)
                observable.subscribe({
                    if (it.IsSuccess && it.BusParam != null) {
                        toast("提交成功，流水号：${it.BusParam!!.FlowId}")
                        finish()
                    } else {
                        toast(it.Msg)
                    }
                }, {
                    toast(HttpErr.handle(it))
                })
            }
        })
        multiTypeAdapter.register(AddTask::class.java, addTaskProvider)
        val multiTaskProvider = MultiTaskProvider()
        multiTaskProvider.setOperationCallback(object : MultiTaskProvider.OperationCallback {
            override fun onDelete(position: Int, data: MultiTaskItem) {
                // Removes by object rather than by the passed position.
                items.remove(data)
                multiTypeAdapter.notifyDataSetChanged()
            }
        })
        multiTypeAdapter.register(MultiTaskItem::class.java, multiTaskProvider)
        multiTypeAdapter.items = items
        mBinding.rclMultiTask.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mBinding.rclMultiTask.adapter = multiTypeAdapter
        mBinding.rclMultiTask.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

        // The footer is added only after a successful load, so after a failure nothing can be
        // added or submitted.
        getMultiTask(kidUserId, taskType) {
            items.add(AddTask("添加一个任务", "立即提交"))
            multiTypeAdapter.notifyDataSetChanged()
        }

        mBinding.btnCalPicker.onClickDebounced {
            // The picker is seeded with the current dates parsed back to Date; its result fully
            // replaces selectDates.
            DialogCalPicker.show(this, selectDates.map { dateFormat.parse(it) }) { list ->
                selectDates.clear()
                for (date in list) {
                    selectDates.add(dateFormat.format(date))
                }
                setSelectDates()
            }
        }
    }

    /**
     * Each date is followed by CRLF, and an empty selection clears the text.
     */
    private fun setSelectDates() {
        var text = ""
        for (selectDate in selectDates) {
            text += selectDate + "\r\n"
        }
        mBinding.tvMultiDate.text = text
    }

    private fun getMultiTask(kidUserId: Long, taskType: KidTaskType, callback: () -> Unit) {
        ApiClientManager.parentService.getMultiTask(GetMultiTaskReq(kidUserId, taskType))
            .iOToMain()
            .bindToLifecycle(this)
            .subscribe({
                if (it.IsSuccess && it.BusParam != null) {
                    val releaseDates = it.BusParam!!.ReleaseDates
                    selectDates.clear()
                    // Parsing then formatting normalises each release date's string form to
                    // yyyy-MM-dd.
                    selectDates.addAll(releaseDates.map { dateFormat.format(dateFormat.parse(it.toString())) })
                    setSelectDates()

                    val list = it.BusParam!!.MultiTasks.map {
                        MultiTaskItem(it.MultiTaskId, it.Name ?: "", it.Reward, it.MinTime, it.StartAt ?: "", it.EndAt ?: "")
                    }
                    // Appends without clearing; this runs once from onCreate, so items starts
                    // empty.
                    items.addAll(list)

                    mBinding.loadingView.showContent(true)
                    callback.invoke()
                } else {
                    toast(it.Msg)
                    mBinding.loadingView.showError(true)
                }
            }, {
                toast(HttpErr.handle(it))
                mBinding.loadingView.showError(true)
            })
    }

    private fun scrollToEnd() {
        // post defers the scroll until after layout, so the newly inserted row is included in the
        // scroll extent.
        mBinding.nsSv.post {
            mBinding.nsSv.fullScroll(View.FOCUS_DOWN)
        }
    }

    /**
     * The slot starts at 07:00 plus 30 minutes per position and ends 30 minutes later. Position 3
     * gives 08:30–09:00; position 34 wraps past midnight and gives 00:00–00:30, since only HH:mm
     * is kept.
     */
    private fun getTime(position: Int): Pair<String, String> {
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 7)
        c.set(Calendar.MINUTE, 0)
        c.add(Calendar.MINUTE, position * 30)
        val startAt: String = dateFormat2.format(c.time)
        c.add(Calendar.MINUTE, 30)
        val endAt: String = dateFormat2.format(c.time)
        return Pair(startAt, endAt)
    }
}

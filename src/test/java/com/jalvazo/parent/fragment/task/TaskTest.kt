/*
 * Robolectric UI tests that run the parent app's device tab against the API server. Each test
 * first makes its own parent and kid through the Tabs helpers, then opens the tab. grid waits
 * until DeviceFragment shows the kid's name and then returns the function grid, which openFromGrid
 * taps by child index. The first test checks two grid entries that open no page and walks the
 * daily task pager; the second fills in, delivers and cancels single tasks and checks the result
 * through parentService. pickTime always acts on the latest dialog, so it must follow the click
 * that opened a time picker.
 */
package com.jalvazo.parent.fragment.task

import android.widget.TextView
import android.widget.TimePicker
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.KidTaskType
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.TaskState
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetDailyTaskListReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.RechargeReq
import com.jalvazo.parent.NonGrayChannel
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.click
import com.jalvazo.parent.Tabs.newKid
import com.jalvazo.parent.Tabs.newParent
import com.jalvazo.parent.Tabs.shot
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.parent.Tabs.waitShown
import com.jalvazo.parent.fragment.device.DeviceFragment
import com.jalvazo.parent.manager.ApiClientManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The dashboard's function grid, the daily task pager and single tasks. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [NonGrayChannel::class])
class TaskTest {

    /** The function grid of a new kid's dashboard. */
    private fun grid(tab: android.app.Activity, kidName: String): RecyclerView {
        val device = waitShown<DeviceFragment>(tab).requireView()
        // Reading the grid only after the header shows kidName ties its children to that kid's
        // dashboard.
        waitFor("dashboard") { device.findViewById<TextView>(R.id.tv_name).text == kidName }
        return device.findViewById(R.id.rl_main_func)
    }

    /** The dashboard of a new kid, with its function grid entry [index] tapped. */
    private fun openFromGrid(index: Int, kidName: String) = Tabs.open("设备").also { tab -> click(grid(tab, kidName).getChildAt(index)) }

    private fun pickTime(hour: Int, minute: Int) {
        // The latest dialog is the picker that the preceding click opened; any other kind of
        // dialog on top makes this cast throw.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.findViewById<TimePicker>(R.id.datetimeTimePicker).apply { this.hour = hour; this.minute = minute }
        click(dialog.getActionButton(WhichButton.POSITIVE))
    }

    @Test
    fun dailyTasksShowTheirPages() {
        newParent()
        newKid("小华")
        val tab = Tabs.open("设备")
        val grid = grid(tab, "小华")
        // Cleared so that the count of 0 below reflects only the tap on entry 2.
        ShadowToast.reset()
        click(grid.getChildAt(2)) // 爱心奖励, disabled
        assertEquals(0, ShadowToast.shownToastCount())
        // Entry 3 answers with a toast instead of opening a page.
        click(grid.getChildAt(3))
        assertEquals("学分", ShadowToast.getTextOfLatestToast())
        click(grid.getChildAt(0))
        val daily = waitShown<DailyTaskFragment>(tab).requireView()
        val pager = daily.findViewById<ViewPager>(R.id.viewpager)
        assertEquals("标题1的内容", (pager.getChildAt(0) as TextView).text.toString())
        shot(tab, "task-1-daily")
        val titles = ArrayList<android.view.View>().also { daily.findViewsWithText(it, "标题2", android.view.View.FIND_VIEWS_WITH_TEXT) }
        // The click goes to the title's third ancestor; choosing the second title turns the pager
        // to index 1.
        click(titles[0].parent.parent.parent as android.view.View)
        assertEquals(1, pager.currentItem)
        click(daily.findViewById(R.id.eiv_back))
        waitShown<DeviceFragment>(tab)
    }

    @Test
    fun deliverAndCancelASingleTask() {
        newParent()
        // blockingFirst waits for the recharge of 100 to finish before the kid and the tasks are
        // made.
        ApiClientManager.parentService.recharge(RechargeReq(100.0)).blockingFirst()
        val kid = newKid("小军")
        val tab = openFromGrid(1, "小军")
        val single = waitShown<SingleTaskFragment>(tab).requireView()
        assertEquals("小军", single.findViewById<TextView>(R.id.tv_kid).text.toString())
        click(single.findViewById(R.id.confirm))
        assertEquals("任务名称为空", ShadowToast.getTextOfLatestToast())

        single.findViewById<TextView>(R.id.et_task_name).text = "读书半小时"
        single.findViewById<TextView>(R.id.et_gold).text = "5"
        // now is read once, so every span starts at the same minute: at 10:58, span(3) picks 10:58
        // and then 11:01, because add carries into the hour.
        val now = Calendar.getInstance()
        fun span(minutes: Int) {
            click(single.findViewById(R.id.tv_time))
            pickTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
            // Cloned so that adding minutes leaves now unchanged for later spans.
            val end = (now.clone() as Calendar).apply { add(Calendar.MINUTE, minutes) }
            pickTime(end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE))
        }
        span(3)
        // Three minutes is under the five-minute floor, so this confirm only shows a toast.
        click(single.findViewById(R.id.confirm))
        assertEquals("时长必须大于5分钟", ShadowToast.getTextOfLatestToast())
        span(120)
        click(single.findViewById(R.id.tv_time)) // a later start, then the end picker closed unpicked
        // The start moves one hour later while the end picker is cancelled; the StartAt check
        // below shows which start the form kept.
        pickTime(now.get(Calendar.HOUR_OF_DAY) + 1, now.get(Calendar.MINUTE))
        ShadowDialog.getLatestDialog().cancel()
        click(single.findViewById(R.id.confirm))
        val rows = single.findViewById<RecyclerView>(R.id.rcl_task)
        waitFor("the delivered task") { rows.childCount == 1 }
        single.findViewById<TextView>(R.id.et_task_name).text = "练字"
        click(single.findViewById(R.id.confirm))
        waitFor("the second task") { rows.childCount == 2 }
        // With two tasks already out, a third confirm is refused with a toast.
        click(single.findViewById(R.id.confirm))
        assertEquals("最多同时发送2个任务，请刷新或等待任务完成", ShadowToast.getTextOfLatestToast())
        // single throws unless exactly one of the two rows carries this name.
        val row = (0 until 2).map { rows.getChildAt(it) }.single { it.findViewById<TextView>(R.id.tv_name).text == "读书半小时" }
        val option = row.findViewById<TextView>(R.id.etv_option)
        assertEquals("取消任务", option.text.toString())
        shot(tab, "task-2-single")

        click(option)
        waitFor("cancelled") { ShadowToast.getTextOfLatestToast() == "取消成功" }
        // The kid's single tasks are read back from the server; Rows!! throws if the answer has
        // none.
        val tasks = ApiClientManager.parentService.getDailyTaskList(GetDailyTaskListReq(10, 1, KidTaskType.SingleTask, kid.id)).blockingFirst().Rows!!
        // Compared as sets, so the order in which the server lists the tasks does not matter.
        assertEquals(setOf("读书半小时" to TaskState.Cancel, "练字" to TaskState.Delivering), tasks.map { it.Name to it.State }.toSet())
        // The time field was not touched between the two confirms, so whichever task comes first
        // carries the shown start; characters 11 to 15 of StartAt must equal the first five of
        // tv_time.
        assertEquals(single.findViewById<TextView>(R.id.tv_time).text.substring(0, 5), tasks[0].StartAt!!.substring(11, 16)) // the shown start
        waitFor("row relabelled") { option.text == "任务取消" }
    }
}

/*
 * Exercises the test console (TestActivity) and the flow, multi-day task, single task, wish and
 * account-movement screens it opens, against the app's server. Each test signs in a fresh parent
 * through ApiClientManager and, where needed, binds a Kid watch that talks plain HTTP for the
 * child's side. kidTask builds a task's state from both sides: the parent delivers it, the watch
 * accepts it and, if asked, completes it. follow starts whatever activity the last tap queued, and
 * row lays the window out so that RecyclerView rows exist before they are read. Server answers
 * come back off the main thread, so checks on them go through waitFor.
 */
package com.jalvazo.parent.activity.test

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.eldalin.base.bus.LiveEventBus
import com.jalvazo.apiclient.apis.kid.swaggertool.enums.UserTaskPattern
import com.jalvazo.apiclient.apis.kid.swaggertool.models.DeliverTaskReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetMultiTaskPatternReq
import com.jalvazo.apiclient.apis.kid.swaggertool.models.RechargeReq
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import com.jalvazo.parent.Kid
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.parent.manager.ApiClientManager
import com.squareup.timessquare.CalendarPickerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Calendar
import java.util.Date

/** The test console (Home › 测试) and the screens it opens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class TestConsoleTest {
    /**
     * The Application of the current test, used for starting screens, granting permissions and
     * reading system services.
     */
    private val app = RuntimeEnvironment.getApplication()

    // ---- helpers ----

    /** A parent account, signed in through the app's own client. */
    private fun newParent(recharge: Double = 0.0): Long {
        // The nanoTime suffix makes a new account each call, and the register-or-login call leaves
        // it signed in.
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, "p" + System.nanoTime(), "pw").blockingFirst())
        // The recharge runs only for a positive amount. Its result is not checked here, and later
        // assertions on balances depend on it.
        if (recharge > 0) ApiClientManager.getParentService().recharge(RechargeReq(recharge)).blockingFirst()
        return ApiClientManager.getUserId()
    }

    /**
     * Kid's constructor registers the watch by device number, and bindTo then binds it to the
     * parent without a scan.
     */
    private fun newKid(parentId: Long) = Kid().apply { bindTo(parentId) }

    /** Opens the console as HomeFragment's 测试 button does. */
    private fun console(): TestActivity =
        Robolectric.buildActivity(TestActivity::class.java, Intent(app, TestActivity::class.java)).setup().get()

    /** Starts the screen the given activity just asked for. */
    @Suppress("UNCHECKED_CAST")
    private fun <T : Activity> follow(from: Activity): T {
        // The activity class comes from the intent, and the cast to T is unchecked. A wrong T
        // therefore fails only at the caller, with a ClassCastException.
        val intent = shadowOf(from).nextStartedActivity
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()
    }

    private fun click(v: View) {
        // Unlike StartTest's click, this one does not idle after the tap. Callers wait with
        // waitFor, or rely on the next click's idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past the click debounce
        assertTrue(v.performClick())
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Row [pos] of a list, laid out. */
    private fun Activity.row(listId: Int, pos: Int = 0): View {
        // An exact 1080×1920 measure and layout makes RecyclerView create view holders. Without
        // it, findViewHolderForAdapterPosition returns null.
        window.decorView.apply {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
        }
        // Only rows that fit in the laid-out height have a holder. For any other position, `!!`
        // fails.
        return findViewById<RecyclerView>(listId).findViewHolderForAdapterPosition(pos)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun consoleRow(): Pair<TestActivity, View> {
        val c = console()
        // The bound-children list fills only after the server answers. The pair returned holds the
        // console and its first child's row.
        waitFor("children") { c.findViewById<RecyclerView>(R.id.rcl_binding_children).adapter!!.itemCount > 0 }
        return c to c.row(R.id.rcl_binding_children)
    }

    private fun inputDialog(text: String): MaterialDialog {
        // Takes the most recent dialog, which must be a MaterialDialog. Setting the input's text
        // updates the dialog's own state, such as whether the positive button is enabled.
        val d = ShadowDialog.getLatestDialog() as MaterialDialog
        d.getInputField().setText(text)
        return d
    }

    /** A single task the kid has accepted (Running) and, with complete, done. */
    private fun kidTask(kid: Kid, name: String, reward: Int, complete: Boolean) {
        // The window runs from ten minutes before now to ten minutes after, so the task is current
        // when the watch reads it.
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val now = System.currentTimeMillis()
        ApiClientManager.getParentService().deliverTask(DeliverTaskReq(kid.id, name, f.format(Date(now - 600_000)),
            f.format(Date(now + 600_000)), 0, reward, "")).blockingFirst()
        // Reads the task the watch is being offered, so a second undecided delivery to the same
        // watch would be picked instead.
        val taskId = kid.call("/kid/task_info").asJsonObject["DeliveringTask"].asJsonObject["TaskId"].asLong
        // Accepting moves the task to Running. Completing it with a timed time of 60 then pays its
        // reward to the child.
        kid.call("/kid/answer_delivering", mapOf("TaskId" to taskId, "IsAccept" to true))
        if (complete) kid.call("/kid/complete_task", mapOf("TaskId" to taskId, "TimedTime" to 60))
    }

    // ---- tests ----

    @Test
    fun registerLogoutLoginAndWechatLogin() {
        // Starting logged out makes the console show its login panel.
        ApiClientManager.clearByLogout()
        val c = console()
        val name = "acc" + System.nanoTime()
        // An empty account is refused on the device, and the user panel stays hidden.
        c.findViewById<EditText>(R.id.et_account).setText("")
        click(c.findViewById(R.id.btn_register))
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, c.findViewById<View>(R.id.ll_user_info).visibility)

        c.findViewById<EditText>(R.id.et_account).setText(name)
        c.findViewById<EditText>(R.id.et_psw).setText("pw1")
        click(c.findViewById(R.id.btn_register))
        waitFor("registered") { c.findViewById<View>(R.id.ll_user_info).visibility == View.VISIBLE }
        assertEquals("用户ID：${ApiClientManager.getUserId()}", c.text(R.id.tv_id))
        assertEquals("用户昵称：$name", c.text(R.id.tv_nick_name))

        var loggedOut = false
        // javaObjectType is the boxed Boolean class, which matches an event posted as an object.
        LiveEventBus.get().with("logout", Boolean::class.javaObjectType).observeForever { loggedOut = it }
        click(c.findViewById(R.id.btn_logout))
        assertTrue(loggedOut)
        assertEquals(View.VISIBLE, c.findViewById<View>(R.id.ll_user_login).visibility)
        // The login reuses the account and password still in the fields from registering.
        click(c.findViewById(R.id.btn_login))
        waitFor("logged in") { c.findViewById<View>(R.id.ll_user_info).visibility == View.VISIBLE }
        assertEquals("用户昵称：$name", c.text(R.id.tv_nick_name))

        click(c.findViewById(R.id.btn_logout))
        click(c.findViewById(R.id.btn_wechat_login))
        waitFor("wechat") { c.findViewById<View>(R.id.ll_user_info).visibility == View.VISIBLE }
        assertTrue(c.text(R.id.tv_nick_name).startsWith("用户昵称：微信用户"))
    }

    @Test
    fun rechargeChangesBalance_emptyAmountRejected() {
        // No recharge, so the balance starts at 0.0.
        newParent()
        val c = console()
        assertEquals("账户余额：0.0", c.text(R.id.tv_balance))
        click(c.findViewById(R.id.btn_recharge))
        val d = inputDialog("")
        // With empty input, the positive button is disabled.
        assertFalse(d.getActionButton(WhichButton.POSITIVE).isEnabled)
        // The same dialog is still the latest one, so the text goes into d.
        inputDialog("100")
        click(d.getActionButton(WhichButton.POSITIVE))
        waitFor("balance") { c.text(R.id.tv_balance) == "账户余额：100.0" }
        // The new balance is checked on the server as well as on the screen.
        assertEquals(100.0, ApiClientManager.getAccountService().getUserAccountInfo().blockingFirst().BusParam!!.UserBalance, 0.0)
    }

    @Test
    fun oldScanBindsWithTheConsoleKey_watchCodeShowsError() {
        newParent()
        // Granted up front, so tapping scan goes straight to the scanner activity.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
        val kid = Kid()
        val c = console()
        // Stands in for the scanner by returning RESULT_OK with the code in codedContent, under
        // the console's request code.
        fun scan(code: String) {
            click(c.findViewById(R.id.btn_scan))
            val started = shadowOf(c).nextStartedActivityForResult
            assertEquals(TestActivity.REQUEST_CODE_SCAN, started.requestCode)
            shadowOf(c).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("codedContent", code))
        }
        scan(kid.qrCode()) // the watch's code is made with the device-add key, not this console's
        assertEquals("二维码错误，点击二维码刷新试试！", ShadowToast.getTextOfLatestToast())

        // The payload names the watch's device number and the current time. DESUtils encrypts it
        // with the console's key, so the console accepts it.
        scan(DESUtils.encryptDES("""{"deviceNo":"${kid.deviceNo}","createdAt":${System.currentTimeMillis()}}""", "YOUR_DES_KEY"))
        // The list reaches one entry only after the bind succeeds on the server.
        waitFor("bound child") { c.findViewById<RecyclerView>(R.id.rcl_binding_children).adapter!!.itemCount == 1 }
        assertEquals("扫码绑定成功", ShadowToast.getTextOfLatestToast())
        assertEquals("用户ID：${kid.id}", c.row(R.id.rcl_binding_children).text(R.id.tv_id))
    }

    @Test
    fun childrenListAndPatternSwitch() {
        val kid = newKid(newParent())
        val (c, row) = consoleRow()
        assertEquals("用户ID：${kid.id}", row.text(R.id.tv_id))
        // A newly bound child starts in the school pattern.
        assertEquals("任务模式：上学", row.text(R.id.tv_task_pattern))
        click(row.findViewById(R.id.btn_pattern_switch))
        // The row is read again on each poll, because the adapter may rebind it after the switch.
        waitFor("switched") { c.row(R.id.rcl_binding_children).text(R.id.tv_task_pattern) == "任务模式：假期" }
        // The server's stored pattern is checked as well as the row's text.
        val saved = ApiClientManager.getParentService().getMultiTaskPattern(GetMultiTaskPatternReq(listOf(kid.id))).blockingFirst()
        assertEquals(UserTaskPattern.OnHolidayTask, saved.BusParam!![0].TaskPattern)
    }

    @Test
    fun sixFlowLists() {
        val kid = newKid(newParent(recharge = 100.0))
        // One task completed for 10, one accepted but not completed for 5, and a score of 2 from
        // the watch's comment give each flow list a known first row.
        kidTask(kid, "整理书包", 10, complete = true)
        kidTask(kid, "练琴", 5, complete = false)
        kid.call("/kid/comment", mapOf("CommentUserId" to ApiClientManager.getUserId(), "OnScore" to 2, "IsPositive" to true, "CommentType" to "OnMenu"))
        val (c, row) = consoleRow()
        fun open(button: View): Activity {
            click(button)
            val f = follow<TestFlowActivity>(c)
            waitFor("rows") { f.findViewById<RecyclerView>(R.id.rcl_flow).adapter!!.itemCount > 0 }
            return f
        }
        // The task list shows the running task 练琴, not the completed one.
        open(c.findViewById(R.id.btn_task_list)).row(R.id.rcl_flow).let { assertEquals("练琴", it.text(R.id.tv_name)) }
        open(c.findViewById(R.id.btn_account_flow)).let {
            // Rows run newest first: 练琴, delivered last, at row 0 at −5, and the 100 recharge,
            // made first, at row 2.
            assertEquals("变更原因：发布任务：练琴", it.row(R.id.rcl_flow).text(R.id.tv_reason))
            assertEquals("-5.0元", it.row(R.id.rcl_flow).text(R.id.tv_amount))
            assertEquals("+100.0元", it.row(R.id.rcl_flow, 2).text(R.id.tv_amount))
        }
        // The score flow's top row is the +2 from the watch's comment.
        open(c.findViewById(R.id.btn_score_flow)).row(R.id.rcl_flow).let { assertEquals("+2.0分", it.text(R.id.tv_amount)) }
        open(c.findViewById(R.id.btn_gold_flow)).row(R.id.rcl_flow).let {
            // The gold flow's top row is the 10 paid for the completed task, credited to the
            // child.
            assertEquals("+10.0分", it.text(R.id.tv_amount))
            assertEquals("学生ID：${kid.id}", it.text(R.id.tv_source))
        }
        // The row's own buttons open the same lists for that one child.
        open(row.findViewById(R.id.btn_task_list)).row(R.id.rcl_flow).let { assertEquals("练琴", it.text(R.id.tv_name)) }
        open(row.findViewById(R.id.btn_gold_flow)).row(R.id.rcl_flow).let {
            assertEquals("变更原因：完成任务：整理书包", it.text(R.id.tv_reason))
        }

        // Offline, the first page shows the error view; its retry loads the list once back online.
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The current network is saved so that it can be restored after the offline check.
        val online = cm.activeNetworkInfo
        // A null active network is what makes the app treat the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        click(c.findViewById(R.id.btn_task_list))
        val f = follow<TestFlowActivity>(c)
        // The safe call covers the error view not being inflated yet.
        waitFor("error view") { f.findViewById<View>(R.id.error_retry)?.isShown == true }
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
        shadowOf(cm).setActiveNetworkInfo(online)
        // The retry is tapped directly, without the debounce wait.
        f.findViewById<View>(R.id.error_retry).performClick()
        waitFor("rows") { f.findViewById<RecyclerView>(R.id.rcl_flow).adapter!!.itemCount > 0 }
    }

    @Test
    fun multiDayTasks_emptyNameRejected() {
        val kid = newKid(newParent(recharge = 100.0))
        val (c, row) = consoleRow()
        click(row.findViewById(R.id.btn_school_duty))
        val m = follow<TestMultiTaskActivity>(c)
        // The list opens with a single add row.
        waitFor("add row") { m.findViewById<RecyclerView>(R.id.rcl_multi_task).adapter!!.itemCount == 1 }
        // Tapping the add row's name inserts a task row ahead of it, giving two items.
        click(m.row(R.id.rcl_multi_task).findViewById(R.id.tv_name))
        assertEquals(2, m.findViewById<RecyclerView>(R.id.rcl_multi_task).adapter!!.itemCount)
        // Edits row 0's name field, with focus requested first, as when a user types.
        fun name(text: String) = m.row(R.id.rcl_multi_task).findViewById<EditText>(R.id.et_name).apply { requestFocus(); setText(text) }
        // A new row comes with a default name.
        assertEquals("测试1", m.row(R.id.rcl_multi_task).text(R.id.et_name))

        click(m.findViewById(R.id.btn_cal_picker))
        // Tomorrow at noon; only the day part is compared below.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1); set(Calendar.HOUR_OF_DAY, 12) }.time
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // findCal finds the picker inside the dialog's view tree.
        findCal(dialog.window!!.decorView)!!.selectDate(tomorrow)
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
        val day = SimpleDateFormat("yyyy-MM-dd").format(tomorrow)
        // The date text is trimmed before it is compared with tomorrow in yyyy-MM-dd.
        waitFor("dates") { m.text(R.id.tv_multi_date).trim() == day }

        name("")
        // The submit button belongs to row 1, the add row, and an empty name is refused with a
        // toast.
        click(m.row(R.id.rcl_multi_task, 1).findViewById(R.id.tv_submit))
        waitFor("refused") { ShadowToast.getTextOfLatestToast() == "任务名称不能为空" }
        assertFalse(m.isFinishing)

        name("晨读")
        click(m.row(R.id.rcl_multi_task, 1).findViewById(R.id.tv_submit))
        // A successful submit finishes the screen and toasts a serial number.
        waitFor("submitted") { m.isFinishing }
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交成功，流水号："))

        click(row.findViewById(R.id.btn_school_duty))
        val again = follow<TestMultiTaskActivity>(c)
        // Reopening loads the saved task back, along with its date, and the watch sees it as its
        // next task.
        waitFor("tasks back") { again.findViewById<RecyclerView>(R.id.rcl_multi_task).adapter!!.itemCount == 2 }
        assertEquals("晨读", again.row(R.id.rcl_multi_task).text(R.id.et_name))
        assertEquals(day, again.text(R.id.tv_multi_date).trim())
        assertEquals("晨读", kid.call("/kid/task_info").asJsonObject["NextTask"].asJsonObject["Name"].asString)
    }

    /**
     * Searches depth-first and returns the first CalendarPickerView in the tree, or null if there
     * is none.
     */
    private fun findCal(v: View): CalendarPickerView? = v as? CalendarPickerView
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findCal(g.getChildAt(it)) } }

    @Test
    fun singleTask_emptyNameRejected() {
        val kid = newKid(newParent(recharge = 100.0))
        val (c, row) = consoleRow()
        click(row.findViewById(R.id.btn_single_task))
        val s = follow<TestSingleTaskActivity>(c)
        s.findViewById<EditText>(R.id.et_name).setText("")
        click(s.findViewById(R.id.btn_send))
        // An empty name is refused on the device, so the toast is already shown and the screen
        // stays open.
        assertEquals("任务名称为空", ShadowToast.getTextOfLatestToast())
        assertFalse(s.isFinishing)

        s.findViewById<EditText>(R.id.et_name).setText("背单词")
        click(s.findViewById(R.id.btn_send))
        waitFor("delivered") { s.isFinishing }
        assertEquals("下发任务成功", ShadowToast.getTextOfLatestToast())
        val task = kid.call("/kid/task_info").asJsonObject["DeliveringTask"].asJsonObject
        assertEquals("背单词", task["Name"].asString)
        // Only the name was entered, so the reward of 10 comes from what the screen fills in
        // itself.
        assertEquals(10, task["Reward"].asInt)
    }

    @Test
    fun wishListenAgreeAndExchange() {
        val kid = newKid(newParent(recharge = 100.0))
        // Uploads 2048 bytes as the watch's recording, then makes the wish with the path the
        // upload returns.
        kid.call("/kid/make_wish", mapOf("RecordingUrl" to kid.upload(ByteArray(2048) { it.toByte() })))
        val (c, row) = consoleRow()
        fun open(): TestMyWishActivity {
            click(row.findViewById(R.id.btn_my_wish))
            // The score text fills in only after the wish has loaded, which makes it the wait
            // condition.
            return follow<TestMyWishActivity>(c).also { w -> waitFor("wish") { w.text(R.id.tv_kid_score).isNotEmpty() } }
        }
        var w = open()
        assertEquals("愿望状态：申请中", w.text(R.id.tv_wish_state))

        // Write permission and a Download directory let the recording be saved before playing.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        File(Environment.getExternalStorageDirectory(), "Download").mkdirs()
        // Every data source reports 3000 ms of duration and no preparation delay, so the remaining
        // time reads 00:03.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
        click(w.findViewById(R.id.btn_listen))
        waitFor("playing") { w.text(R.id.btn_listen) == "停止" }
        assertEquals("剩余时长：00:03", w.text(R.id.tv_remain))

        click(w.findViewById(R.id.btn_agree))
        // Agreeing sets the target score to 5.
        val d = inputDialog("5")
        click(d.getActionButton(WhichButton.POSITIVE))
        waitFor("agreed") { w.text(R.id.tv_wish_state) == "愿望状态：申请成功" }
        assertEquals("目标学分：5", w.text(R.id.tv_kid_goal))
        click(w.findViewById(R.id.btn_exchanging))
        // The child has 0 of the 5 needed, so the exchange is refused with a toast.
        assertEquals("学分未达到目标分", ShadowToast.getTextOfLatestToast())

        // Completing a task for 10 lifts the score past the target of 5. The screen is reopened so
        // it reloads that score.
        kidTask(kid, "扫地", 10, complete = true)
        w = open()
        assertEquals("获得学分：10", w.text(R.id.tv_kid_score))
        click(w.findViewById(R.id.btn_exchanging))
        waitFor("exchanging") { w.text(R.id.tv_wish_state) == "愿望状态：发起兑换" }
        click(w.findViewById(R.id.btn_exchanging_success))
        waitFor("exchanged") { w.text(R.id.tv_wish_state) == "愿望状态：兑换成功" }
        // The watch sees the final state too.
        assertEquals("ExchangeSuccess", kid.call("/kid/last_wish").asJsonObject["State"].asString)
    }

    @Test
    fun accountMovementAddsUp() {
        // 100 is recharged. 10 is paid for the completed 跳绳, 6 is held by the accepted 画画, and 4
        // by 写字, whose window in the future keeps it unreleased. The balance is 100 − 10 − 6 − 4 =
        // 80.
        val kid = newKid(newParent(recharge = 100.0))
        kidTask(kid, "跳绳", 10, complete = true)
        kidTask(kid, "画画", 6, complete = false)
        ApiClientManager.getParentService().deliverTask(DeliverTaskReq(kid.id, "写字", "2030-01-01 08:00:00",
            "2030-01-01 09:00:00", 0, 4, "")).blockingFirst()
        val c = console()
        click(c.findViewById(R.id.btn_balance_movement))
        val a = follow<TestAccountMovementActivity>(c)
        waitFor("summary") { a.text(R.id.tv_sum).isNotEmpty() }
        assertEquals("余额：80.0元", a.text(R.id.tv_balance))
        assertEquals("学生累计学分价值：10.0元", a.text(R.id.tv_kid_earn))
        assertEquals("累计未完成任务的价值：6.0元", a.text(R.id.tv_uncompleted_task))
        assertEquals("累计未发布的任务价值：4.0元", a.text(R.id.tv_un_release_task))
        // The sum is 80 + 10 + 6 + 4 = 100, which equals the total recharged below.
        assertEquals("合计：100.0元", a.text(R.id.tv_sum))
        assertEquals("累计充值：100.0元", a.text(R.id.tv_total_amount))
    }
}

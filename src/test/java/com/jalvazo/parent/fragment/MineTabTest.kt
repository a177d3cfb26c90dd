/*
 * Robolectric tests of the Mine tab at a fixed 360x640 xhdpi size with native graphics, so
 * Tabs.shot pictures keep one size. One test logs in as a fresh user, tops up the balance and
 * checks the header figures and the invite-code copy. Another clicks the legal rows and checks the
 * VIEW intents they start. A third, under NonGrayChannel, checks the row list and that a row
 * starts nothing.
 */
package com.jalvazo.parent.fragment

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.bus.LiveEventBus
import com.jalvazo.apiclient.apis.kid.swaggertool.models.RechargeReq
import com.jalvazo.parent.NonGrayChannel
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.click
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.parent.Tabs.waitShown
import com.jalvazo.parent.manager.ApiClientManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The Mine tab, reached by its bottom tab from MainActivity. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineTabTest {

    private fun rows(mine: View): RecyclerView = mine.findViewById(R.id.rcl_list)

    /**
     * Only attached children are searched, not every adapter item, so the row must be laid out.
     * first throws if no tv_name matches exactly, and the ll_container returned is the view that
     * takes the click.
     */
    private fun RecyclerView.row(name: String): View = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_name).text == name }.findViewById(R.id.ll_container)

    @Test
    fun headerShowsTheParentAndCopiesTheInviteCode() {
        // The nanoTime suffix creates a new account on each run, so the balance starts empty and
        // the 12.5 check holds.
        val name = "mine" + System.nanoTime()
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, name, "pw").blockingFirst())
        // The top-up goes to the server before the tab opens, so the first load can already see
        // it.
        ApiClientManager.getParentService().recharge(RechargeReq(12.5)).blockingFirst()
        val tab = Tabs.open("我的")
        val mine = waitShown<MineFragment>(tab).requireView()
        waitFor("user info") { mine.findViewById<TextView>(R.id.tv_name).text == name }
        LiveEventBus.get().with("refresh_main_user_account", Boolean::class.java).post(true) // as after a payment
        // This only waits until the figure has started moving away from 0.0. The final value is
        // checked after the looper is advanced.
        waitFor("balance") { mine.findViewById<TextView>(R.id.nt_cash).text != "0.0" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the balance runs up
        assertEquals("12.5", mine.findViewById<TextView>(R.id.nt_cash).text.toString())
        // The invite code is the user id in base 36, upper-cased. For example, id 1000 = 27·36 +
        // 28 gives "rs", shown as "RS".
        val code = java.lang.Long.toString(ApiClientManager.getUserId(), 36).uppercase()
        assertEquals(code, mine.findViewById<TextView>(R.id.tv_invitation_code).text.toString())
        Tabs.shot(tab, "mine-header")
        click(mine.findViewById(R.id.ll_invite_code))
        // primaryClip!! fails if the click copied nothing, and only the first item is compared.
        val clip = (tab.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(code, clip.getItemAt(0).text.toString())
        assertEquals("您的邀请码已复制到剪切板", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun legalRowsOpenTheirPages() {
        val tab = Tabs.open("我的")
        val list = rows(waitShown<MineFragment>(tab).requireView())
        // Each row is paired with the URL it should open. The third row's link uses http and a
        // different host from the first two.
        for ((row, url) in listOf("用户协议" to "https://example.com/agreement", "隐私政策" to "https://example.com/privacy",
                "账号注销" to "http://articles.example/ArticleDetail/20005")) {
            click(list.row(row))
            // nextStartedActivity consumes the intent, so each pass sees only the intent from its
            // own click.
            val open = shadowOf(tab).nextStartedActivity
            // Pairs are compared so that one assertion covers both the action and the URL.
            assertEquals(Intent.ACTION_VIEW to url, open.action to open.dataString)
        }
    }

    @Test
    @Config(shadows = [NonGrayChannel::class])
    fun nonGrayRowsHaveNoAction() {
        val tab = Tabs.open("我的")
        val list = rows(waitShown<MineFragment>(tab).requireView())
        // The !! fails if a position has no bound holder, so all eleven rows must be laid out at
        // this screen size.
        assertEquals(listOf("历史明细", "我的兑换", "设备控制", "我的邀请", "地址管理", "有奖举报", "舒尔特方格", "数据备份", "导出Excel", "用户协议", "隐私政策"),
            (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() })
        click(list.row("历史明细"))
        // Null means the click under the non-gray channel started no activity.
        assertNull(shadowOf(tab).nextStartedActivity)
    }
}

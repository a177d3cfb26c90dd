/*
 * Tests the app's own account flow reached from 我的 › 数据备份: registration with its name-length and
 * duplicate-name checks, password login, the e-mail offer after registering, and reset mail sent
 * only to a bound address. A test signs out by clearing qqOpenId in PreferenceManager, which
 * leaves the account in place. It then opens a fresh login screen through the same tab path. The
 * helpers fill fields, tap, and drain the main looper, so toasts and dialogs already exist when
 * they are asserted.
 */
package com.jalvazo.liketime.ui

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.input.getInputField
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.R
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.parent.Tabs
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {

    /**
     * Sets both fields before tapping, since register and login each read the name and the
     * password together.
     */
    private fun submit(screen: Activity, button: Int, name: String, password: String) {
        screen.findViewById<EditText>(R.id.et_name).setText(name)
        screen.findViewById<EditText>(R.id.et_password).setText(password)
        screen.findViewById<View>(button).performClick()
        // Runs the work posted on the main thread, so the toast or dialog the tap causes is
        // present on return.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The liketime login, as 我的 › 数据备份 opens it when signed out. */
    private fun login(): Activity {
        // Each call starts a new backup screen, so the login screen it leads to is new too.
        val backup = Robolectric.buildActivity(BackUpActivity::class.java, shadowOf(Tabs.mine("数据备份")).nextStartedActivity).setup().get()
        return Robolectric.buildActivity(LoginActivity::class.java, shadowOf(backup).nextStartedActivity).setup().get()
    }

    @Test
    fun registeringLogsInAndTheAccountLogsInAgainOnlyWithItsPassword() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        val pm = PreferenceManager(app)
        val login = login()
        login.findViewById<View>(R.id.btn_registor).performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()

        // "abc" has three characters, one below the lower bound of 4 named in the toast.
        submit(register, R.id.btn_registor, "abc", "secret1")
        assertEquals("用户名长度必须为4～18位。", ShadowToast.getTextOfLatestToast())
        submit(register, R.id.btn_registor, "xiaoming", "secret1")
        // NEGATIVE declines the e-mail offer; registerAndOfferEmail taps POSITIVE instead.
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.NEGATIVE).performClick()
        assertEquals("xiaoming", pm.userName)
        // Registering alone stores a non-empty id, and that id must come back unchanged on a later
        // password login.
        val userId = pm.qqOpenId
        assertTrue(userId.isNotEmpty())
        assertTrue(register.isFinishing && login.isFinishing)

        // Clearing only the id signs out but keeps the stored name, and the next login screen
        // prefills the field with it.
        pm.qqOpenId = ""
        val next = login()
        assertEquals("xiaoming", next.findViewById<EditText>(R.id.et_name).text.toString())
        next.findViewById<View>(R.id.btn_registor).performClick()
        val again = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(next).nextStartedActivity).setup().get()
        // A taken name is refused even with a different password.
        submit(again, R.id.btn_registor, "xiaoming", "other12")
        assertEquals("用户名已存在", ShadowToast.getTextOfLatestToast())

        submit(next, R.id.btn_login, "xiaoming", "wrong12")
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        // A wrong password leaves the login screen open; only the right one closes it.
        assertFalse(next.isFinishing)
        submit(next, R.id.btn_login, "xiaoming", "secret1")
        assertEquals(userId, pm.qqOpenId)
        assertTrue(next.isFinishing)
    }

    /**
     * Shown dialogs are never removed from the list, so the newest MaterialDialog is the one on
     * top.
     */
    private fun lastDialog() = ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last()

    private fun typeEmail(email: String) {
        lastDialog().getInputField().setText(email)
        lastDialog().getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Registers [name] from a new login screen and taps 立即填写 in the e-mail offer. */
    private fun registerAndOfferEmail(name: String): Pair<Activity, Activity> {
        val login = login()
        login.findViewById<View>(R.id.btn_registor).performClick()
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        submit(register, R.id.btn_registor, name, "secret1")
        // POSITIVE is 立即填写, which replaces the offer with an input dialog that typeEmail fills.
        lastDialog().getActionButton(WhichButton.POSITIVE).performClick() // 立即填写
        return Pair(login, register)
    }

    @Test
    fun aMistypedEmailAfterRegisteringStillLogsIn() {
        ActivityStackManager.init(RuntimeEnvironment.getApplication())
        val (login, register) = registerAndOfferEmail("xiaogang")
        // The address has no "@", yet registration still completes and both screens close.
        typeEmail("xiaogang.mail.cn")
        assertTrue(register.isFinishing && login.isFinishing)
    }

    @Test
    fun forgottenPasswordIsSentOnlyToTheEmailGivenAtRegistration() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        val (first, register) = registerAndOfferEmail("xiaohong")
        typeEmail("xiaohong@mail.cn")
        assertTrue(register.isFinishing && first.isFinishing)

        // Signs out the account registered just above, so the forgotten-password link is used from
        // a fresh login screen.
        PreferenceManager(app).qqOpenId = ""
        val again = login()

        // A bound address and an unbound one, each paired with the exact message its answer dialog
        // shows.
        for ((email, answer) in listOf("xiaohong@mail.cn" to "重置密码的邮件已发送至xiaohong@mail.cn，请查收", "nobody@mail.cn" to "该邮箱未绑定任何账号")) {
            again.findViewById<View>(R.id.tv_forget_password).performClick()
            typeEmail(email)
            val tip = lastDialog().findViewById<TextView>(com.afollestad.materialdialogs.R.id.md_text_message)
            assertEquals(answer, tip.text.toString())
            // Only the answer is left showing: the loading popup is a plain Dialog.
            assertEquals(listOf(lastDialog()), ShadowDialog.getShownDialogs().filter { it.isShowing })
            // Closing the answer leaves nothing showing, so the single-dialog check holds again on
            // the next pass.
            lastDialog().getActionButton(WhichButton.POSITIVE).performClick() // 知道了
        }
    }
}

package com.jalvazo.parent

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.apiclient.apis.kid.swaggertool.models.UserBaseInfoByDeviceNoScan2Req
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.fragment.MineFragment
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.ChannelManager
import com.jalvazo.parent.service.WebSocketService
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.yokeyword.fragmentation.SupportActivity
import com.yalantis.ucrop.UCropActivity
import com.zhihu.matisse.ui.MatisseActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * Test switch to the non-gray channel: there MainFragment's bottom bar (HomePageNavigationController)
 * holds the Home and Device tabs, which the gray channel the code names hides. Use with
 * @Config(shadows = [NonGrayChannel::class]).
 */
@Implements(ChannelManager::class)
class NonGrayChannel {
    @Implementation
    fun isGray() = false
}

object Tabs {
    val app get() = RuntimeEnvironment.getApplication()

    /** Starts MainActivity and taps the bottom tab named [tab]; the device tab's socket service is made ready to bind. */
    fun open(tab: String): MainActivity {
        service = Robolectric.buildService(WebSocketService::class.java).create()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, WebSocketService::class.java), service!!.get().onBind(Intent()))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        val names = ArrayList<View>().also { main.findViewById<View>(R.id.bottom_tab).findViewsWithText(it, tab, View.FIND_VIEWS_WITH_TEXT) }
        click(generateSequence(names.single()) { it.parent as? View }.first { it is BaseTabItem })
        return main
    }

    /** Opens the Mine tab and taps its row named [name]. */
    fun mine(name: String): MainActivity {
        val main = open("我的")
        val list = waitShown<MineFragment>(main).requireView().findViewById<RecyclerView>(R.id.rcl_list)
        click((0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.tv_name).text == name }.findViewById(R.id.ll_container))
        return main
    }

    /** The service the device tab binds; started as Android starts it once the tab asks. */
    var service: ServiceController<WebSocketService>? = null

    /** Runs the main looper until [cond] holds, the server's answers coming in on other threads. */
    fun waitFor(what: String = "", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (cond()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what (toast: ${ShadowToast.getTextOfLatestToast()})" }
            Thread.sleep(20)
        }
    }

    /** A tap, past the debounce of the previous one. */
    fun click(view: View) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(600))
        assertTrue(view.performClick())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The shown fragment of the given type, at any depth. */
    fun <T : Fragment> shown(fm: FragmentManager, clazz: Class<T>): T? {
        for (f in fm.fragments) {
            if (!f.isVisible) continue
            if (clazz.isInstance(f)) return clazz.cast(f)
            shown(f.childFragmentManager, clazz)?.let { return it }
        }
        return null
    }

    inline fun <reified T : Fragment> shown(activity: Activity): T? =
        shown((activity as SupportActivity).supportFragmentManager, T::class.java)

    inline fun <reified T : Fragment> waitShown(activity: Activity): T {
        var f: T? = null
        waitFor(T::class.java.simpleName) { f = shown<T>(activity); f?.view != null }
        return f!!
    }

    /** A new parent account, signed in through the app's own client. */
    fun newParent(): Long {
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, "p" + System.nanoTime(), "pw").blockingFirst())
        return ApiClientManager.getUserId()
    }

    /** A watch bound to the signed-in parent by its registration number, with a nickname and relation. */
    fun newKid(nickName: String, relation: String = "妈妈"): Kid = Kid().also {
        val rsp = ApiClientManager.accountService
            .getUserBaseInfoByDeviceNoScan2(UserBaseInfoByDeviceNoScan2Req(it.deviceNo, nickName, relation)).blockingFirst()
        assertTrue(rsp.Msg, rsp.IsSuccess)
    }

    /** Taps [button] of [screen], picks a new photo in the gallery and confirms it on the crop screen. */
    fun pickPhoto(screen: Activity, button: View) {
        val photo = File(screen.cacheDir, "photo.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val pick = shadowOf(screen).nextStartedActivityForResult
        assertEquals(MatisseActivity::class.java.name, pick.intent.component!!.className)
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT_SELECTION, arrayListOf(Uri.fromFile(photo))))
        val cropIntent = shadowOf(screen).nextStartedActivityForResult.intent
        val crop = Robolectric.buildActivity(UCropActivity::class.java, cropIntent).setup().get()
        val bar = (crop.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as LinearLayout
        ((bar.getChildAt(1) as LinearLayout).getChildAt(1) as Button).performClick()
        shadowOf(screen).receiveResult(cropIntent, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
    }

    fun shot(activity: Activity, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

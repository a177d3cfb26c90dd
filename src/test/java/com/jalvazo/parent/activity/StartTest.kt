/*
 * Drives the parent app under Robolectric from launch through the agreement screen, the main tabs,
 * login and logout, a permission prompt and a bus broadcast, against the server the app's client
 * is pointed at. Each test builds activities itself and uses follow() to start whatever intent the
 * previous screen queued. click() and idle() advance the main looper's clock 600 ms so that taps
 * clear the debounce and posted work runs. Server answers come in on other threads, so checks on
 * them go through waitFor. firstRun runs before every test and resets the two pieces of state that
 * outlive a test: the agreement flag's storage and ApiClientManager's login.
 */
package com.jalvazo.parent.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.boot.UncaughtExceptionHandler
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.NoNullSp
import com.jalvazo.apiclient.apis.kid.ApiConfig
import com.jalvazo.liketime.fragment.first.TimeFragment
import com.jalvazo.liketime.fragment.first.TodoTargetFragment
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.parent.fragment.MineFragment
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.manager.PermissionController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/**
 * The program's start (App → launcher → main screen and its tabs), login and
 * logout, against the stand-in server. The README's start command runs [start], which saves each
 * screen it shows under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTest {
    private val app = RuntimeEnvironment.getApplication()

    /** A first run: the app's objects outlive a test's Application, so the agreement flag reads this one's preferences. */
    @Before
    fun firstRun() {
        // Kotlin keeps a delegated property's delegate in a field named with the $delegate suffix.
        // get(null) succeeds only because that field is static, so the same delegate object is
        // shared across tests.
        val flag = LauncherActivity::class.java.getDeclaredField("isAgreed\$delegate").apply { isAccessible = true }.get(null)
        // Swapping in a new lazy makes the flag open the preferences file on first use, from this
        // test's Application, so each test starts with no agreement saved and sees the agreement
        // screen.
        NoNullSp::class.java.getDeclaredField("prefs\$delegate").apply { isAccessible = true }
            .set(flag, lazy { app.getSharedPreferences("save_canch", 0) })
        // Runs before each test so that a login made by an earlier test does not carry over into
        // this one.
        ApiClientManager.clearByLogout()
    }

    /**
     * idleFor advances the clock as well as draining the queue, so delayed posts due within 600 ms
     * also run. A bare idle() would leave them pending.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)) // past click debounce and animations

    /**
     * Idling before the tap keeps it from falling inside the previous tap's debounce window. The
     * assert fails the test when the view has no click listener. Idling after the tap lets the
     * listener's transactions and activity starts finish before the caller asserts.
     */
    private fun click(v: View) {
        idle()
        assertTrue(v.performClick())
        idle()
    }

    /**
     * nextStartedActivity takes the intent off the queue, unlike peekNextStartedActivity in the
     * waitFor conditions. The activity is built with that same intent so its extras arrive.
     */
    private fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().visible().get().also { idle() }
    }

    /**
     * Takes a snapshot of the children at call time, in index order.
     */
    private val ViewGroup.children get() = (0 until childCount).map { getChildAt(it) }

    /**
     * Collects text depth-first. A TextView, including a Button or EditText, counts as a leaf, and
     * any view that is neither a TextView nor a ViewGroup adds nothing.
     */
    private fun View.texts(): List<String> =
        if (this is TextView) listOf(text.toString()) else (this as? ViewGroup)?.children?.flatMap { it.texts() }.orEmpty()

    /**
     * The text must match exactly. When no view matches, `!!` throws and the test fails.
     */
    private fun Activity.view(text: String): View = window.decorView.find { it is TextView && it.text.toString() == text }!!

    /**
     * Searches pre-order, so a matching parent is returned ahead of its children.
     */
    private fun View.find(match: (View) -> Boolean): View? =
        if (match(this)) this else (this as? ViewGroup)?.children?.firstNotNullOfOrNull { it.find(match) }

    /**
     * Each child of the bar's first child is one tab item, in on-screen order. start asserts the
     * labels in that order, and index 2 is the tab that shows MineFragment.
     */
    private fun tabs(main: Activity) = (main.findViewById<ViewGroup>(R.id.bottom_tab).getChildAt(0) as ViewGroup).children

    /** The tab fragments that show. */
    private fun shown(main: MainActivity) = main.supportFragmentManager.fragments[0].childFragmentManager.fragments
        .filter { !it.isHidden }.map { it.javaClass }

    /** Saves what the screen shows as target/screens/<name>.png. */
    private fun shot(a: Activity, name: String) {
        // Draws the laid-out decor view at its current size. The class's NATIVE graphics mode is
        // what makes the pixels real, and the file is overwritten on each run.
        val root = a.window.decorView
        val b = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(b))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The main screen as the launcher opens it, on the Mine tab. */
    private fun mine(): MainActivity {
        // Built without the launcher, so no agreement screen or launch loading runs first.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        click(tabs(main)[2])
        return main
    }

    /**
     * Holds the login prompt text while logged out and the account's nickname once logged in.
     */
    private fun name(main: Activity) = main.findViewById<TextView>(R.id.tv_name).text.toString()

    /**
     * Both fields are set before the tap, so one helper serves registering (btn_register) and
     * logging in (btn_login).
     */
    private fun type(login: LoginActivity, account: String, psw: String, button: Int) {
        login.findViewById<EditText>(R.id.et_account).setText(account)
        login.findViewById<EditText>(R.id.et_psw).setText(psw)
        click(login.findViewById(button))
    }

    @Test
    fun start() {
        // visible() is needed here, because the isShown checks and the screenshots need an
        // attached window.
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().visible().get()
        idle()
        // App.onCreate joined the base library: the crash handler is in place and pages are tracked
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith(UncaughtExceptionHandler::class.java.name))
        // ShadowLog keeps the app's Log calls, so a page-start entry under this tag shows that
        // page tracking ran for the launcher.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").any { it.msg == "page start " + LauncherActivity::class.java.name })
        shot(launcher, "1-agreement")
        assertTrue(launcher.view("同意").isShown)
        assertTrue(shadowOf(launcher).peekNextStartedActivity() == null) // nothing loads before consent

        // Accepting saves the flag and starts the launch loading. MainActivity starts only when
        // that finishes, hence the waitFor.
        click(launcher.view("同意"))
        shot(launcher, "2-launcher")
        waitFor("main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        // The launcher closes itself once it hands over to the main screen.
        assertTrue(launcher.isFinishing)
        val main = follow(launcher, MainActivity::class.java)
        assertEquals(listOf("时间", "目标", "我的"), tabs(main).flatMap { it.texts() })
        assertEquals(listOf(TimeFragment::class.java), shown(main))
        shot(main, "3-main")
        click(main.view("点击添加时间记录").parent as View) // the Time tab's first-run guide, tapped through
        click(main.view("点击进入计时器").parent as View)

        // Tab 2 is the Mine tab, as the labels asserted above show.
        click(tabs(main)[2])
        assertEquals(listOf(MineFragment::class.java), shown(main))
        assertEquals("点击登录", name(main))
        // Tapping the name while logged out opens the login screen.
        click(main.findViewById(R.id.tv_name))
        val login = follow(main, LoginActivity::class.java)
        shot(login, "4-login")
        // The nanoTime suffix gives an account that no earlier run has registered on the same
        // server.
        val account = "p" + System.nanoTime()
        type(login, account, "pw", R.id.btn_register)
        // Two waits: the login screen finishes first, and the Mine tab's name is refreshed after
        // it.
        waitFor("login") { login.isFinishing }
        waitFor("name on Mine") { name(main) == account }
        assertTrue(ApiClientManager.isLogin())
        shot(main, "5-mine")
    }

    @Test
    fun launchFailureOffersRetry() {
        // The host is read after getAppSettingService() is called, and let discards the service.
        // The finally block puts the host back, because ApiConfig.instance is shared by later
        // tests.
        val host = ApiClientManager.getAppSettingService().let { ApiConfig.instance.apiHost }
        ApiConfig.instance.apiHost = "http://127.0.0.1:1/" // no server there
        try {
            val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
            click(launcher.view("同意"))
            val splash = launcher.findViewById<TextView>(R.id.tv_splash)
            // The splash view becomes clickable only after a failure, so waiting on isClickable
            // avoids reading the text while loading is still under way.
            waitFor("failure") { splash.isClickable }
            assertEquals("网络不给力哦，点击重试(-2)", splash.text.toString())
            // The host is restored before the retry tap, so the retry reaches the server and the
            // main screen follows.
            ApiConfig.instance.apiHost = host
            click(splash)
            waitFor("main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        } finally {
            ApiConfig.instance.apiHost = host
        }
    }

    @Test
    fun refusingTheAgreementCloses() {
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        click(launcher.view("不同意"))
        assertTrue(launcher.isFinishing)
        // A null next intent means that refusing started no screen.
        assertTrue(shadowOf(launcher).nextStartedActivity == null)
    }

    @Test
    fun launcherLoadsTheStoredLogin() {
        val account = "p" + System.nanoTime()
        // Registering through the client stores the login, and clearing userBaseInfo drops only
        // the in-memory copy. The launcher must then fetch the user again with the stored login,
        // and the nickname equals the account, as start also relies on.
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, account, "pw").blockingFirst())
        ApiClientManager.userBaseInfo = null
        val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
        click(launcher.view("同意"))
        waitFor("main screen") { shadowOf(launcher).peekNextStartedActivity() != null }
        assertEquals(account, ApiClientManager.userBaseInfo!!.NickName)
    }

    @Test
    fun wrongPasswordShowsTheServersMessage() {
        val account = "p" + System.nanoTime()
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, account, "pw").blockingFirst())
        // Logs out so that only the account remains and the login screen must sign in to it.
        ApiClientManager.clearByLogout()
        val main = mine()
        click(main.findViewById(R.id.head_img))
        val login = follow(main, LoginActivity::class.java)
        // An empty password is refused on the device, so the toast is already there without
        // waiting.
        type(login, account, "", R.id.btn_login)
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast())
        // A wrong password reaches the server, and its message comes back as a toast on another
        // thread, hence the waitFor.
        type(login, account, "bad", R.id.btn_login)
        waitFor("message") { ShadowToast.getTextOfLatestToast() == "密码错误" }
        assertFalse(login.isFinishing)
        assertFalse(ApiClientManager.isLogin())

        // The same screen then accepts the right password, which finishes it and updates the Mine
        // tab's name.
        type(login, account, "pw", R.id.btn_login)
        waitFor("name on Mine") { login.isFinishing && name(main) == account }
    }

    @Test
    fun weChatLogin() {
        val main = mine()
        click(main.findViewById(R.id.tv_name))
        val login = follow(main, LoginActivity::class.java)
        // A successful login finishes the login screen and gives an account whose nickname starts
        // with the prefix checked below.
        click(login.findViewById(R.id.efl_wechat))
        waitFor("login") { login.isFinishing }
        waitFor("name on Mine") { name(main).startsWith("微信用户") }
        assertTrue(ApiClientManager.isLogin())
    }

    @Test
    fun logoutFromMine() {
        val account = "p" + System.nanoTime()
        assertTrue(ApiClientManager.getUserBaseInfoByCustomLogin(true, account, "pw").blockingFirst())
        val main = mine()
        waitFor("name on Mine") { name(main) == account }
        // The click goes to the row's ll_container, which carries the listener, not to the text
        // inside it.
        click(main.findViewById<RecyclerView>(R.id.rcl_list).find { it.id == R.id.ll_container && it.texts().contains("退出登录") }!!)
        assertEquals("点击登录", name(main))
        assertFalse(ApiClientManager.isLogin())
        // Logging out empties the stored token as well as the shown name.
        assertEquals("", ApiClientManager.appAuthToken)
        // The same row tapped while logged out only toasts a request to log in first.
        click(main.findViewById<RecyclerView>(R.id.rcl_list).find { it.id == R.id.ll_container && it.texts().contains("退出登录") }!!)
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tabsSwitchAndRefresh() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        click(tabs(main)[1])
        assertEquals(listOf(TodoTargetFragment::class.java), shown(main))
        var refreshes = 0
        // The observer is tied to main's lifecycle and counts each refresh_current event.
        LiveEventBus.get().with("refresh_current", Boolean::class.java).observe(main) { refreshes++ }
        // Tapping the tab that is already selected posts one refresh instead of switching.
        click(tabs(main)[1])
        assertEquals(1, refreshes)
        // A change_radio event carrying "mine" selects the Mine tab and marks its item selected.
        LiveEventBus.get().with("change_radio", String::class.java).post("mine")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(MineFragment::class.java), shown(main))
        assertTrue(tabs(main)[2].isSelected)
        val before = refreshes
        // Advancing one second lets the delayed refresh that follows the switch run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(refreshes > before) // a second later the page is asked to refresh
        LiveEventBus.get().with("change_radio", String::class.java).post("device") // not a tab in this build
        idle()
        // An unknown key falls back to the Time tab.
        assertEquals(listOf(TimeFragment::class.java), shown(main))
    }

    @Test
    fun permissionPrompt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        var granted = 0
        // Maps each permission to the name shown in the prompt, here the camera.
        val camera = ArrayMap<String, String>().apply { put(Manifest.permission.CAMERA, "相机") }
        // Without the permission, prettyCheck shows its prompt instead of running the callback,
        // and cancelling leaves the count at 0.
        PermissionController(main).prettyCheck("扫码绑定", camera) { granted++ }
        idle()
        assertTrue(main.view("扫码绑定\n需获取相机权限").isShown)
        click(main.findViewById(R.id.etv_cancel))
        assertEquals(0, granted)

        // Once the permission is granted, the same call runs the callback with no prompt to
        // answer.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        PermissionController(main).prettyCheck("扫码绑定", camera) { granted++ }
        idle()
        assertEquals(1, granted)
    }

    @Test
    fun ipcBroadcastReachesTheBus() {
        val got = mutableListOf<Any>()
        // observeForever needs no lifecycle owner, so the event is received with no activity
        // present.
        LiveEventBus.get().with("ipc_test").observeForever { got += it }
        // value_type 0 is DataType.STRING
        app.sendBroadcast(Intent("intent.action.ACTION_LEB_IPC").putExtra("key", "ipc_test").putExtra("value_type", 0).putExtra("value", "hi"))
        // The broadcast receiver runs on the main looper, so idling delivers the value to the bus.
        idle()
        assertEquals(listOf<Any>("hi"), got)
    }
}

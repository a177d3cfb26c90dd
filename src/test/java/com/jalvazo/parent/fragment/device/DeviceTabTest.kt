/*
 * Robolectric tests of the Device tab: the logged-out offer, binding a watch by QR scan, a pushed
 * location reaching the map, switching the current child, editing the kid's profile, and the
 * device QR code. Most tests create accounts with Tabs.newParent and newKid, open the tab with
 * Tabs.open, then wait with waitShown and waitFor. Screens started for a result are run and
 * answered by answer, in the order they were started. Camera and storage permissions are granted
 * before every test.
 */
package com.jalvazo.parent.fragment.device

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.baidu.mapapi.map.MapView
import com.eldalin.base.extentions.NoNullSp
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.jalvazo.apiclient.apis.kid.swaggertool.models.GetKidDetailInfoReq
import com.jalvazo.apiclient.infrastructure.utils.DESUtils
import com.jalvazo.parent.Kid
import com.jalvazo.parent.NonGrayChannel
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.click
import com.jalvazo.parent.Tabs.newKid
import com.jalvazo.parent.Tabs.newParent
import com.jalvazo.parent.Tabs.shot
import com.jalvazo.parent.Tabs.waitFor
import com.jalvazo.parent.Tabs.waitShown
import com.jalvazo.parent.activity.LoginActivity
import com.jalvazo.parent.fragment.SearchSchoolFragment
import com.jalvazo.parent.manager.ApiClientManager
import com.lcw.library.imagepicker.ImagePicker
import com.yalantis.ucrop.UCropActivity
import com.yzq.zxinglibrary.android.CaptureActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Device tab, its dashboard and the kid's profile, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [NonGrayChannel::class])
class DeviceTabTest {

    @Before
    fun grant() {
        shadowOf(Tabs.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
    }

    /** Runs the activity a screen started for a result, and hands its result back. */
    private fun <T : Activity> answer(host: Activity, clazz: Class<T>, extra: Intent? = null, act: (T) -> Unit = {}) {
        // nextStartedActivityForResult pops the oldest pending start, so answer must be called
        // once per started screen, in start order.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(clazz.name, started.intent.component!!.className)
        // The recorded intent is copied before the extras are merged in, and setup takes the
        // screen through create, start and resume before act runs.
        val screen = Robolectric.buildActivity(clazz, Intent(started.intent).apply { extra?.let { putExtras(it) } }).setup().get()
        act(screen)
        // The screen's result code and intent are handed to the host as the result of the recorded
        // request.
        shadowOf(host).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun dashboard(tab: Activity, name: String): DeviceFragment {
        val device = waitShown<DeviceFragment>(tab)
        // The fragment can be shown before its data loads, so the wait is on the kid's name rather
        // than on visibility.
        waitFor("dashboard of $name") { device.requireView().findViewById<TextView>(R.id.tv_name).text == name }
        return device
    }

    @Test
    fun loggedOutTabOffersLogin() {
        // With the session cleared, the tab shows DeviceEmptyFragment, whose bind button leads to
        // login.
        ApiClientManager.clearByLogout()
        val tab = Tabs.open("设备")
        val empty = waitShown<DeviceEmptyFragment>(tab)
        click(empty.requireView().findViewById(R.id.etv_bind))
        assertEquals(LoginActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }

    @Test
    fun bindWatchByScanThenSeeItOnDashboard() {
        val parent = newParent()
        // This kid is only built here. It becomes bound through the scan below, and the children
        // list checked at the end confirms that.
        val kid = Kid()
        val tab = Tabs.open("设备")
        shot(tab, "device-1-empty")
        click(waitShown<DeviceEmptyFragment>(tab).requireView().findViewById(R.id.etv_bind))
        val types = waitShown<DeviceChooseFragment>(tab).requireView().findViewById<RecyclerView>(R.id.rcl_device_type)
        shot(tab, "device-2-choose")
        click(types.getChildAt(1).findViewById(R.id.efl_layout))
        // Null here means the second device type did not open the add screen; only the first one
        // does.
        assertNull(Tabs.shown<DeviceAddFragment>(tab))
        click(types.getChildAt(0).findViewById(R.id.efl_layout))
        val add = waitShown<DeviceAddFragment>(tab).requireView()
        click(add.findViewById(R.id.etv_confirm))
        // Confirming before any scan gives the scan-first toast.
        assertEquals("请扫描注册码", ShadowToast.getTextOfLatestToast())

        click(add.findViewById(R.id.iv_scan))
        // The scanner's answer travels in the codedContent extra, the same way in all three scans.
        answer(tab, CaptureActivity::class.java, Intent().putExtra("codedContent", "not a registration code"))
        assertEquals("二维码错误，点击二维码刷新试试！", ShadowToast.getTextOfLatestToast())
        click(add.findViewById(R.id.iv_scan))
        // createdAt is 26 minutes before now (26 × 60000 = 1,560,000 ms), and the encrypted code
        // is expected to be refused as expired.
        val old = "{\"deviceNo\":\"${kid.deviceNo}\",\"createdAt\":${System.currentTimeMillis() - 26 * 60_000}}"
        answer(tab, CaptureActivity::class.java, Intent().putExtra("codedContent", DESUtils.encryptDES(old, "changeme")))
        assertEquals("二维码已过期，点击二维码刷新试试！", ShadowToast.getTextOfLatestToast())
        click(add.findViewById(R.id.tv_register))
        answer(tab, CaptureActivity::class.java, Intent().putExtra("codedContent", kid.qrCode()))
        // The device number is shown masked. Only the first six characters are checked: the first
        // five of deviceNo followed by "*".
        assertEquals(kid.deviceNo.substring(0, 5) + "*", add.findViewById<TextView>(R.id.tv_register).text.substring(0, 6))
        add.findViewById<TextView>(R.id.et_nickname).text = "小明"
        click(add.findViewById(R.id.tv_relation))
        // This list comes from the first relation dialog and is reused after the reopen at 278, so
        // the reopened dialog must hold the same RecyclerView.
        val relations = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.rcl_relation)
        // Entry 1 is the relation asserted below as 妈妈.
        click(relations.getChildAt(1).findViewById(R.id.efl_container))
        click(ShadowDialog.getLatestDialog().findViewById(R.id.etv_confirm))
        assertEquals("我是TA的 妈妈", add.findViewById<TextView>(R.id.tv_relation).text.toString())
        click(add.findViewById(R.id.tv_relation)) // the last entry asks for a relation of one's own
        click(relations.getChildAt(relations.adapter!!.itemCount - 1).findViewById(R.id.efl_container))
        // The custom-relation input is taken as the last child of the content view, not through
        // ShadowDialog.
        val other = tab.findViewById<android.view.ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) } // DialogPlus
        click(other.findViewById(R.id.etv_confirm))
        // Confirming an empty input gives the enter-a-relation toast.
        assertEquals("请输入关系", ShadowToast.getTextOfLatestToast())
        other.findViewById<TextView>(R.id.et_input).text = "舅舅"
        click(other.findViewById(R.id.etv_confirm))
        assertEquals("我是TA的 舅舅", add.findViewById<TextView>(R.id.tv_relation).text.toString())
        shot(tab, "device-3-add")
        click(add.findViewById(R.id.etv_confirm))

        dashboard(tab, "小明")
        shot(tab, "device-4-dashboard")
        // The server side is checked too: one bound child with the nickname given, and the custom
        // relation stored for it.
        val children = ApiClientManager.parentService.getParentChildren().blockingFirst().BusParam!!
        assertEquals(listOf(kid.id to "小明"), children.map { it.UserId to it.NickName })
        assertEquals("舅舅", ApiClientManager.parentService.getKidDetailInfo(GetKidDetailInfoReq(kid.id)).blockingFirst().BusParam!!.ParentRelation)
        assertEquals(parent, ApiClientManager.getUserId())
    }

    @Test
    fun pushedLocationReachesTheMap() {
        newParent()
        val kid = newKid("小红")
        val tab = Tabs.open("设备")
        val device = dashboard(tab, "小红").requireView()
        val start = shadowOf(Tabs.app).nextStartedService
        assertTrue(start.getStringExtra("ws_url")!!.startsWith("ws://"))
        // The service controller from Tabs is started with that intent, flags 0 and start id 1,
        // and the test waits until its socket connects.
        val service = Tabs.service!!.withIntent(start).startCommand(0, 1).get()
        waitFor("socket") { service.isConnected }

        // The kid reports a location through the API. The map and text views are only updated if
        // the report is pushed over the socket. Keys are spelled as the request sends them.
        kid.call("/kid/report_location", mapOf("Latitude" to 30.66, "Longitude" to 104.06, "Accracy" to 20.0,
            "Direction" to 0.0, "Address" to "中国四川省成都市青羊区", "LocationType" to "GPS定位"))
        val map = device.findViewById<MapView>(R.id.bmapView).map
        waitFor("pushed location") { map.myLocationData != null }
        assertEquals(30.66, map.myLocationData.latitude, 1e-9)
        assertEquals(104.06, map.myLocationData.longitude, 1e-9)
        // The shown address drops the leading 中国 of the reported address.
        assertEquals("四川省成都市青羊区", device.findViewById<TextView>(R.id.tv_location).text.toString())
        assertEquals("GPS定位", device.findViewById<TextView>(R.id.tv_type).text.toString())
        shot(tab, "device-5-location")
        // The service is destroyed so its socket does not outlive the test.
        Tabs.service!!.destroy()
    }

    @Test
    fun switchTheCurrentChild() {
        newParent()
        newKid("老大")
        val second = newKid("老二")
        val tab = Tabs.open("设备")
        val device = dashboard(tab, "老大").requireView()
        click(device.findViewById(R.id.efl_devices))
        // The child picker is a PopupWindow, found through the application shadow.
        val rows = shadowOf(Tabs.app).latestPopupWindow.contentView.findViewById<RecyclerView>(R.id.rcl_device)
        // Both children have to be laid out before the second row can be clicked.
        waitFor("children in the popup") { rows.childCount == 2 }
        click(rows.getChildAt(1))
        assertEquals("老二", device.findViewById<TextView>(R.id.tv_name).text.toString())
        shot(tab, "device-6-switched")
        // NoNullSp reads current_device as a Long with default 0, so a missing value fails the
        // check against the second kid's id.
        val current by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)
        assertEquals(second.id, current)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // NATIVE's BitmapFactory.decodeFile needs --add-opens java.base/java.io
    fun editTheKidProfile() {
        newParent()
        // newKid is given the relation 爸爸, which the info page shows as 我是TA的 爸爸.
        val kid = newKid("小刚", "爸爸")
        val tab = Tabs.open("设备")
        click(dashboard(tab, "小刚").requireView().findViewById(R.id.eti_header))
        val info = waitShown<DeviceUserInfoFragment>(tab).requireView()
        waitFor("kid detail") { info.findViewById<TextView>(R.id.tv_nick_name).text == "小刚" }
        assertEquals("我是TA的 爸爸", info.findViewById<TextView>(R.id.tv_relation).text.toString())
        click(info.findViewById(R.id.ll_modify))
        val edit = waitShown<DeviceModifyFragment>(tab).requireView()

        // avatar: a picture from the gallery, then the crop screen's 完成
        val picture = File(Tabs.app.cacheDir, "gallery.png")
        // A 64×64 opaque PNG is written to the cache so the picker result has a real file to
        // decode and crop.
        picture.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFF4A90D9.toInt()) }
            .compress(Bitmap.CompressFormat.PNG, 100, it) }
        click(edit.findViewById(R.id.iv_camera))
        val picked = Intent().putStringArrayListExtra(ImagePicker.EXTRA_SELECT_IMAGES, arrayListOf(picture.path))
        // The image picker is not run. Its start is answered directly with RESULT_OK and the file
        // path, after which the crop screen is the next start handled by answer.
        val pick = shadowOf(tab).nextStartedActivityForResult
        shadowOf(tab).receiveResult(pick.intent, Activity.RESULT_OK, picked)
        answer(tab, UCropActivity::class.java) { crop ->
            click(ArrayList<View>().also { crop.window.decorView.findViewsWithText(it, "完成", View.FIND_VIEWS_WITH_TEXT) }[0])
        }

        edit.findViewById<View>(R.id.rb_boy).performClick()
        edit.findViewById<TextView>(R.id.et_phone).text = "123"
        // "123" is rejected as a phone number before any save.
        click(edit.findViewById(R.id.etv_confirm))
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast())
        edit.findViewById<TextView>(R.id.et_phone).text = "13800138000"

        click(edit.findViewById(R.id.tv_school))
        val search = waitShown<SearchSchoolFragment>(tab).requireView()
        search.findViewById<TextView>(R.id.search).text = "阳光"
        val schools = search.findViewById<RecyclerView>(R.id.searchList)
        // The query 阳光 is expected to give exactly one school.
        waitFor("schools") { schools.childCount == 1 }
        click(schools.getChildAt(0))
        waitFor("school chosen") { edit.findViewById<TextView>(R.id.tv_school).text == "阳光小学" }

        edit.findViewById<TextView>(R.id.et_num).text = "12"
        click(edit.findViewById(R.id.tv_address_location))
        // Accepting the location dialog fills province, city and district, shown joined by
        // slashes.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("四川省/成都市/青羊区", edit.findViewById<TextView>(R.id.tv_address_location).text.toString())
        edit.findViewById<TextView>(R.id.et_address).text = "人民路1号"
        click(edit.findViewById(R.id.etv_confirm))

        // A save returns to the info page and reloads it, so the wait covers both visibility and
        // the new phone.
        waitFor("saved") { info.isShown && info.findViewById<TextView>(R.id.tv_phone).text == "13800138000" }
        val saved = ApiClientManager.parentService.getKidDetailInfo(GetKidDetailInfoReq(kid.id)).blockingFirst().BusParam!!
        // The uploaded avatar is expected as a .webp under /files on the local server. The URL is
        // passed as the message so a mismatch shows it.
        assertTrue(saved.UserHead!!, saved.UserHead!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/files/\\d+/device_header\\d+\\.webp")))
        // The fields are compared as one list so a failure shows them all. SchoolNumber and
        // UserSex are compared as strings, and the four address parts are concatenated.
        assertEquals(listOf("13800138000", "阳光小学", "12", "四川省成都市青羊区人民路1号", "Male"),
            listOf(saved.UserPhone, saved.SchoolName, "${saved.SchoolNumber}",
                saved.Province + saved.City + saved.District + saved.Address, "${saved.UserSex}"))
    }

    @Test
    fun deviceQrCodeCarriesTheDeviceNumber() {
        newParent()
        val kid = newKid("小丽")
        val tab = Tabs.open("设备")
        click(dashboard(tab, "小丽").requireView().findViewById(R.id.eti_header))
        val info = waitShown<DeviceUserInfoFragment>(tab).requireView()
        waitFor("kid detail") { info.findViewById<TextView>(R.id.tv_nick_name).text == "小丽" }
        shot(tab, "device-7-userinfo")
        click(info.findViewById<com.eldalin.base.view.custom.CommonTitleView>(R.id.title_bar).rightImageView)
        val qr = waitShown<DeviceQrCodeFragment>(tab).requireView()
        shot(tab, "device-8-qrcode")
        // The cast fails if the QR view does not hold a BitmapDrawable.
        val bitmap = (qr.findViewById<android.widget.ImageView>(R.id.iv_qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated, so no locating step
        // is needed.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))),
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The decrypted payload only has to contain the deviceNo field with the kid's number; the
        // rest of it is not parsed.
        assertTrue(DESUtils.decryptDES(text, "des_key!").contains("\"deviceNo\":\"${kid.deviceNo}\""))
    }
}

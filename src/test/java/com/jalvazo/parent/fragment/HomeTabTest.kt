/*
 * Robolectric tests that open the Home tab through Tabs and drive its HomeFragment, with the
 * NonGrayChannel shadow applied to the whole class. The first test uses platform shadows to fake a
 * ready SIM on LTE, a connected mobile NetworkInfo and a GSM signal reading. It then presses the
 * signal button and checks the summary text and the toast. The second test checks that the test
 * button starts TestActivity.
 */
package com.jalvazo.parent.fragment

import android.Manifest
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.CellSignalStrengthCdma
import android.telephony.CellSignalStrengthGsm
import android.telephony.CellSignalStrengthLte
import android.telephony.CellSignalStrengthNr
import android.telephony.CellSignalStrengthTdscdma
import android.telephony.CellSignalStrengthWcdma
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.widget.TextView
import com.jalvazo.parent.NonGrayChannel
import com.jalvazo.parent.R
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.click
import com.jalvazo.parent.Tabs.waitShown
import com.jalvazo.parent.activity.test.TestActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from

/** The Home tab. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NonGrayChannel::class])
class HomeTabTest {

    @Test
    fun signalShowsNetworkTypeAndStrength() {
        // Phone-state permission is granted before the tab opens, so the signal path can read
        // telephony state when it runs.
        shadowOf(Tabs.app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val tab = Tabs.open("首页")
        val phone = shadowOf(tab.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
        phone.setSimState(TelephonyManager.SIM_STATE_READY)
        phone.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE)
        // ShadowNetworkInfo.newInstance takes no type name, so the name the text is built from is
        // written into mTypeName by reflection on the next line.
        val mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
            TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED)
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE")
        shadowOf(tab.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(mobile)
        val home = waitShown<HomeFragment>(tab).requireView()
        // The click comes before setSignalStrength below, yet the assertions expect the -93 dBm
        // reading. The reading therefore has to reach the view after the press.
        click(home.findViewById(R.id.btn_signal))
        // a GSM reading of -93 dBm, ASU 10
        val gsm = ReflectionHelpers.callConstructor(CellSignalStrengthGsm::class.java,
            from(Int::class.java, -93), from(Int::class.java, 0), from(Int::class.java, Int.MAX_VALUE))
        // SignalStrength's per-radio constructor is called by reflection. Only the GSM slot
        // carries a reading, and every other radio gets a default-built instance.
        phone.setSignalStrength(ReflectionHelpers.callConstructor(SignalStrength::class.java,
            from(CellSignalStrengthCdma::class.java, CellSignalStrengthCdma()), from(CellSignalStrengthGsm::class.java, gsm),
            from(CellSignalStrengthWcdma::class.java, CellSignalStrengthWcdma()),
            from(CellSignalStrengthTdscdma::class.java, CellSignalStrengthTdscdma()),
            from(CellSignalStrengthLte::class.java, CellSignalStrengthLte()), from(CellSignalStrengthNr::class.java, CellSignalStrengthNr())))
        // The predicate is true at once, so this waits no longer than a single check by waitFor.
        Tabs.waitFor("signal") { true }
        // The expected text joins the network type from NETWORK_TYPE_LTE (4G, mobile) with the dBm
        // of the GSM reading, -93.
        assertEquals("当前网络为4G移动网络,信号强度为：-93dBm", home.findViewById<TextView>(R.id.tv_signal).text.toString())
        assertEquals("已刷新", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun testButtonOpensTheConsole() {
        val tab = Tabs.open("首页")
        click(waitShown<HomeFragment>(tab).requireView().findViewById(R.id.btn_goto_test))
        // nextStartedActivity takes the intent the click recorded. The component!! fails the test
        // if that intent named no component.
        assertEquals(TestActivity::class.java.name, shadowOf(tab).nextStartedActivity.component!!.className)
    }
}

/*
 * Shows a home screen with two buttons: one opens a test screen, the other asks for phone-state
 * permission and then listens for cellular signal strength. Each reading writes the network type
 * and the latest dBm value into a text view. The listener is kept in a field, so a new request
 * replaces the old one and onDestroyView unregisters it. The network type comes from the active
 * connection's type name, and mobile connections are split into LTE, shown as 4G, and everything
 * else, shown as 2G.
 */
package com.jalvazo.parent.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import com.jalvazo.parent.R
import com.jalvazo.parent.activity.test.TestActivity
import com.jalvazo.parent.databinding.FragmentHomeBinding
import com.jalvazo.parent.manager.PermissionController
import com.eldalin.base.extentions.arrayMapOf
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment

class HomeFragment : BaseFragment() {
    /**
     * Set in getRootView, which must run before initView or any signal callback touches the views.
     */
    lateinit var mBinding:FragmentHomeBinding
    override fun getLayoutId(): Int = R.layout.fragment_home

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate<FragmentHomeBinding>(inflater, getLayoutId(), container, false)
        return  mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mBinding.btnGotoTest.onClickDebounced {
            TestActivity.launch(requireContext())
        }
        mBinding.btnSignal.onClickDebounced {
            toast("开始刷新")
            PermissionController(requireActivity())
                .prettyCheck(
                        "获取信号强度",
                        arrayMapOf(
                                "android.permission.READ_PHONE_STATE" to "获取手机状态"
                        )
                ) {
                    // The callback runs on every signal change, not once, so the text and the
                    // refresh toast repeat while the listener stays registered. With no SIM card
                    // nothing is registered and the text is never updated.
                    getMobileNetworkSignal {
                        val networkType = getNetWorkType(requireContext())
                        // Each of the five codes that getNetWorkType returns has its own message;
                        // the strength part shows the last valid reading, or nothing if none has
                        // arrived yet.
                        if (networkType == NETWORKTYPE_WIFI) {
                            mBinding.tvSignal.setText("当前网络为wifi,信号强度为：" + mobileNetworkSignal)
                        } else if (networkType == NETWORKTYPE_2G) {
                            mBinding.tvSignal.setText("当前网络为2G移动网络,信号强度为：" + mobileNetworkSignal)
                        } else if (networkType == NETWORKTYPE_4G) {
                            mBinding.tvSignal.setText("当前网络为4G移动网络,信号强度为：" + mobileNetworkSignal)
                        } else if (networkType == NETWORKTYPE_NONE) {
                            mBinding.tvSignal.setText("当前没有网络,信号强度为：" + mobileNetworkSignal)
                        } else if (networkType == -1) {
                            mBinding.tvSignal.setText("当前网络错误,信号强度为：" + mobileNetworkSignal)
                        }
                        toast("已刷新")
                    }
                }
        }
    }

    //判断是否有SIM卡
    private fun hasSimCard(context: Context): Boolean {
        var hasSimCard = false
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        when (simState) {
            // Any other state, including locked or not ready, counts as having a SIM card.
            TelephonyManager.SIM_STATE_ABSENT -> hasSimCard = false
            TelephonyManager.SIM_STATE_UNKNOWN -> hasSimCard = false
            else -> hasSimCard = true
        }
        return hasSimCard
    }

    //获取手机移动网络信号强度
    var mobileNetworkSignal = ""
    private var signalListener: PhoneStateListener? = null
    fun getMobileNetworkSignal(callback: () -> Unit) {
        if (!hasSimCard(requireContext())) {
            return
        }
        val telephonyManager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Removes the earlier listener so that repeated taps do not stack listeners, each calling
        // its own callback.
        signalListener?.let { telephonyManager.listen(it, PhoneStateListener.LISTEN_NONE) }
        val listener = object : PhoneStateListener() {
            // 网络信号强度改变时调用
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength) {
                super.onSignalStrengthsChanged(signalStrength)
                // 信号强度大小
                // 返回基带信号强度的 ASU 大小。值的范围 ：0-31，99.
                // 在网络不存在或未知的情况下，该值为 99，为了获得信号强度的 dBm 值，使用一下公式
                // dBm = -113 + 2*asu

                val asu = signalStrength.gsmSignalStrength
                // Example: asu 15 gives -113 + 30 = -83 dBm, and asu 31 gives -51. The unknown
                // value 99 gives +85, which the check below rejects.
                val dbm = -113 + 2 * asu
                if (dbm < 0) {
                    this@HomeFragment.mobileNetworkSignal=dbm.toString()+"dBm"
                }
                callback()

            }
        }
        signalListener = listener
        telephonyManager.listen(listener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    override fun onDestroyView() {
        // The callback calls requireContext and uses the binding, so it must stop once the view is
        // gone.
        signalListener?.let {
            (requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager)
                .listen(it, PhoneStateListener.LISTEN_NONE)
        }
        signalListener = null
        super.onDestroyView()
    }

    /**
     * Codes returned by getNetWorkType; -1 means a network that is connected but is neither WIFI
     * nor MOBILE.
     */
    var NETWORKTYPE_NONE = 0
    val NETWORKTYPE_2G = 2
    val NETWORKTYPE_WIFI = 1
    val NETWORKTYPE_4G = 3



    //获取当前网络
    fun getNetWorkType(context: Context): Int {
        val manager = context
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // Stays -1 only for a connected network of another type, such as ethernet.
        var type = -1
        if (info != null && info.isConnected) {
            val typeName = info.typeName
// WIFI/MOBILE
            if (typeName.equals("WIFI", ignoreCase = true)) {
                type = NETWORKTYPE_WIFI
            } else if (typeName.equals("MOBILE", ignoreCase = true)) {
                if (isFastMobileNetwork(context)) {
                    type = NETWORKTYPE_4G
                } else {
                    type = NETWORKTYPE_2G
                }
            }
        } else {
            // Covers both no active network and an active network that is not connected.
            type = NETWORKTYPE_NONE
        }
        return type
    }

    //判断移动网络
    private fun isFastMobileNetwork(context: Context): Boolean {
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Without READ_PHONE_STATE the network type is not read, and the connection is reported as
        // slow, that is, as 2G.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            return false
        }
        // Only LTE counts as fast; the listed 2G/3G types and any unlisted type return false and
        // show as 2G.
        when (telephonyManager.networkType) {
            TelephonyManager.NETWORK_TYPE_1xRTT //联通2g
            , TelephonyManager.NETWORK_TYPE_CDMA //电信2g
            , TelephonyManager.NETWORK_TYPE_EDGE //移动2g
            , TelephonyManager.NETWORK_TYPE_EVDO_0 //电信3g
            , TelephonyManager.NETWORK_TYPE_EVDO_A //电信3g
            , TelephonyManager.NETWORK_TYPE_UMTS //联通3g
            , TelephonyManager.NETWORK_TYPE_HSDPA //联通3G
            , TelephonyManager.NETWORK_TYPE_HSPA //联通3G
            , TelephonyManager.NETWORK_TYPE_HSUPA //联通3G
            , TelephonyManager.NETWORK_TYPE_GPRS //移动2G
            , TelephonyManager.NETWORK_TYPE_EHRPD //电信3g
            , TelephonyManager.NETWORK_TYPE_EVDO_B //电信3g
            -> return false
            TelephonyManager.NETWORK_TYPE_LTE //4G
            -> return true
            else -> return false
        }
    }
}

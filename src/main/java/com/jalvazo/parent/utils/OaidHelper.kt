/*
 * Asks the MdidSdkHelper SDK for device identifiers and hands the OAID string to an optional
 * listener. getDeviceIds starts the SDK with this object as its identifier listener; the SDK then
 * calls OnSupport, which reads the OAID from the supplier and forwards it to AppIdsUpdater. The
 * init return code is compared with five fixed values, each passed as a label to mock, and is
 * logged in every case.
 */
package com.jalvazo.parent.utils

import android.content.Context
import android.util.Log
import com.bun.miitmdid.core.MdidSdkHelper
import com.bun.miitmdid.interfaces.IIdentifierListener
import com.bun.miitmdid.interfaces.IdSupplier
import com.eldalin.base.extentions.mock

class OaidHelper(private val _listener: AppIdsUpdater?) : IIdentifierListener {

    fun getDeviceIds(cxt: Context) {
        //第一个参数是context
        //第二个参数是isCanInvokePhone
        //第三个参数是 IIdentifierListener 对象
        val errCode: Int = CallFromReflect(cxt)
        // Any other code matches no branch and is only logged below.
        when (errCode) {
            1008611 -> {
                mock("OAID_INIT_ERROR_MANUFACTURER_NOSUPPORT")
            }
            1008612 -> {
                mock("OAID_INIT_ERROR_DEVICE_NOSUPPORT")
            }
            1008613 -> {
                mock("OAID_INIT_ERROR_LOAD_CONFIGFILE")
            }
            1008614 -> {
                mock("OAID_INIT_ERROR_RESULT_DELAY")
            }
            1008615 -> {
                mock("OAID_INIT_HELPER_CALL_ERROR")
            }
        }
        Log.d(javaClass.simpleName, "return value: $errCode")
    }

    private fun CallFromReflect(cxt: Context): Int {
        return MdidSdkHelper.InitSdk(cxt, true, this)
    }

    /**
     * The OAID is read and forwarded whatever isSupport says; with a null listener it is dropped.
     */
    override fun OnSupport(isSupport: Boolean, _supplier: IdSupplier) {
        val oaid = _supplier.getOAID()
        _listener?.OnIdsAvalid(oaid)
    }

    interface AppIdsUpdater {
        fun OnIdsAvalid(ids: String)
    }
}

/*
 * Builds and keeps device identifiers in the NoNullSp-backed properties DEVICE_NO and MY_OAID.
 * When DEVICE_NO is empty, it gathers IMEI-like values from TelephonyManager, from a reflective
 * getImei call for each slot and from CTelephoneInfo, then joins them with '|'. If nothing is
 * found, it falls back to an OAID that OaidHelper delivers later through a callback, and that
 * callback writes the properties. Reading the IMEI values needs READ_PHONE_STATE; without that
 * permission the list stays empty and the OAID path is taken.
 */
package com.jalvazo.parent.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.app.ActivityCompat

import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.loge
import com.eldalin.base.manager.ActivityStackManager

object DeviceUtil {
    /**备份设备号, 只获取一次, 保存起来 */
    var DEVICE_NO by NoNullSp({ "device_no" }, String::class.java, "")
    /**获取设备标识符 */
    @Synchronized
    fun getDeviceId(context: Context?): String {
        //首先判断sp里 有没有存储到device_no, 有返回
        if (DEVICE_NO.isNotEmpty()){
            // Once a non-empty value is stored, every later call returns it unchanged.
            return DEVICE_NO
        }
        //没有, 生成一个新 (优先获取imei, 获取失败或为空采用 oaid)
        context?.let {
            val oldDeviceId = getOldDeviceId(it)
            if (oldDeviceId.isEmpty()){
                // The OAID arrives through the callback, so this call can return the still-empty
                // DEVICE_NO. A later call sees the OAID once it has been stored.
                initOaidAsyn(context){
                        oaid->
                    if (oaid.isNotEmpty()){
                        DEVICE_NO= oaid
                    }
                }
            }else{
                //每次判断设备id不为空, 则将其赋给 全局变量, 然后返回
                DEVICE_NO= oldDeviceId
            }
        }
        // A null context skips generation and returns whatever is stored, which may be empty.
        return DEVICE_NO
    }

    @SuppressLint("HardwareIds")
    fun getOldDeviceId(context: Context): String {
        // Holds distinct 14- or 15-character IDs in the order they are found; addString drops
        // everything else.
        val values = ArrayList<String>()
        try {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                val tm = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val imei = tm.deviceId
                addString(values, imei)
                try {
                    // If the reflective getImei(int) lookup or call throws, only the IDs from this
                    // block are lost. The values already added and the CTelephoneInfo values below
                    // are still collected.
                    val clazz: Class<*> = tm.javaClass
                    val getImei = clazz
                        .getDeclaredMethod("getImei", Int::class.javaPrimitiveType)
                    val m0 = getImei.invoke(tm, 0) as String
                    addString(values, m0)
                    val m1 = getImei.invoke(tm, 1) as String
                    addString(values, m1)
                } catch (e: Exception) {
                    loge(e)
                }
                val telephoneInfo = CTelephoneInfo.getInstance()
                telephoneInfo.setCTelephoneInfo(context)
                addString(values, telephoneInfo.imeiSIM1)
                addString(values, telephoneInfo.imeiSIM2)
            }
        } catch (e: Exception) {
            loge(e)
        }
        try {
            val imei_sb = StringBuilder()
            val s = values.size
            // For example, values [A, B] give "A|B", a single value gives just that value, and an
            // empty list gives an empty string.
            for (i in 0 until s) {
                if (!isEmpty(values[i])) {
                    if (i < values.size - 1) {
                        imei_sb.append(values[i]).append("|")
                    } else {
                        imei_sb.append(values[i])
                    }
                }
            }
            return imei_sb.toString()
        } catch (e: Exception) {
            loge(e)
        }
        return ""
    }

    /**直接尝试返回读取到的 imei吧 */
    fun getOneSlotImei(context: Context): String {
        var imei = getImei(context)
        if (imei.isEmpty()) {
            val oldId = getOldDeviceId(context)
            // 取符号 | 前第一个
            if (oldId.isNotEmpty()) {
                // Keeps the first joined ID, so "A|B" yields "A".
                imei = oldId.split('|')[0]
            }
        }
        return imei
    }

    /**读取第一个槽位的 imei, 失败返回空串 */
    @SuppressLint("HardwareIds")
    private fun getImei(context: Context): String {
        var value = ""
        try {
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.READ_PHONE_STATE
                ) == PackageManager.PERMISSION_GRANTED
            ){
                val tm = context
                    .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                val clazz: Class<*> = tm.javaClass
                val getImei = clazz
                    .getDeclaredMethod("getImei", Int::class.javaPrimitiveType)
                // Reads slot 0 only. A null result fails the non-null cast and is caught, which
                // gives the empty string.
                value = getImei.invoke(tm, 0) as String
            }
        } catch (e: Exception) {
            return ""
        }
        return value
    }

    private fun addString(list: ArrayList<String>, id: String?) {
        if (id != null && !list.contains(id)) {
            // Null values, duplicates and any length other than 14 or 15 are not added.
            if (id.length == 14 || id.length == 15) {
                list.add(id)
            }
        }
    }

    fun isEmpty(str: String?): Boolean {
        if (str == null) return true
        // Trimming removes every character up to and including space, so blank text counts as
        // empty. The literal text "null" also counts as empty.
        if (str.trim { it <= ' ' }.isEmpty()) {
            return true
        }
        return (str.trim { it <= ' ' } == "null")
    }

    /**备份OAID, 只获取一次, 保存起来 */
    var MY_OAID by NoNullSp({ "my_oaid" }, String::class.java, "")
    /**返回oaid 如果没有 尝试读取 否则 返回oaid */
    fun getOaid(context: Context =ActivityStackManager.getApplicationContext()):String{
        // The first call starts the async fetch and returns the still-empty value. MY_OAID is set
        // only when OaidHelper reports a non-empty ID.
        if (MY_OAID.isEmpty()){
            initOaidAsyn(context){
                oaid->
                if (oaid.isNotEmpty()){
                    MY_OAID=oaid
                }
            }
        }
        return MY_OAID
    }
    /**异步获取OAID, 结果通过 callback 返回 */
    private fun initOaidAsyn(context:Context,callback:(String)->Unit){
        val helper = OaidHelper(object : OaidHelper.AppIdsUpdater {
             override fun OnIdsAvalid(ids: String) {
                loge("获取到的OAID：${ids}")
                callback(ids)
            }
        })
        // The callback runs only when OaidHelper calls OnIdsAvalid, so that helper decides its
        // timing.
        helper.getDeviceIds(context)
    }
    /**初始化设备号 MY_OAID. DEVICE_NO*/
    fun initDeviceId(context: Context, callback:()->Unit){
        //1 快速读取oaid供以后使用
        initOaidAsyn(context){
                oaid->
            if (oaid.isNotEmpty()){
                MY_OAID=oaid
            }
        }
        // The fetch above only fills MY_OAID and is not awaited; DEVICE_NO is resolved here
        // instead.
        if (DEVICE_NO.isEmpty()){
            val oldDeviceId = getOldDeviceId(context)
            if (oldDeviceId.isEmpty()){
                // An empty OAID still reaches callback, and DEVICE_NO stays empty in that case.
                initOaidAsyn(context){
                        oaid->
                    if (oaid.isNotEmpty()){
                        MY_OAID=oaid
                        DEVICE_NO= oaid
                    }
                    // On this OAID path the callback runs once the OAID arrives. The other paths
                    // invoke it directly.
                    callback()
                }
            }else{
                //每次判断设备id不为空, 则将其赋给 全局变量, 然后返回
                DEVICE_NO= oldDeviceId
                callback()
            }
        }else{
            callback()
        }

    }
    /**true表示打开 */
    fun isUsbStatusOpen(context: Context=ActivityStackManager.getApplicationContext()): Boolean {
        // The ADB_ENABLED key is read with a default of 0, and any positive value is reported as
        // open.
        return Settings.Secure.getInt(
            context.contentResolver, Settings.Global.ADB_ENABLED, 0
        ) > 0
    }
}

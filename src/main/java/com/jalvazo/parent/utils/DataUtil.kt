/*
 * Reads values that belong to the running app from the package manager: a meta-data string by key,
 * the version code, and the integer UMENG_CHANNEL meta-data entry. Each lookup uses the package
 * name of the application context.
 */
package com.jalvazo.parent.utils

import android.content.Context
import android.content.pm.PackageManager

import com.eldalin.base.manager.ActivityStackManager

/** 清单文件读取 */
object DataUtil {
    /**取清单文件数据 */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaData(key:String):String{
        // A missing key gives the empty-string default from getString. A missing package raises
        // NameNotFoundException, as the annotation declares.
        return ActivityStackManager.getApplicationContext().packageManager.getApplicationInfo(ActivityStackManager.getApplicationContext().packageName,PackageManager.GET_META_DATA)
            .metaData.getString(key,"")
    }

    /**获取版本code */
    fun getAppVersionCode(context: Context=ActivityStackManager.getApplicationContext()): Int{

        // This stays 0 when the lookup throws, so callers get 0 instead of an exception.
        var versionCode = 0
        try {
            //获取软件版本号，对应AndroidManifest.xml下android:versionCode
            versionCode = context.packageManager.getPackageInfo(context.packageName, 0).versionCode
        } catch (e: Exception) {
        }

        return versionCode
    }
    /**取得渠道号 */
    fun getUmengChannel(content: Context=ActivityStackManager.getApplicationContext())=content.packageManager.
    getApplicationInfo(ActivityStackManager.getApplicationContext().packageName,PackageManager.GET_META_DATA)
        .metaData.getInt("UMENG_CHANNEL", 0)
}

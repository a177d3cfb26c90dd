/*
 * Groups app-wide helpers: a foreground check, per-key daily flags and counters, clipboard access,
 * version and manifest metadata lookups, and a package presence test. The daily flags and counters
 * persist through NoNullSp: a flag is a Long timestamp, and a counter is a TodayCountData written
 * with string() and read back with asObject. A stored value counts only while its timestamp falls
 * on the current calendar date in the default time zone, so values lapse at local midnight without
 * being cleared. Several helpers use the application context from ActivityStackManager rather than
 * taking a Context.
 */
package com.eldalin.base.utils

import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.asObject
import com.eldalin.base.extentions.string
import com.eldalin.base.manager.ActivityStackManager
import java.util.Calendar
import java.util.Date

object AppUtil {

    /**
     * On API levels above KITKAT_WATCH the app counts as foreground when any running process with
     * importance 100 lists this package; on older levels it compares the top task's package
     * instead.
     */
    fun isInBackground(context: Context): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            return activityManager.runningAppProcesses.none {
                it.importance == 100 && it.pkgList.any { p -> p == context.packageName }
            }
        } else {
            val top = activityManager.getRunningTasks(1)[0].topActivity
            return top!!.packageName != context.packageName
        }

    }

    fun isLoadedToday(key: String): Boolean {
        // A stored 0 means the flag was never set, so the method returns false without a date
        // check.
        val todayData by NoNullSp({ key }, Long::class.javaObjectType, 0L)
        return if (todayData == 0L) false else isToday(todayData)
    }

    /**
     * Stores the current time; isLoadedToday then returns true for this key until the local date
     * changes.
     */
    fun setTodayLoaded(key: String) {
        var todayData by NoNullSp({ key }, Long::class.javaObjectType, 0L)
        todayData = System.currentTimeMillis()
    }

    /**
     * Today's year, month and day are read first, then the same Calendar is moved to the given
     * time, so both dates use one time zone; 23:59 yesterday fails on the day even when month and
     * year match.
     */
    private fun isToday(time: Long): Boolean {
        val nowDate = Calendar.getInstance()
        val nYear = nowDate.get(Calendar.YEAR)
        val nMonth = nowDate.get(Calendar.MONTH)
        val nDay = nowDate.get(Calendar.DAY_OF_MONTH)

        nowDate.time = Date(time)

        val ntYear = nowDate.get(Calendar.YEAR)
        val ntMonth = nowDate.get(Calendar.MONTH)
        val ntDay = nowDate.get(Calendar.DAY_OF_MONTH)
        return nYear == ntYear && nMonth == ntMonth && nDay == ntDay
    }

    /**
     * True only for an earlier day of the current month and year, and 0 counts as unset: with
     * today the 15th, a time on the 3rd gives true, but a time on last month's 28th gives false
     * because the month differs.
     */
    fun isAfterDay(time: Long): Boolean {
        if (time == 0L) {
            return false
        }

        val nowDate = Calendar.getInstance()
        val nYear = nowDate.get(Calendar.YEAR)
        val nMonth = nowDate.get(Calendar.MONTH)
        val nDay = nowDate.get(Calendar.DAY_OF_MONTH)

        nowDate.time = Date(time)

        val ntYear = nowDate.get(Calendar.YEAR)
        val ntMonth = nowDate.get(Calendar.MONTH)
        val ntDay = nowDate.get(Calendar.DAY_OF_MONTH)
        return nYear == ntYear && nMonth == ntMonth && nDay > ntDay
    }

    private fun getTodayCountData(key: String): TodayCountData? {
        // An empty stored string means no record, so null is returned instead of parsing.
        val todayCountDataStr by NoNullSp({ key }, String::class.java, "")
        if (todayCountDataStr.isEmpty())
            return null
        return todayCountDataStr.asObject(TodayCountData::class.java)
    }

    private fun setTodayCountData(key: String, data: TodayCountData) {
        var todayCountDataStr by NoNullSp({ key }, String::class.java, "")
        todayCountDataStr = data.string()
    }

    /**
     * A record from an earlier day reads as 0 but stays stored until the next add or set replaces
     * it.
     */
    fun getTodayCount(key: String): Long {
        val data = getTodayCountData(key)
        data ?: return 0

        return if (isToday(data.time)) {
            data.count
        } else {
            0
        }
    }

    /**
     * A missing or stale record restarts at 1 with a fresh timestamp; a record from today keeps
     * its original time and goes up by one, so a count of 4 becomes 5.
     */
    fun addTodayCount(key: String) {
        val data = getTodayCountData(key)

        if (data == null) {
            setTodayCountData(key, TodayCountData(System.currentTimeMillis(), 1))
            return
        }

        if (!isToday(data.time)) {
            setTodayCountData(key, TodayCountData(System.currentTimeMillis(), 1))
            return
        }

        data.count += 1
        setTodayCountData(key, data)
    }

    /**
     * Like addTodayCount but writes count directly; a record from today keeps the time of its
     * first write, so it still lapses at midnight.
     */
    fun setTodayCount(key: String, count: Long) {
        val data = getTodayCountData(key)

        if (data == null) {
            setTodayCountData(key, TodayCountData(System.currentTimeMillis(), count))
            return
        }

        if (!isToday(data.time)) {
            setTodayCountData(key, TodayCountData(System.currentTimeMillis(), count))
            return
        }
        data.count = count
        setTodayCountData(key, data)
    }

    fun copyToClipboard(content: String) {
        val cmb =
            ActivityStackManager.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(null, content)
        cmb.setPrimaryClip(clipData)
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    fun getAppVersionCode(context: Context = ActivityStackManager.getApplicationContext()): Int {
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            return pi.versionCode
        } catch (e: Exception) {
        }
        return 0
    }

    /**
     * Any exception during the lookup yields an empty string.
     */
    fun getAppVersionName(context: Context = ActivityStackManager.getApplicationContext()): String {
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(context.packageName, 0)
            return if (pi.versionName.isNotEmpty()) pi.versionName else ""
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Reads the integer UMENG_CHANNEL manifest meta-data entry, 0 when absent; the package name
     * always comes from the application context, even when another content is passed.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getUmengChannel(content: Context = ActivityStackManager.getApplicationContext()): Int {
        return content.packageManager.getApplicationInfo(
            ActivityStackManager.getApplicationContext().packageName,
            PackageManager.GET_META_DATA
        ).metaData.getInt("UMENG_CHANNEL", 0)
    }

    /**
     * Returns the string meta-data for key, or an empty string when the key is absent.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaData(key: String): String {
        return ActivityStackManager.getApplicationContext().packageManager.getApplicationInfo(
            ActivityStackManager.getApplicationContext().packageName,
            PackageManager.GET_META_DATA
        ).metaData.getString(key, "")
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun getMetaDataInt(key: String): Int {
        return ActivityStackManager.getApplicationContext().packageManager.getApplicationInfo(
            ActivityStackManager.getApplicationContext().packageName,
            PackageManager.GET_META_DATA
        ).metaData.getInt(key, 0)
    }

    /**
     * Any exception from the lookup, such as NameNotFoundException for an absent package, counts
     * as not installed.
     */
    fun isAppInstalled(context: Context, pkgName: String): Boolean {
        try {
            context.packageManager.getPackageInfo(pkgName, 0)
            return true
        } catch (e: Exception) {
            return false
        }
    }
}

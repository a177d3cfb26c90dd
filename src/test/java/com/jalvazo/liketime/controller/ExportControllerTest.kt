/*
 * Seeds two record types and three records on two days, then runs the Excel export through
 * Tabs.mine with the export entry's label. It checks that a share intent is started and that the
 * single .xls file in the backup folder has a header row plus one row per record. For each record
 * it checks the start time, the minutes and the type name in columns 1, 3 and 5.
 */
package com.jalvazo.liketime.controller

import android.content.Intent
import android.os.Looper
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.parent.Tabs
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.File
import jxl.Workbook
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Robolectric keeps statics for all tests of one sandbox, while each test's app has its own folders:
// BackupController's backup path and FileProvider's roots, once read, would point at an earlier
// test's folders. Instrumenting one more package gives this class a sandbox of its own.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["jxl"])
class ExportControllerTest {

    @Test
    fun excelFileHoldsOneRowPerRecord() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        // No base class runs here, so the activity stack and the database are set up by hand for
        // this Application.
        val db = DBManager.getInstance().apply { init(app) }
        val work = db.insertRecordType(RecordType(-1, "工作", 0xFF16A5D7.toInt(), 0, "2", "0"))
        val study = db.insertRecordType(RecordType(-1, "学习", 0xFF2CC986.toInt(), 1, "2", "0"))
        fun record(type: Long, day: Int, start: String, end: String) = db.insertRecord(Record().apply {
            year = 2024; month = 3; this.day = day; typeId = type; startTime = start; endTime = end; comment = "备注$day"
        })
        // 09:00 to 10:30 is 90 minutes, 11:00 to 11:45 is 45, and 08:00 to 08:20 is 20, as checked
        // below.
        record(work, 5, "09:00", "10:30")
        record(study, 5, "11:00", "11:45")
        record(work, 6, "08:00", "08:20")

        // With io on trampoline, io work started during the call has finished by the time the
        // looper is idled.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        val activity = Tabs.mine("导出Excel")
        shadowOf(Looper.getMainLooper()).idle()
        // This test has no @After, so the scheduler hook is reset right after use.
        RxJavaPlugins.reset()

        assertEquals(Intent.ACTION_SEND, shadowOf(activity).nextStartedActivity.action)
        // single() requires exactly one .xls file in the backup folder.
        val file = File(BackupController.DB_BACKUP_PATH).listFiles { f -> f.name.endsWith(".xls") }!!.single()
        val sheet = Workbook.getWorkbook(file).getSheet("详细记录")
        // 4 rows means the header plus the 3 records.
        assertEquals(4, sheet.rows)
        // A set is used, so the row order of the sheet is not checked.
        assertEquals(setOf("09:00 90 工作", "11:00 45 学习", "08:00 20 工作"),
            (1..3).map { "${sheet.getCell(1, it).contents} ${sheet.getCell(3, it).contents} ${sheet.getCell(5, it).contents}" }.toSet())
    }
}

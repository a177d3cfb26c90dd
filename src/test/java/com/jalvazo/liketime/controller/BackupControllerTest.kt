package com.jalvazo.liketime.controller

import android.app.Application
import android.content.Context
import android.os.Looper
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.utils.backup.BackupRestoreCallback
import com.jalvazo.liketime.utils.backup.ExportConfig
import com.jalvazo.liketime.utils.backup.ExportDataTask
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowPausedAsyncTask

// The app's own App is not in the build yet, so a plain Application hosts the database.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupControllerTest {

    @Test
    fun restoreBringsBackWhatTheBackupHeld() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val db = DBManager.getInstance().apply { init(app) }
        val typeId = db.insertRecordType(RecordType(-1, "学习", 0, 0, "2", "0"))
        db.insertRecord(Record().apply { year = 2024; month = 3; day = 5; this.typeId = typeId; startTime = "08:00"; endTime = "09:15" })

        var exported = false
        ExportDataTask(object : BackupRestoreCallback() {
            override fun getContext(): Context = app
            override fun hasFinished(result: Boolean) {
                exported = result
            }
        }).execute(ExportConfig(db.sqLiteDatabase, "my_time_db", File(BackupController.DB_BACKUP_PATH), ExportConfig.ExportType.JSON))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(exported)

        db.deleteRecordType(typeId)
        db.deleteByTypeId(typeId)
        BackupController.restoreDbDataFromSdCard(app, 1)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("学习", db.findRecordTypeById(typeId).typeName)
        assertEquals(listOf(75), db.getDayRecord(2024, 3, 5).map { it.intervalMinites })
    }
}

/*
 * Exercises cloud backup end to end: it seeds one record type with one 90-minute record, signs in
 * through the login screen that the backup screen opens, uploads a backup, then deletes the local
 * data and restores it from the listed entry. A second round deletes the backup's JSON file while
 * the restore dialog is open and checks that confirming only shows the failure toast. Every step
 * shares the one DBManager instance, and each asynchronous step is awaited with waitFor on a
 * condition the test can observe.
 */
package com.jalvazo.liketime.ui

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.eldalin.base.manager.ActivityStackManager
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.BackupController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.service.UploadService
import com.jalvazo.parent.Tabs
import com.jalvazo.parent.Tabs.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BackUpActivityTest {

    @Test
    fun backupGoesToTheServerIsListedAndRestores() {
        val app = RuntimeEnvironment.getApplication()
        ActivityStackManager.init(app)
        // AsyncTasks run inline on the calling thread, so their work is done before the triggering
        // click returns.
        ShadowPausedAsyncTask.overrideExecutor { it.run() }
        val db = DBManager.getInstance()
        // The id returned here, not the -1 passed in, is kept as typeId for every later lookup and
        // delete.
        val typeId = db.insertRecordType(RecordType(-1, "阅读", 0, 0, "2", "0"))
        // 20:00 to 21:30 is 90 minutes, the value both restore checks below expect.
        db.insertRecord(Record().apply { year = 2024; month = 3; day = 5; this.typeId = typeId; startTime = "20:00"; endTime = "21:30" })

        // Signed out, the screen asks for a login first.
        val backup = Robolectric.buildActivity(BackUpActivity::class.java, shadowOf(Tabs.mine("数据备份")).nextStartedActivity).setup().get()
        // Built from the intent the backup screen started, so this line fails if a signed-out
        // backup screen starts nothing.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(backup).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.ll_qq_login).performClick()
        // Uploading needs a signed-in user, so the test waits for the login screen to close.
        waitFor { login.isFinishing }

        backup.findViewById<View>(R.id.tv_upload).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Robolectric only records the startService intent, so the service is created and given
        // its start command by hand.
        Robolectric.buildService(UploadService::class.java, shadowOf(app).nextStartedService).create().startCommand(0, 1)
        val list = backup.findViewById<RecyclerView>(R.id.rv_backup)
        // Exactly one entry must appear after the single upload.
        waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(View.GONE, backup.findViewById<View>(R.id.tv_empty_tip).visibility)

        // Both the type and its records are removed so that the restore has something visible to
        // bring back.
        db.deleteRecordType(typeId)
        db.deleteByTypeId(typeId)
        assertNull(db.findRecordTypeById(typeId))
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 1000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_backup).performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it is MaterialDialog && it.isShowing } }
        // Earlier dialogs stay in the shown list, so the newest MaterialDialog is the one taken.
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        // The restore keeps the old id, so the type reappears under the same typeId.
        waitFor { db.findRecordTypeById(typeId) != null }

        assertEquals("阅读", db.findRecordTypeById(typeId).typeName)
        assertEquals(listOf(90), db.getDayRecord(2024, 3, 5).map { it.intervalMinites })

        // A backup that is gone when 确定 is pressed restores nothing and keeps what is there.
        val kept = db.insertRecordType(RecordType(-1, "跑步", 0, 0, "3", "0"))
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_backup).performClick()
        waitFor { ShadowDialog.getShownDialogs().any { it is MaterialDialog && it.isShowing } }
        // The file is removed after the dialog is already open, so the check for the backup
        // happens only when 确定 is tapped.
        File(BackupController.CLOUD_BACKUP_PATH, BackupController.DATA_JSON).delete()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "数据恢复失败！" }
        assertEquals("跑步", db.findRecordTypeById(kept).typeName)
        assertEquals(listOf(90), db.getDayRecord(2024, 3, 5).map { it.intervalMinites })
    }
}

/*
 * Restores the app database from one of three backup folders. The user confirms in a dialog, then
 * an import task is set up with the database, the file base name `my_time_db`, the chosen folder
 * and the fixed list of tables. When the task reports back, change events and a broadcast are sent
 * whatever the outcome, so other screens reload, and a toast reports success or failure. The
 * folder paths and the preference manager come from the application context on first access.
 */
package com.jalvazo.liketime.controller

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.event.EventHabitChange
import com.jalvazo.liketime.event.EventMemoChange
import com.jalvazo.liketime.event.EventMemoTodoChange
import com.jalvazo.liketime.event.EventNoteChange
import com.jalvazo.liketime.event.EventSizeChange
import com.jalvazo.liketime.event.time.EventRecordChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.utils.StorageUtils
import com.jalvazo.liketime.utils.backup.BackupRestoreCallback
import com.jalvazo.liketime.utils.backup.ImportConfig
import com.jalvazo.liketime.utils.backup.ImportDataTask
import com.eldalin.base.extentions.toast
import com.eldalin.base.manager.ActivityStackManager
import java.io.File
import org.greenrobot.eventbus.EventBus

object BackupController {

    /**
     * Created on first use from the application context, not from the caller's context.
     */
    private val pm by lazy {
        PreferenceManager(ActivityStackManager.getApplicationContext())
    }
    //内存卡备份路径
    val DB_BACKUP_PATH by lazy {
        StorageUtils.getExternalDiskCacheDir(
            ActivityStackManager.getApplicationContext(),
            "backup"
        ).path
    }
    //内存卡公共备份路径
    val DB_BACKUP_OUTER_RELATIVE_PATH = "/aJalvazo/backup/"
    /**
     * The relative part starts and ends with a slash, so it joins directly onto the storage root.
     */
    val DB_BACKUP_OUTER_PATH by lazy {
        Environment.getExternalStorageDirectory().absolutePath + DB_BACKUP_OUTER_RELATIVE_PATH
    }
    //云备份路径
    val CLOUD_BACKUP_PATH by lazy {
        // Same lookup as the local backup folder, but under the `cloudBackup` subfolder.
        StorageUtils.getExternalDiskCacheDir(
            ActivityStackManager.getApplicationContext(),
            "cloudBackup"
        ).path
    }

    val DATA_JSON = "my_time_db.json"


    /**
     * Every name here is registered with the import config, in this order.
     */
    val tables by lazy {
        arrayOf(
            "record",
            "record_type",
            "memotodogroup",
            "memotodo",
            "memotodorecord",

            "REMINDER",

            "nutmedal",
            "timetype",
            "DEC_DAY",
            "RECORD_SUB_TYPE",
            "timeplan",
            "timeplanitem",
            "NOTE_GROUP",
            "NOTE",
            "todotarget",
            "SCHULTE_GRID_RECORD",
            "MEMO_ITEM",
            "Memo",
            "memowidget",
            "NOTE_ITEM", "NOTE2",
            "memotodo2",
            "memotodorecord2"
        )
    }

    /**
     * 从内存卡恢复数据库
     *
     * @param type 0：云备份  1：内存卡备份  其他：内存卡公共备份路径
     */
    fun restoreDbDataFromSdCard(context: Context, type: Int) {
        val task = ImportDataTask(object : BackupRestoreCallback() {
            override fun getContext(): Context = context

            // The events and the broadcast happen for either outcome; the toast tells which.
            override fun hasFinished(result: Boolean) {
                EventBus.getDefault().post(EventHabitChange())
                context.sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE"))
                EventBus.getDefault().post(EventRecordChange())
                EventBus.getDefault().post(EventMemoChange())
                EventBus.getDefault().post(EventNoteChange())
                EventBus.getDefault().post(EventMemoTodoChange())

                EventBus.getDefault().post(EventSizeChange(-1))
                toast(if (result) "数据恢复成功！" else "数据恢复失败！", Toast.LENGTH_SHORT)
            }
        })

        val db = DBManager.getInstance().sqLiteDatabase
        // The value 0 picks the cloud folder and 1 picks the local backup folder; 2 or any other
        // value picks the public folder.
        val backupPath = when (type) {
            0 -> CLOUD_BACKUP_PATH
            1 -> DB_BACKUP_PATH
            else -> DB_BACKUP_OUTER_PATH
        }

        // The import is given the live database, the base file name `my_time_db` and the chosen
        // folder.
        val config = ImportConfig(
            db,
            "my_time_db",
            File(backupPath)
        )
        // The import task empties every listed table in the same transaction as it refills them,
        // so a missing or unreadable backup leaves the current data as it was.
        tables.forEach { table ->
            config.addTable(table)
        }

        task.execute(config)

        // This is reset as soon as `execute` returns, whatever result later reaches `hasFinished`.
        pm.sleepRecordTypeId = -1
    }

    /**
     * 删除表
     */
    fun deleteTable(database: SQLiteDatabase, table: String) {
        // Removes every row but keeps the table; the name is put into the SQL as is, so it must be
        // a valid table identifier.
        database.execSQL("DELETE FROM $table")
    }


    fun showRestoreDialog(context: Context, type: Int) {

        // The restore only starts from the confirm button; the cancel button has no action.
        MaterialDialog(context)
            .title(text = "数据恢复")
            .message(text = "数据恢复将覆盖当前的应用数据，是否继续？")
            .positiveButton(text = "确定") {
                restoreDbDataFromSdCard(context, type)
            }
            .negativeButton(text = "取消")
            .show()
    }
}

/*
 * Tests DBManager on Robolectric's per-test database. It covers listing records by day and type,
 * totals by day, week and month, sleep that crosses midnight, archiving versus deleting a type, a
 * target loading its type and sub-type, and upgrading a hand-made version 1 database. The helpers
 * insert types and March 2024 records and return the new ids.
 */
package com.jalvazo.liketime.db.dbhelper

import android.database.sqlite.SQLiteDatabase
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.domain.TodoTarget
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DBManagerTest {

    private val db = DBManager.getInstance()

    private fun type(name: String) = db.insertRecordType(RecordType(-1, name, 0, 0, "2", "0"))

    private fun record(typeId: Long, day: Int, start: String, end: String) =
        db.insertRecord(Record().apply {
            year = 2024; month = 3; this.day = day; this.typeId = typeId; startTime = start; endTime = end; comment = ""
        })

    @Test
    fun recordQueriesAnswerByDayAndByType() {
        val work = type("工作")
        val study = type("学习")
        record(work, 5, "09:00", "10:30")
        record(study, 5, "11:00", "11:45")
        record(work, 5, "14:00", "15:00")
        record(work, 6, "09:00", "09:20")

        // The day's records come in order of end time, latest first; here that is also the reverse
        // of insertion order.
        assertEquals(listOf("15:00", "11:45", "10:30"), db.getDayRecord(2024, 3, 5).map { it.endTime })
        // Filtered by type, the records come in order of start time, earliest first.
        assertEquals(listOf("09:00", "14:00"), db.getDayRecordWithType(2024, 3, 5, work).map { it.startTime })
        // 工作 on day 5 is 90 + 60 = 150 minutes, and 学习 is 45.
        assertEquals(listOf(work to 150, study to 45),
            db.getDayAccumulation(2024, 3, 5).map { it.typeId to it.totalMinites })
        // The week from 4 to 10 March holds day 5's 150 minutes and day 6's 20 minutes of 工作, 170
        // in all.
        assertEquals(170, db.getWeekAccumulationByTypeId(2024, 3, 4, 2024, 3, 10, work).totalMinites)
        assertEquals(listOf(work to 170, study to 45), db.getMonthAccumulation(2024, 3).map { it.typeId to it.totalMinites })
    }

    @Test
    fun sleepAcrossMidnightCountsOnTheDayItEnds() {
        val sleep = type("睡觉")
        record(sleep, 4, "23:00", "24:00")
        // The 60 minutes on day 4 and the 420 minutes on day 5 add up to 480. The total is counted
        // on day 5, and day 4 comes back empty.
        record(sleep, 5, "00:00", "07:00")

        assertEquals(listOf(sleep to 480), db.getDayAccumulation(sleep, 2024, 3, 5).map { it.typeId to it.totalMinites })
        assertTrue(db.getDayAccumulation(sleep, 2024, 3, 4).isEmpty())
    }

    @Test
    fun archivingATypeKeepsItsRecordsAndDeletingItDropsThem() {
        val sleep = type("睡觉")
        record(sleep, 5, "00:00", "07:00")

        // Status "1" takes the type out of the active list and into the completed list.
        val archived = db.findRecordTypeById(sleep).apply { status = "1" }
        db.updateRecordType(archived)
        assertTrue(db.activeRecordTypes.none { it.typeId == sleep })
        assertEquals(listOf(sleep), db.compliteRecordTypes.map { it.typeId })
        // Archiving keeps the type's record; deleting it afterwards drops the count to 0.
        assertEquals(1, db.getRecordSizeById(sleep))

        db.deleteRecordType(sleep)
        assertNull(db.findRecordTypeById(sleep))
        assertEquals(0, db.getRecordSizeById(sleep))
    }

    @Test
    fun aTargetLoadsItsTypeAndSubTypeFromTheDatabase() {
        val work = type("工作")
        val coding = db.insertRecordSubType(RecordSubType(-1L, work, "#BEBEBE", "写代码", 0, 0, "", 0))
        db.insertTodoTarget(TodoTarget().apply { timeId = work; subTimeId = coding; targetTotalTime = 60 })

        // The target stores only ids, and its type and sub-type objects are filled in when it is
        // loaded.
        val target = db.allTodoTargets.single()
        assertEquals("工作", target.recordType.typeName)
        assertEquals("写代码", target.recordSubType.title)
    }

    @Test
    fun aVersionOneDatabaseIsUpgradedWithItsRecordsKept() {
        val app = RuntimeEnvironment.getApplication()
        // Any existing file is removed, then a version 1 schema with one type (id 7) and one
        // 60-minute record is written by hand. Setting the version to 1 makes init's open helper
        // upgrade it.
        app.deleteDatabase(DBManager.DB_NAME)
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DBManager.DB_NAME).apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE record_type (type_id INTEGER PRIMARY KEY NOT NULL, type_name TEXT, type_color INTEGER NOT NULL, order_id INTEGER NOT NULL)")
            it.execSQL("CREATE TABLE record (record_id INTEGER PRIMARY KEY, year INTEGER NOT NULL, month INTEGER NOT NULL, day INTEGER NOT NULL, type_id INTEGER NOT NULL, start_time TEXT, end_time TEXT, interval_minites INTEGER NOT NULL, comment TEXT)")
            it.execSQL("INSERT INTO record_type VALUES (7, '工作', 0, 0)")
            it.execSQL("INSERT INTO record VALUES (1, 2024, 3, 5, 7, '09:00', '10:00', 60, '')")
            it.version = 1
        }

        db.init(app)
        // A record inserted after the upgrade must fit the upgraded tables.
        record(7, 5, "10:00", "10:30")

        // The 60-minute record from version 1 survives beside the new 30-minute one.
        assertEquals(listOf(60, 30), db.getDayRecordWithType(2024, 3, 5, 7).map { it.intervalMinites })
        assertEquals("工作", db.findRecordTypeById(7).typeName)
        // The upgrade path, unlike a first start, leaves the medal table empty.
        assertTrue(db.getNutMedals().isEmpty())
    }
}

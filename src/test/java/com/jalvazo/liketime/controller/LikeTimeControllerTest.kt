/*
 * Checks that a second LikeTimeController.init, after the app start in LikeTimeTestBase, leaves
 * the seeded data as it was: seven record types in order, three of them returned by
 * getRecordTypes(2), ten medals, four single-tick habit medals and four time types.
 */
package com.jalvazo.liketime.controller

import com.eldalin.base.view.base.BaseFragmentActivity
import com.jalvazo.liketime.LikeTimeTestBase
import com.jalvazo.parent.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LikeTimeControllerTest : LikeTimeTestBase() {

    @Test
    fun appStartSeedsTheDatabaseOnlyOnce() {
        // the app has started and seeded its database; a second init adds nothing
        @Suppress("UNCHECKED_CAST")
        LikeTimeController.init(app, MainActivity::class.java as Class<BaseFragmentActivity>)

        assertEquals(listOf("工作", "学习", "吃饭", "睡觉", "运动", "休息", "做家务"), db.recordTypes.map { it.typeName })
        assertEquals(listOf("工作", "学习", "运动"), db.getRecordTypes(2).map { it.typeName })
        assertEquals(10, db.nutMedals.size)
        assertEquals(listOf(3, 7, 14, 21), db.getNutMedalsSingleTickHabit(30).map { it.conditionTimes })
        assertEquals(listOf("睡眠", "投资", "固定", "浪费"), db.timeTypes.map { it.title })
    }
}

/*
 * Records daily user actions as ActionRecord rows and runs the morning check-in. Each public entry
 * builds today's date and HH:mm time and hands them to completeAction, which checks the database
 * first and skips the insert when a row for that user, type and date already exists. Morning paths
 * also require the clock to fall within START_MORNING_TIME..END_MORNING_TIME; doMorningAction
 * reports each refusal with a toast, while autoMorningAction stays silent.
 */
package com.jalvazo.liketime.manager

import android.content.Context
import com.jalvazo.liketime.bean.MemoUserBean
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.ActionRecord
import com.jalvazo.liketime.utils.DateHelper
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragment
import java.util.Calendar
import java.util.Date

object ActionRecordManager {
    /**
     * Integer codes stored in each record's type column and used to look records up, so they must
     * stay distinct.
     */
    interface ActionType{
        companion object{
            const val TYPE_SHARE = 0;      //分享
            const val TYPE_MORNING = 1;   //晨起
            const val TYPE_RECORD_TIME = 2;   //专注
            const val TYPE_TARGET = 3; ///记录目标
            const val TYPE_HABIT = 4; //记录单次习惯

        }
    }

    /**
     * Bounds are minutes since midnight, compared inclusively in isMorningTime; MORNING_AREA is
     * only display text and does not follow if these change.
     */
    var START_MORNING_TIME = 240   //晨起默认开始时间 4点
    var END_MORNING_TIME = 600    //晨起默认结束时间 10点 单位 分
    var MAX_CONTINUITY = 7      //晨起默认最大连续次数
    var GROWTH_VALUE = 5       //默认成长值
    var COST_NUTS = 100         //消耗果实数量
    var NUT = 20          //获得果实数量
    var MORNING_AREA = "04:00~10:00"   //时间段



    /** Records today's action of this type (share, target...), once a day. */
    fun doAction(type: Int) {
        val now = Date()
        // Passing a null context means completeAction never shows a toast on this path.
        completeAction(null, type, 1, MemoUserBean(), DateHelper.converToString(now), DateHelper.converToString(now, "HH:mm"))
    }

    /** The morning check-in without asking: only inside the morning hours, once a day. */
    fun autoMorningAction(context: Context?) {
        if (isMorningTime() && !hasMorningToday()) {
            val now = Date()
            completeAction(context, ActionType.TYPE_MORNING, 1, MemoUserBean(), DateHelper.converToString(now), DateHelper.converToString(now, "HH:mm"))
        }
    }

    fun doMorningAction(context: Context, fragment: BaseFragment) {
        if (!isMorningTime()) {
            toast("早起打卡时间为$MORNING_AREA")
        } else if (hasMorningToday()) {
            toast("今天已经打过卡了")
        } else {
            val now = Date()
            completeAction(context, ActionType.TYPE_MORNING, 1, MemoUserBean(), DateHelper.converToString(now), DateHelper.converToString(now, "HH:mm"))
        }
    }

    private fun isMorningTime(): Boolean {
        val cal = Calendar.getInstance()
        // At 07:30 this gives 7*60+30 = 450, inside 240..600; 10:00 gives 600 and still counts
        // because the range is inclusive, while 10:01 gives 601 and does not.
        val minute = cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)
        return minute in START_MORNING_TIME..END_MORNING_TIME
    }

    private fun hasMorningToday() =
        DBManager.getInstance().getAllActionRecords("", ActionType.TYPE_MORNING, DateHelper.converToString(Date())).isNotEmpty()

    /** Saves the action as an ActionRecord row (date yyyy-MM-dd, time HH:mm), one a day and type. */
    private fun completeAction(context: Context?, type: Int, status: Int, memoUserBean: MemoUserBean, actionDate: String, actionTime: String) {
        val userId = memoUserBean.openId ?: ""
        // Keeps one row per user, type and date: a second call on the same day returns here
        // without writing.
        if (DBManager.getInstance().getAllActionRecords(userId, type, actionDate).isNotEmpty()) return
        DBManager.getInstance().insertActionRecord(ActionRecord(System.currentTimeMillis(), userId, type, status, actionDate, actionTime))
        // Only the morning type shows a toast, and only with a context, so a null context saves
        // silently.
        if (type == ActionType.TYPE_MORNING && context != null) {
            toast("早起打卡成功 $actionTime")
        }
    }
}

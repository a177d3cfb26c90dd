package com.jalvazo.liketime.manager

import android.content.Context
import com.jalvazo.liketime.bean.MemoUserBean
import com.eldalin.base.view.base.BaseFragment

object ActionRecordManager {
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
     * Minutes after midnight: 240 = 4 × 60 is 04:00 and 600 is 10:00. MORNING_AREA shows the same
     * window as text, so change them together.
     */
    var START_MORNING_TIME = 240   //晨起默认开始时间 4点
    var END_MORNING_TIME = 600    //晨起默认结束时间 10点 单位 分
    var MAX_CONTINUITY = 7      //晨起默认最大连续次数
    var GROWTH_VALUE = 5       //默认成长值
    var COST_NUTS = 100         //消耗果实数量
    var NUT = 20          //获得果实数量
    var MORNING_AREA = "04:00~10:00"   //时间段



    fun doAction(type: Int) {}

    fun autoMorningAction(context: Context?) {

    }

    fun doMorningAction(context: Context, fragment: BaseFragment) {


    }

    private fun completeAction(context: Context?, type: Int, status: Int, memoUserBean: MemoUserBean, actionDate: String, actionTime: String) {


    }
}

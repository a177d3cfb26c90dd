/*
 * Lists one record type's totals for each month of a year. initData reads the year and typeId from
 * the intent, sets the title and colours, and calls updateData. updateData queries the database on
 * the calling thread and replaces both the list and the adapter. A registered receiver reruns
 * updateData on each record-change broadcast. Tapping a month opens MonthDayRecordListActivity for
 * that month and type.
 */
package com.jalvazo.liketime.ui

import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.YearMonthRecordAdapter
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.utils.IntentUtil
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import java.util.Calendar

/**
 * 某年的所有月份的跟某个类型相关的记录列表
 */
class YearMonthRecordListActivity : BaseFragmentActivity() {

    private val cal = Calendar.getInstance()//日历
    /**
     * Each updateData replaces this reference. The click handler reads the current reference, so
     * positions match the adapter bound last.
     */
    private var mRecordAccumulateList: List<RecordAccumulate>? = null
    private var typeId: Long = 0 //intent传过来的typeId
    private var recordType: RecordType? = null
    private var mAdapter: YearMonthRecordAdapter? = null
    private var year = 0
    private var cYear = 0//当前实际年

    /**
     * 注册广播事件
     */
    private fun registerBroadcast() {
        // Receivers registered without a handler are called on the main thread, so this reload
        // runs the query there.
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver {
            updateData()
        }
        val filter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
        registerReceiver(recordChangeBroadReceiver, filter)
    }


    private fun updateData() {
        mRecordAccumulateList =
            DBManager.getInstance().getYearMonthAccumulation(year, typeId)
        // If the year no longer has any records, for example after a change broadcast, the screen
        // finishes.
        if (mRecordAccumulateList!!.isEmpty()) {
            finish()
        }
        // A new adapter is built for every load instead of notifying the old one.
        mAdapter = YearMonthRecordAdapter(this, mRecordAccumulateList)
        findViewById<ListView>(R.id.list_view).adapter = mAdapter
    }

    fun initData() {
        // A missing extra defaults to 0. With year 0 the title reads typeName + "(0年)".
        year = intent.getIntExtra("year", 0)
        typeId = intent.getLongExtra("typeId", 0)
        recordType = DBManager.getInstance().findRecordTypeById(typeId)
        if (recordType == null) {
            toast("该类型不存在", Toast.LENGTH_SHORT)
            finish()
            return
        }
        cYear = cal[Calendar.YEAR]

        // If year equals the device's current year, the title becomes typeName + "(本年)"; otherwise
        // it is typeName + "(" + year + "年)".
        title = if (cYear == year) {//如果本年
            recordType!!.typeName + "(本年)"
        } else {
            recordType!!.typeName + "(" + year + "年)"
        }
        updateData()
        findViewById<CommonTitleView>(R.id.title_bar).setBackgroundColor(recordType!!.typeColor)
        immersionBar?.statusBarColorInt(recordType!!.typeColor)?.init()

    }


    fun initEvents() {
        findViewById<ListView>(R.id.list_view).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val bundle = Bundle()
                // year comes from the intent and month comes from the tapped row.
                bundle.putInt("year", year)
                bundle.putInt("month", mRecordAccumulateList!![position].month)
                bundle.putLong("typeId", typeId)
                IntentUtil.startActivity(this@YearMonthRecordListActivity, MonthDayRecordListActivity::class.java, bundle)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_year_month_record_list)
        initEvents()
        // initTopBar must run after initData, because it copies the title that initData sets.
        initData()
        registerBroadcast()
        initTopBar()
    }

    override fun onDestroy() {
        if (recordChangeBroadReceiver != null) {
            unregisterReceiver(recordChangeBroadReceiver)
        }
        super.onDestroy()
    }

    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null


    /**
     * 初始化顶部标题栏
     */
    fun initTopBar() {
        val mlp: ViewGroup.MarginLayoutParams = findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so it sits below the tinted status
        // bar.
        mlp.topMargin = getStatusBarHeight()


        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.white)
        findViewById<CommonTitleView>(R.id.title_bar).setLeftResource(R.mipmap.ic_back_white)

        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener(
            { finish() },
            {}
        )

    }
}

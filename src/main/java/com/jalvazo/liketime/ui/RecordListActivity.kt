/*
 * Shows every record of one record type on one day, with a ring timeline of the day at the top and
 * a list of the records below it. The date, type id and "from" flag come from the intent in
 * initData, which loads the type, sets the title and colours, and calls updateData. updateData
 * queries DBManager, builds one TimeLinePice per record in the same order as mRecordList, and
 * refills the shared Items for the MultiTypeAdapter. onCreate must run initViews before initData,
 * because updateData writes into mItems and the adapter created there. A registered broadcast
 * receiver calls updateData again whenever records change.
 */
package com.jalvazo.liketime.ui

import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.CircleTimeLineBean
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.domain.TimeLinePice
import com.jalvazo.liketime.fragment.dialog.AddTimeRecordDialogFragment
import com.jalvazo.liketime.fragment.dialog.SetTimerDialogFragment
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.CircleTimeLineTopProvider
import com.jalvazo.liketime.provider.RecordItemProvider
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.StringUtils
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import androidx.recyclerview.widget.RecyclerView

class RecordListActivity : BaseFragmentActivity() {

    private lateinit var recordItemProvider: RecordItemProvider
    private lateinit var circleTimeLineTopProvider: CircleTimeLineTopProvider

    /**
     * year, month and day are read from intent extras and default to 0 when missing; month is
     * 1-based, matching cMonth.
     */
    private var year: Int = 0//查看的年
    private var month: Int = 0//查看的月
    private var day: Int = 0//查看的日
    /**
     * cYear, cMonth and cDay hold today's date, used only to choose the title format.
     */
    private var cYear: Int = 0//系统年
    private var cMonth: Int = 0//系统月
    private var cDay: Int = 0//系统日
    private var typeId: Long = 0
    private var recordType: RecordType? = null
    private val cal: Calendar = Calendar.getInstance()

    private lateinit var mMultiTypeAdapter: MultiTypeAdapter
    private lateinit var mItems: Items
    private lateinit var mRecordList: List<Record>
    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null
    /**
     * from is read from the FROM extra; the value 1 turns off the merged sleep query in
     * updateData.
     */
    private var from = 0

    /**
     * Any record-change broadcast reloads the list for the same day and type; onDestroy
     * unregisters the receiver.
     */
    private fun registerBroadcast() {
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver { updateData() }
        registerReceiver(recordChangeBroadReceiver, IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")) //注册BroadcastReceiver
    }

    /**
     * index is a position in mRecordList, which lines up with the pieces built in updateData, or
     * -1 for a tap on the ring's centre time display.
     */
    private fun timeLinePiceSelect(index: Int) {
        if (index != -1) {
            // A typeId of -1 marks an unrecorded gap, so tapping it opens the add flow prefilled
            // with that record instead of the editor.
            if (mRecordList[index].typeId == -1L) {
                // fastMode chooses between a dialog fragment and a full activity for the same
                // action.
                if (pm.fastMode) {
                    AddTimeRecordDialogFragment.newInstance(0, year, month, day, mRecordList[index]).showNow(supportFragmentManager, "AddTimeRecordDialogFragment")
                } else {
                    AddRecordActivity.start(this, 0, year, month, day, mRecordList[index])
                }
            } else {
                val bundle = Bundle()
                bundle.putSerializable("record", mRecordList[index])
                IntentUtil.startActivity(this, EditRecordActivity::class.java, bundle)
            }
        } else {//点击的是时间显示的位置
            // A timingInvestId of -1 means no timer is running; otherwise the running timer's page
            // is reopened with its sub id.
            val investId = pm.timingInvestId
            val timingSubInvestId = pm.timingSubInvestId
            if (investId != -1L) {//正在计时计时未结束，打开计时记录页面
                TimingActivity.start(this, investId, timingSubInvestId, false)
            } else {//没有计时任务
                if (pm.fastMode) {
                    SetTimerDialogFragment.newInstance(0).show(supportFragmentManager, "setTimerDialogFragment")
                } else {
                    SetTimerActivity.start(this, 0)
                }
            }
        }
    }

    /**
     * 更新数据显示
     */
    private fun updateData() {
        // The merged query is used only when from is not 1, sleep distinguishing is on and this
        // type is the configured sleep type; every other case uses the plain day query.
        mRecordList = if (from != 1) {
            val sleepRecordTypeId = pm.sleepRecordTypeId
            if (pm.needDistinguishSleep && sleepRecordTypeId == typeId) {
                //如果需要区分睡眠记录，且当前是要区分的睡眠记录，则要把连续的睡眠放在一起
                DBManager.getInstance().getContinuityDayRecordWithType(year, month, day, typeId)
            } else {
                DBManager.getInstance().getDayRecordWithType(year, month, day, typeId)
            }
        } else {
            DBManager.getInstance().getDayRecordWithType(year, month, day, typeId)
        }
        // With no records left, for example after the last one is deleted elsewhere, the activity
        // closes.
        if (mRecordList.isEmpty()) {
            finish()
        }
        // The list is rebuilt from scratch on every call, so repeated broadcasts never duplicate
        // entries.
        mItems.clear()
        val timeLinePiceList = mutableListOf<TimeLinePice>()
        for (i in mRecordList.indices) {
            val record = mRecordList[i]
            val pice = TimeLinePice()
            pice.startTime = record.startTime
            pice.endTime = record.endTime
            // Minute offsets are derived from the "HH:mm" strings, so 08:30 becomes 510, and they
            // place the piece on the ring.
            pice.startMinite = StringUtils.hourMiniteStringToMinite(record.startTime)
            pice.endMinite = StringUtils.hourMiniteStringToMinite(record.endTime)
            if (record.typeId != -1L) {//-1的ID是留给未记录的，不是记录类型的
                // The resolved type and sub-type are stored on the Record as well, so the list
                // rows can show them.
                val type = DBManager.getInstance().findRecordTypeById(record.typeId)
                record.recordType = type
                if (type != null) {
                    var recordSubTypeById: RecordSubType? = null
                    // subTypeId is a string; a non-empty value is converted to a Long id for the
                    // sub-type lookup.
                    if (!TextUtils.isEmpty(record.subTypeId)) {
                        val subTypeId = record.subTypeId
                        if (subTypeId != null) {
                            recordSubTypeById = DBManager.getInstance().getRecordSubTypeById(subTypeId.toLong())
                        }
                    }
                    // A found sub-type overrides the parent type's colour and name; its colour is
                    // a string parsed with Color.parseColor.
                    if (recordSubTypeById != null) {
                        pice.piceColor = Color.parseColor(recordSubTypeById.color)
                        pice.typeName = recordSubTypeById.title
                    } else {
                        pice.piceColor = type.typeColor
                        pice.typeName = type.typeName
                    }
                    record.recordSubType = recordSubTypeById
                } else {//类型为空（类型可能已经删除了），设置为未记录，点我
                    pice.piceColor = Color.parseColor("#BBBBBB")
                    pice.typeName = "未记录(点我)"
                }
            } else {
                pice.piceColor = Color.parseColor("#BBBBBB")
                pice.typeName = "未记录(点我)"
            }
            timeLinePiceList.add(pice)
        }
        // The ring item goes first, so adapter position 0 is the timeline and records start at
        // position 1.
        val bean = CircleTimeLineBean()
        bean.mTimeLinePiceList = timeLinePiceList
        mItems.add(bean)
        mItems.addAll(mRecordList)
        mMultiTypeAdapter.notifyDataSetChanged()
    }

    private fun initData() {
        cYear = cal.get(Calendar.YEAR)
        // Calendar.MONTH is zero-based, so 1 is added: January gives 0 + 1 = 1, matching the month
        // extra.
        cMonth = cal.get(Calendar.MONTH) + 1
        cDay = cal.get(Calendar.DAY_OF_MONTH)
        year = intent.getIntExtra("year", 0)
        month = intent.getIntExtra("month", 0)
        day = intent.getIntExtra("day", 0)
        typeId = intent.getLongExtra("typeId", 0)
        from = intent.getIntExtra(FROM, 0)
        val type = DBManager.getInstance().findRecordTypeById(typeId)
        this.recordType = type
        if (type == null) {
            finish()
            toast("类型不存在", Toast.LENGTH_SHORT)
        } else {
            // For example, a viewed date in the current month but on another day, say the 15th,
            // gives "typeName(15日)"; a date in another month or year also shows the month.
            if (cYear == year && cMonth == month && cDay == day) {
                title = type.typeName + "(今天)"
            } else if (cYear == year && cMonth == month) {
                title = type.typeName + "(" + day + "日)"
            } else {
                title = type.typeName + "(" + month + "月" + day + "日)"
            }
            updateData()
            // The title bar and status bar take the record type's colour.
            findViewById<CommonTitleView>(R.id.title_bar).setBackgroundColor(type.typeColor)
            immersionBar?.statusBarColorInt(type.typeColor)
            immersionBar?.init()
        }
    }

    private fun initViews() {
        mItems = Items()
        mMultiTypeAdapter = MultiTypeAdapter()
        recordItemProvider = RecordItemProvider()
        // Tapping a record row always opens the editor with that record, even for unrecorded gaps;
        // only the ring routes gaps to the add flow.
        recordItemProvider.setOnOperation {
            val bundle = Bundle()
            bundle.putSerializable("record", it)
            IntentUtil.startActivity(this@RecordListActivity, EditRecordActivity::class.java, bundle)
        }
        circleTimeLineTopProvider = CircleTimeLineTopProvider()
        circleTimeLineTopProvider.setOnOperation { timeLinePiceSelect(it) }
        mMultiTypeAdapter.register(Record::class.java, recordItemProvider)
        mMultiTypeAdapter.register(CircleTimeLineBean::class.java, circleTimeLineTopProvider)
        mMultiTypeAdapter.items = mItems
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mMultiTypeAdapter
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_list)
        initViews()
        initData()
        registerBroadcast()
        initTopBar()
    }

    override fun onDestroy() {
        // The receiver is null only if registration never ran, so the null check avoids
        // unregistering nothing.
        recordChangeBroadReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    /**
     * This is called after initData, because it copies the title that initData set.
     */
    fun initTopBar() {
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        val layoutParams = titleBar.layoutParams as ViewGroup.MarginLayoutParams
        // The top margin equal to the status bar height keeps the bar below the coloured status
        // bar.
        layoutParams.topMargin = getStatusBarHeight()
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.white)
        titleBar.setLeftResource(R.mipmap.ic_back_white)
        titleBar.setRightImage(R.drawable.ic_annular)
        titleBar.setRightImageClickListener { annular() }
        // The left button closes the activity; the second handler does nothing.
        titleBar.setCLickListener({ finish() }) {}
    }

    /**
     * Opens the sub-type statistics for the current type, or, when it has no active sub-types, a
     * dialog offering to add them on the type detail page.
     */
    private fun annular() {
        recordType?.let {
            val types = DBManager.getInstance().getActiveRecordSubTypes(it.typeId)
            if (types.size < 1) {
                MaterialDialog(this)
                    .title(text = "提示")
                    .message(text = "子分类统计图表，该时间类型没有子分类哦~")
                    .positiveButton(text = "前往添加") {
                        val bundle = Bundle()
                        bundle.putSerializable("recordType", recordType)
                        IntentUtil.startActivity(this, RecordTypeDetailActivity::class.java, bundle)
                    }
                    .negativeButton(text = "取消")
                    .show()
            } else {
                SubAccumulateActivity.start(this, it)
            }
        }
    }

    companion object {
        private const val FROM = "from"
    }

    /**
     * Lazy creation builds PreferenceManager on first use, after the activity has a Context; until
     * then no instance exists.
     */
    val pm by lazy { PreferenceManager(this) }
}

/*
 * Shows, for one record type and month, the days that have recorded time, and opens that day's
 * records when a row is tapped. onCreate reads year, month and typeId from the intent, styles the
 * screen with the type's name and colour, then loads per-day totals off the main thread through
 * updateData. Results are copied into a list the adapter holds by reference. A broadcast receiver
 * reruns updateData when records change, and onDestroy unregisters it and disposes pending loads.
 */
package com.jalvazo.liketime.ui

import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.MonthDayRecordAdapter
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.receiver.RecordChangeBroadcastReceiver
import com.jalvazo.liketime.utils.IntentUtil
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_month_day_record_list.*
import java.util.Calendar

class MonthDayRecordListActivity: BaseFragmentActivity(){
    /**
     * Read at construction, so the current-month check uses the time the activity was created.
     */
    private val cal = Calendar.getInstance()
    private var year = 0
    private var month = 0
    // 当前年月
    private var cYear: Int = 0
    private var cMonth: Int = 0

    // 单日单事件数据
    private var mRecordAccumulateList: MutableList<RecordAccumulate> = mutableListOf()

    private var mAdapter: MonthDayRecordAdapter? = null
    private var recordType: RecordType? = null
    private var typeId: Long = 0
    /**
     * Created in onCreate before any load starts, because onSubscribe dereferences it with !!.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null
    val pm by lazy {
        PreferenceManager(this@MonthDayRecordListActivity)
    }

    private fun registerBroadcast() {
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver(
            {
                updateData()
            }
        )
        val filter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
        registerReceiver(recordChangeBroadReceiver, filter)
    }

    /**
     * The query runs on a new thread and the result arrives on the main thread. When sleep
     * distinction is on, each day is first passed to getCorrectDayAccumulate with the sleep type
     * id, and only then are days filtered.
     */
    private fun updateData() {
        Observable.create<List<RecordAccumulate>> { e ->
            val result = DBManager.getInstance()!!.getMonthDayAccumulation(year, month, typeId)
            if (result.isNotEmpty()) {
                if (pm.needDistinguishSleep) {
                    for (accumulate in result) {
                        DBManager.getInstance()!!.getCorrectDayAccumulate(
                            accumulate,
                            pm.sleepRecordTypeId
                        )
                    }
                }
            }
            // 去掉累计时长为 0 的日子
            val it = result.iterator()
            // Days totalling 0 minutes are dropped, so a month where every day is 0 yields an
            // empty list.
            while (it.hasNext()) {
                val item = it.next()
                if (item.totalMinites == 0) {
                    it.remove()
                }
            }
            e.onNext(result)
            e.onComplete()
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Observer<List<RecordAccumulate>> {
                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable!!.add(d)
                }

                override fun onNext(data: List<RecordAccumulate>) {
                    // An empty result closes the screen, including when a change broadcast removes
                    // the last remaining day.
                    if (data.isEmpty()) {
                        finish()
                    } else {
                        mRecordAccumulateList.clear()
                        mRecordAccumulateList.addAll(data)
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

                override fun onError(e: Throwable) {
                    Log.loge(e)
                }
            })

    }

    private fun initData() {
        // The month is 1-based because it is compared with Calendar.MONTH + 1. For May the extra
        // is 5, and outside the current month the title is typeName + "(5月)".
        year = intent.getIntExtra("year", 0)
        month = intent.getIntExtra("month", 0)
        typeId = intent.getLongExtra("typeId", 0)
        recordType = DBManager.getInstance()!!.findRecordTypeById(typeId)
        if (recordType == null) {
            // With no matching type, styling and loading are skipped, but onCreate still goes on
            // to registerBroadcast and initTopBar.
            finish()
            toast("类型不存在", 0)
            return
        }
        cYear = cal.get(Calendar.YEAR)
        cMonth = cal.get(Calendar.MONTH) + 1
        if (cYear == year && cMonth == month) {
            title = recordType!!.typeName + "(本月)"
        } else {
            title = recordType!!.typeName + "(" + month + "月)"
        }
        // 初始化单日单事件数据
        mAdapter = MonthDayRecordAdapter(this, mRecordAccumulateList)
        list_view.adapter = mAdapter
        title_bar.setBackgroundColor(recordType!!.typeColor)
        immersionBar?.statusBarColorInt(recordType!!.typeColor)?.init()
        updateData()
    }

    private fun initEvents() {
        list_view.setOnItemClickListener { _, _, position, _ ->
            val bundle = Bundle()
            bundle.putInt("year", year)
            bundle.putInt("month", month)
            // The position indexes the filtered list, so the day passed on always has a nonzero
            // total.
            bundle.putInt("day", mRecordAccumulateList[position].day)
            bundle.putLong("typeId", typeId)
            IntentUtil.startActivity(
                this@MonthDayRecordListActivity,
                RecordListActivity::class.java,
                bundle
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        setContentView(R.layout.activity_month_day_record_list)
        initEvents()
        // Must run after compositeDisposable is created, since it triggers updateData.
        initData()
        registerBroadcast()
        // Runs after initData because it copies the title set there.
        initTopBar()
    }

    public override fun onDestroy() {
        if (recordChangeBroadReceiver != null) {
            unregisterReceiver(recordChangeBroadReceiver)
        }
        // Disposing stops an unfinished load from delivering to a destroyed activity's adapter.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
        super.onDestroy()
    }

    fun initTopBar() {
        (title_bar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        title_bar.setTitle(title.toString())
        title_bar.setTitleColor(R.color.white)
        title_bar.setLeftResource(R.mipmap.ic_back_white)
        title_bar.setCLickListener({
            finish()
        },{

        })
    }

}

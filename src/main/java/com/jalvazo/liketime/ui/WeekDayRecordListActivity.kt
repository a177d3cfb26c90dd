/*
 * Shows one record type's per-day totals for a week span passed in the intent. In onCreate the row
 * click handler is wired first. initData then reads the span and the type, binds an adapter to
 * mRecordAccumulateList and calls updateData. A registered receiver calls updateData again on
 * every record-change broadcast. updateData queries on a new thread and hands the result to the
 * main thread, where it refills the shared list in place so the same adapter redraws. Pending
 * loads are held in compositeDisposable; onDestroy disposes them and unregisters the receiver.
 */
package com.jalvazo.liketime.ui

import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toast

import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.WeekDayRecordAdapter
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
import com.eldalin.base.view.custom.CommonTitleView

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Calendar

/**
 * 某周的所有天的跟某个类型相关的记录列表
 */
class WeekDayRecordListActivity : BaseFragmentActivity() {

    private val cal = Calendar.getInstance()//日历
    /**
     * The adapter receives this same list instance. It is only changed in place with clear and
     * addAll, so notifyDataSetChanged is enough to show new rows.
     */
    private val mRecordAccumulateList = ArrayList<RecordAccumulate>()
    private var typeId: Long = 0 //intent传过来的typeId
    private var recordType: RecordType? = null
    private var sYear = 0
    private var sMonth = 0
    private var sDay = 0
    private var eYear = 0
    private var eMonth = 0
    private var eDay = 0
    private var mAdapter: WeekDayRecordAdapter? = null
    private var weekOfYear = 0
    private var year = 0
    /**
     * Must exist before initData runs, because updateData's onSubscribe adds to it; onCreate
     * creates it first.
     */
    private lateinit var compositeDisposable: CompositeDisposable

    /**
     * 注册广播事件
     */
    private fun registerBroadcast() {
        // Each record-change broadcast reloads the whole week from the database.
        recordChangeBroadReceiver = RecordChangeBroadcastReceiver {
            updateData()
        }
        val filter = IntentFilter("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE")
        registerReceiver(recordChangeBroadReceiver, filter)
    }

    private fun updateData() {
        Observable.create<List<RecordAccumulate>> { emitter ->
            val recordAccumulates: MutableList<RecordAccumulate> =
                DBManager.getInstance().getWeekDayAccumulation(sYear, sMonth, sDay, eYear, eMonth, eDay, typeId)
            // getCorrectDayAccumulate's return value is not used, so only changes it makes to each
            // passed object reach the list.
            if (recordAccumulates.size != 0 && pm.needDistinguishSleep) {
                for (recordAccumulate in recordAccumulates) {
                    DBManager.getInstance().getCorrectDayAccumulate(recordAccumulate, pm.sleepRecordTypeId)
                }
            }
            // Days with zero minutes are dropped, so 7 days with 2 empty ones give 5 rows.
            // Removing through the iterator avoids a ConcurrentModificationException from removing
            // inside a for loop.
            val iterator = recordAccumulates.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                if (next.totalMinites == 0) {
                    iterator.remove()
                }
            }
            emitter.onNext(recordAccumulates)
            emitter.onComplete()
        }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.newThread())
            .subscribe(object : Observer<List<RecordAccumulate>> {
                override fun onError(e: Throwable) {
                    Log.loge(e)
                }

                override fun onNext(list: List<RecordAccumulate>) {
                    // An empty result clears the rows already shown.
                    if (!list.isEmpty()) {
                        mRecordAccumulateList.clear()
                        mRecordAccumulateList.addAll(list)
                        mAdapter!!.notifyDataSetChanged()
                    } else {
                        mRecordAccumulateList.clear()
                        mAdapter!!.notifyDataSetChanged()
                    }
                }

                // Adding the disposable lets onDestroy cancel a load still running, so onNext is
                // not delivered after the screen is gone.
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onComplete() {

                }
            })
    }

    private fun initData() {
        //加载数据
        val intent = intent
        // A missing extra defaults to 0, and the range bounds go unchanged to
        // getWeekDayAccumulation.
        sYear = intent.getIntExtra("sYear", 0)
        sMonth = intent.getIntExtra("sMonth", 0)
        sDay = intent.getIntExtra("sDay", 0)
        eYear = intent.getIntExtra("eYear", 0)
        eMonth = intent.getIntExtra("eMonth", 0)
        eDay = intent.getIntExtra("eDay", 0)
        weekOfYear = intent.getIntExtra("weekOfYear", 0)
        typeId = intent.getLongExtra("typeId", 0)
        year = intent.getIntExtra("year", 0)
        recordType = DBManager.getInstance().findRecordTypeById(typeId)
        // An unknown type id finishes the screen and returns before an adapter is created or data
        // is loaded.
        if (recordType == null) {
            finish()
            toast("类型不存在", Toast.LENGTH_SHORT)
            return
        }
        // The week number follows the device calendar's week rules. If year is the current year
        // and weekOfYear 12 equals the current week, the title becomes typeName + "(本周)";
        // weekOfYear 11 gives typeName + "(11周)".
        val cWeekOfYear = cal[Calendar.WEEK_OF_YEAR]
        val cYear = cal[Calendar.YEAR]
        title = if (year == cYear && cWeekOfYear == weekOfYear) {//如果本周
            recordType!!.typeName + "(本周)"
        } else {
            recordType!!.typeName + "(" + weekOfYear + "周)"
        }
        mAdapter = WeekDayRecordAdapter(this, mRecordAccumulateList)
        findViewById<ListView>(R.id.list_view).adapter = mAdapter

        findViewById<CommonTitleView>(R.id.title_bar).setBackgroundColor(recordType!!.typeColor)
        immersionBar?.statusBarColorInt(recordType!!.typeColor)?.init()
        updateData()
    }


    private fun initEvents() {
        findViewById<ListView>(R.id.list_view).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val bundle = Bundle()
                // position indexes the filtered list, so each row opens RecordListActivity for
                // that row's own date.
                bundle.putInt("year", mRecordAccumulateList[position].year)
                bundle.putInt("month", mRecordAccumulateList[position].month)
                bundle.putInt("day", mRecordAccumulateList[position].day)
                bundle.putLong("typeId", typeId)
                IntentUtil.startActivity(this, RecordListActivity::class.java, bundle)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: events first, then data, which needs compositeDisposable, then the
        // receiver, then the top bar, which copies the title set in initData.
        compositeDisposable = CompositeDisposable()
        setContentView(R.layout.activity_week_day_record_list)
        initEvents()
        initData()
        registerBroadcast()
        initTopBar()
    }


    override fun onDestroy() {
        if (recordChangeBroadReceiver != null) {
            unregisterReceiver(recordChangeBroadReceiver)
        }
        if (compositeDisposable != null && !compositeDisposable.isDisposed) {
            compositeDisposable.dispose()
        }
        super.onDestroy()
    }

    private var recordChangeBroadReceiver: RecordChangeBroadcastReceiver? = null

    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * 初始化顶部标题栏
     */
    fun initTopBar() {
        val mlp: ViewGroup.MarginLayoutParams = findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams
        // Moves the title bar down by the status bar height so it sits below the status bar, which
        // is tinted with the type colour.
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

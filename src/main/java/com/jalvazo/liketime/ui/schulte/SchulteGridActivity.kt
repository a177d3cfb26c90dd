/*
 * Runs one timed Schulte grid session. It reads a grid size such as "5x5" and a cumulative record
 * from the launching intent, configures a SchulteGame, and hands it to a SchulteView that drives
 * play. The game's listener callbacks start an on-screen timer that ticks every 50 ms and play
 * sounds on correct and wrong taps. On finish they fold the elapsed time into today's record and
 * the all-time best, save the record through DBManager and post an EventSchulte. A dialog that
 * cannot be cancelled then either replays the same game or closes the screen.
 */
package com.jalvazo.liketime.ui.schulte

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.SchulteGridAccumulate
import com.jalvazo.liketime.domain.SchulteGridRecord
import com.jalvazo.liketime.event.EventSchulte
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.schulte.bean.SchulteGame
import com.jalvazo.liketime.schulte.listener.SchulteListener
import com.jalvazo.liketime.schulte.view.SchulteView
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.SoundPlayUtils
import com.eldalin.base.view.base.BaseFragmentActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class SchulteGridActivity : BaseFragmentActivity() {
    private lateinit var tvNumbers: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvCurrentNum: TextView
    private var schulteView: SchulteView? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var game: SchulteGame? = null
    /**
     * Set in onStart. Both the running timer and onFinish measure elapsed milliseconds from it, so
     * it must be set before either reads it.
     */
    private var startTime: Calendar? = null
    private var schulteType: String? = null

    /**
     * Taken from the accumulate object. When it is null, onFinish builds a new record and inserts
     * it; otherwise it updates this one.
     */
    private var schulteGridRecord: SchulteGridRecord? = null
    private var today: String? = null
    private var schulteGridAccumulate: SchulteGridAccumulate? = null

    companion object {
        const val SCHULTE_ACCUMULATE = "schulteGridAccumulate"
        const val SCHULTE_TYPE = "schulteType"

        /**
         * A null accumulate may be passed, because initDatas substitutes a new
         * SchulteGridAccumulate when the extra is missing.
         */
        @JvmStatic
        fun start(
            context: Context,
            schulteType: String?,
            schulteGridAccumulate: SchulteGridAccumulate?
        ) {
            val intent = Intent(context, SchulteGridActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(SCHULTE_ACCUMULATE, schulteGridAccumulate)
            bundle.putString(SCHULTE_TYPE, schulteType)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * initViews already starts the game before initDatas runs. This works because the fields that
     * initDatas sets are read only later, in onFinish.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        setContentView(R.layout.activity_schulte_grid)
        SoundPlayUtils.loadSchulteGridSound() //加载游戏音乐
        initViews()
        initEvents()
        initDatas()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops every interval timer subscribed in startTiming, so none keeps writing to
        // tvTime after the activity is destroyed.
        if (compositeDisposable != null && !(compositeDisposable!!.isDisposed())) {
            compositeDisposable!!.dispose()
        }
    }

    fun initDatas() {
        today = StringUtil.formateDate2(Date())
        schulteGridAccumulate = (intent.getSerializableExtra(SCHULTE_ACCUMULATE)
            ?: SchulteGridAccumulate()) as SchulteGridAccumulate
        schulteGridRecord = schulteGridAccumulate!!.schulteGridRecord
    }

    fun initEvents() {}
    fun initViews() {
        schulteType = getIntent().getStringExtra(SCHULTE_TYPE)
        // A missing or empty extra falls back to a 5x5 grid.
        if (TextUtils.isEmpty(schulteType)) schulteType = "5x5"
        val toolbar = findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        setSupportActionBar(toolbar)
        //设置上边距
        val lp = toolbar.layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = BarUtils.getStatusBarHeight(this)

        tvNumbers = findViewById(R.id.tv_numbers)
        tvTime = findViewById(R.id.tv_time)
        tvCurrentNum = findViewById(R.id.tv_current_num)
        schulteView = findViewById(R.id.schulteView)
        // "5x5" splits into ["5","5"], giving row 5 and column 5, so the label reads 1 to 25. A
        // value without an "x" would throw when sp[1] is read.
        val sp = schulteType!!.split("x".toRegex()).toTypedArray()
        val row = sp[0].toInt()
        val column = sp[1].toInt()
        tvNumbers!!.setText("依次由1点到" + (row * column))
        game = SchulteGame()
        game!!.setRow(row)
        game!!.setColumn(column)
        // Grids with 6 or more rows get a border size of 0.1f.
        if (row >= 6) {
            game!!.getConfig().setBorderSize(0.1f)
        }
        game!!.getConfig().setCountDownTime(0)
        game!!.setListener(object : SchulteListener {
            override fun onCountDown(timeStamp: Long) {}
            // The start time is recorded before startTiming, since the first tick fires
            // immediately and reads startTime.
            override fun onStart() {
                startTime = Calendar.getInstance()
                startTiming()
            }

            override fun onProgress(progress: Int, target: Int) {
                playMusic(2)
                tvCurrentNum!!.visibility = View.INVISIBLE
            }

            // Shows the `current` value passed by the game, and onProgress hides it again on the
            // next correct tap.
            override fun onTapError(num: Int, current: Int) {
                playMusic(3)
                tvCurrentNum!!.visibility = View.VISIBLE
                tvCurrentNum!!.setText(current.toString())
            }

            override fun onFinish(timeStamp: Int, stepsTotal: Int) {
                tvTime!!.visibility = View.INVISIBLE
                val endTime = Calendar.getInstance().timeInMillis
                val diff = endTime - startTime!!.timeInMillis
                var isMax = false
                var updateTotalBestRecord = false
                // The first finish without a record always counts as today's best. The all-time
                // best is seeded when it is still 0, and it is flagged as broken only when a
                // nonzero best is beaten.
                if (schulteGridRecord == null) {
                    isMax = true
                    schulteGridRecord = SchulteGridRecord()
                    schulteGridRecord!!.times = 1
                    schulteGridRecord!!.recordDate = today
                    schulteGridRecord!!.avgCostTime = diff
                    schulteGridRecord!!.bestCostTime = diff
                    schulteGridRecord!!.schulteType = schulteType
                    if (schulteGridAccumulate!!.totalBestCostTime == 0L) {
                        schulteGridAccumulate!!.totalBestCostTime = diff
                    } else if (diff < schulteGridAccumulate!!.totalBestCostTime) {
                        updateTotalBestRecord = true
                        schulteGridAccumulate!!.totalBestCostTime = diff
                    }
                    DBManager.getInstance().insertSchulteGridRecord(schulteGridRecord)
                } else {
                    // Running mean using integer division. For example, an average of 20000 ms
                    // over 3 runs plus a diff of 12000 gives (60000 + 12000) / 4 = 18000.
                    val avgTime =
                        (schulteGridRecord!!.avgCostTime * schulteGridRecord!!.times + diff) / (schulteGridRecord!!.times + 1)
                    schulteGridRecord!!.schulteType = schulteType
                    schulteGridRecord!!.times = schulteGridRecord!!.times + 1
                    schulteGridRecord!!.recordDate = today
                    schulteGridRecord!!.avgCostTime = avgTime
                    if (diff < schulteGridRecord!!.bestCostTime) {
                        schulteGridRecord!!.bestCostTime = diff
                        isMax = true
                    }
                    // In this branch an all-time best of 0 is left unchanged, unlike the insert
                    // branch, which seeds it.
                    if (schulteGridAccumulate!!.totalBestCostTime != 0L) {
                        if (diff < schulteGridAccumulate!!.totalBestCostTime) {
                            updateTotalBestRecord = true
                            schulteGridAccumulate!!.totalBestCostTime = diff
                        }
                    }
                    DBManager.getInstance().updateSchulteGridRecord(schulteGridRecord)
                }
                // Posted after the database write, so receivers see the updated record.
                EventBus.getDefault().post(EventSchulte())
                val timeFormate = getTimeFormate(diff)
                val message = StringBuilder()
                message.append("耗时").append(timeFormate)
                // Both flags can be true, and then sound 4 is played twice.
                if (isMax) {
                    message.append("  今日最佳")
                    playMusic(4)
                }
                if (updateTotalBestRecord) {
                    message.append("\n恭喜破记录啦，历史最佳成绩")
                    playMusic(4)
                }
                MaterialDialog(this@SchulteGridActivity)
                    .title(text = "成绩")
                    .message(text = message.toString())
                    .positiveButton(text = "再来一局") {
                        // Replay reuses the same game object. Its onStart callback resets
                        // startTime and starts another timer.
                        it.dismiss()
                        schulteView!!.setGame(game)
                        schulteView!!.start()
                    }.negativeButton(text = "退出") {
                        it.dismiss()
                        finish()
                    }.cancelable(false)
                    .show()
            }
        })
        schulteView!!.setGame(game)
        schulteView!!.start()
    }

    fun startTiming() {
        tvTime!!.visibility = View.VISIBLE
        // Emits at once and then every 50 ms. Each tick recomputes from startTime rather than
        // counting ticks, so the display does not drift. A diff of 12345 shows as "12.3s".
        Observable.interval(0, 50, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    compositeDisposable!!.add(d)
                }

                override fun onNext(aLong: Long) {
                    val endTime = Calendar.getInstance().timeInMillis
                    val diff = endTime - startTime!!.timeInMillis
                    val l = diff / 1000
                    tvTime!!.text = "" + l + "." + (diff % 1000 / 100) + "s"
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    /**
     * Formats milliseconds as seconds with three decimal places. For 12045, l is 12, time is 45,
     * and "00045" is cut to its last three characters, "045", giving "12.045s".
     */
    private fun getTimeFormate(costTime: Long): String {
        val l = costTime / 1000
        val time = costTime % 1000
        val timeS = ("000" + time).substring(("000" + time).length - 3)
        return "$l.${timeS}s"
    }

    /**
     * Created lazily on the first playMusic call, after the activity is constructed.
     */
    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * Sound ids 2, 3 and 4 are played only when the schulteMusicOn preference is on.
     */
    private fun playMusic(musicId: Int) {
        if (pm.schulteMusicOn) {
            SoundPlayUtils.play(musicId)
        }
    }
}

/*
 * Shows Schulte grid training statistics for one grid size: all-time totals and today's record.
 * Both are read from DBManager on an IO thread and then written into text views on the main
 * thread. onCreate creates the CompositeDisposable and finds the views before the first load,
 * because the load subscribes into the disposable and fills those views. Stats reload when an
 * EventSchulte arrives and when a new size is picked in the dialog. The chosen size and the music
 * switch are both stored through PreferenceManager.
 */
package com.jalvazo.liketime.ui.schulte

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import com.jalvazo.liketime.R
import com.jalvazo.liketime.core.utils.StringUtil
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.SchulteGridAccumulate
import com.jalvazo.liketime.event.EventSchulte
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.SchulteTypeProvider
import com.jalvazo.liketime.utils.StringUtils
import com.umeng.analytics.MobclickAgent
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Date
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SchulteGridMainActivity : BaseFragmentActivity() {
    private var tvBestTime: TextView? = null
    private var tvTotalTimes: TextView? = null
    private var tvTotalDays: TextView? = null
    private var tvAvgTime: TextView? = null

    private var tvTodayBestTime: TextView? = null
    private var tvTodayTotalTimes: TextView? = null
    private var tvTodayAvgTime: TextView? = null
    private var tvTodayTotalTrainingTime: TextView? = null

    private var tvSchulteType: TextView? = null

    /**
     * Latest loaded stats, or null until the first onNext, so a start tap before loading finishes
     * passes null to SchulteGridActivity.
     */
    private var mSchulteGridAccumulate: SchulteGridAccumulate? = null

    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Replaced in initViews by the saved type; used as the DB query key and passed to the game
     * screen.
     */
    private var schulteType = "5x5"

    private var switchMusic: SwitchCompat? = null

    /**
     * Lazy, so the PreferenceManager is built on first use in initViews, after the activity has a
     * context.
     */
    val pm by lazy {
        PreferenceManager(this)
    }

    /**
     * Formats milliseconds as seconds with a zero-padded three-digit fraction, e.g. 12345 gives
     * "12.345s" and 5007 gives "5.0" plus "07", i.e. "5.007s", because "0007" keeps its last three
     * characters.
     */
    private fun getTimeFormate(n: Long): String {
        return "${n / 1000}.${("000" + n % 1000).substring(
            ("000" + n % 1000).length - 3
        )}s"
    }

    /**
     * Emits a single value: the accumulate for the current type, with today's record attached.
     */
    fun initDatas() {
        io.reactivex.Observable.create<SchulteGridAccumulate> { emitter ->
            val schulteGridAccumulate = DBManager.getInstance()
                .getSchulteGridRecordAccumulate(schulteType)
            // Attaching today's record to the accumulate lets one emission carry both sections of
            // the screen.
            schulteGridAccumulate.schulteGridRecord =
                DBManager.getInstance().findSchulteGridRecordByDate(
                    StringUtil.formateDate2(Date()),
                    schulteType
                )
            emitter.onNext(
                schulteGridAccumulate
            )
            emitter.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : io.reactivex.Observer<SchulteGridAccumulate> {
                override fun onSubscribe(d: Disposable) {
                    // Relies on onCreate having created compositeDisposable first; adding the
                    // subscription lets onDestroy cancel a pending load.
                    compositeDisposable!!.add(d)
                }

                override fun onNext(sa: SchulteGridAccumulate) {
                    mSchulteGridAccumulate = sa
                    // A zero count means no history for this type, so placeholders replace the
                    // totals.
                    if (sa.totalTimes != 0) {
                        tvTotalTimes!!.text = "${sa.totalTimes}"
                        tvTotalDays!!.text = "${sa.totalDays}"
                        tvBestTime!!.text = getTimeFormate(sa.totalBestCostTime)
                        tvAvgTime!!.text = getTimeFormate(sa.totalAvgCostTime)
                    } else {
                        tvTotalTimes!!.text = "0"
                        tvTotalDays!!.text = "0"
                        tvBestTime!!.text = "--"
                        tvAvgTime!!.text = "--"
                    }
                    val sgr = sa.schulteGridRecord
                    if (sgr != null) {
                        tvTodayAvgTime!!.text = getTimeFormate(sgr.avgCostTime)
                        tvTodayBestTime!!.text = getTimeFormate(sgr.bestCostTime)
                        tvTodayTotalTimes!!.text = "${sgr.times}"
                        // Today's total is estimated as average times count, e.g. 20000 ms × 3 =
                        // 60000 ms, then divided down to 60 seconds before formatting, dropping
                        // leftover milliseconds.
                        val totalTime = sgr.avgCostTime * sgr.times
                        tvTodayTotalTrainingTime!!.text = StringUtils.getMiniteSecondString(
                            (totalTime / 1000)
                        )
                    } else {
                        tvTodayAvgTime!!.text = "--"
                        tvTodayBestTime!!.text = "--"
                        tvTodayTotalTimes!!.text = "0"
                        tvTodayTotalTrainingTime!!.text = "0秒"
                    }
                }

                // Load errors are ignored, so the views keep whatever they showed before.
                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so events only reach a live
        // activity.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_schulte_grid_record)
        compositeDisposable = CompositeDisposable()
        // initViews must run before initDatas, whose onNext writes the views, and before
        // initTopBar, which reads the title set there.
        initViews()
        initEvents()
        initDatas()
        initTopBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops an unfinished DB load from writing to views after the activity is gone.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) compositeDisposable!!.dispose()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Any EventSchulte reloads the stats for the current type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventSchulde(event: EventSchulte?) {
        initDatas()
    }

    fun initEvents() {
        findViewById<View>(R.id.tv_start).setOnClickListener {
            MobclickAgent.onEvent(
                this@SchulteGridMainActivity,
                "ls_schulte_play"
            )
            // Passes the current type and the last loaded stats, which may still be null.
            SchulteGridActivity.start(this@SchulteGridMainActivity, schulteType, mSchulteGridAccumulate)
        }
        findViewById<View>(R.id.tv_tip).setOnClickListener {
            try {
                val uri =
                    Uri.parse("https://baike.baidu.com/item/%E8%88%92%E5%B0%94%E7%89%B9%E6%96%B9%E6%A0%BC/5372437?fr=aladdin")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(this@SchulteGridMainActivity, "未找到浏览器", Toast.LENGTH_SHORT).show()
            }
        }

        findViewById<View>(R.id.ll_schulte_type).setOnClickListener {
            showChooseType()
        }
        // initViews sets the checked state before this listener is attached, so the restored value
        // is not written back; later changes are saved immediately.
        switchMusic!!.setOnCheckedChangeListener { _, ischeck ->
            pm.schulteMusicOn = (ischeck)
        }
    }

    fun initViews() {
        title = "舒尔特方格"
        switchMusic = findViewById(R.id.switch_music)
        val isOn = pm.schulteMusicOn
        switchMusic!!.isChecked = isOn

        tvBestTime = findViewById(R.id.tv_total_best_time)
        tvTotalTimes = findViewById(R.id.tv_total_times)
        tvAvgTime = findViewById(R.id.tv_total_avg_time)
        tvTotalDays = findViewById(R.id.tv_total_days)

        tvTodayBestTime = findViewById(R.id.tv_today_best_time)
        tvTodayTotalTimes = findViewById(R.id.tv_today_total_times)
        tvTodayAvgTime = findViewById(R.id.tv_today_avg_time)

        tvTodayTotalTrainingTime = findViewById(R.id.tv_today_total_training_time)

        tvSchulteType = findViewById(R.id.tv_schulte_type)
        // Restores the saved grid size so the first load queries it.
        schulteType = pm.schulteType
        tvSchulteType!!.text = schulteType
    }

    fun showChooseType(){
        val adapter = MultiTypeAdapter()
        val schulteTypeProvider = SchulteTypeProvider(this)
        // The provider renders the String items, which are the seven sizes 3x3 through 9x9.
        adapter.register( String::class.java, schulteTypeProvider)
        val items = Items()
        items.add("3x3")
        items.add("4x4")
        items.add("5x5")
        items.add("6x6")
        items.add("7x7")
        items.add("8x8")
        items.add("9x9")
        adapter.setItems(items)
        val dialog = MaterialDialog(this@SchulteGridMainActivity)
            .title(text = "选择")
        dialog.customListAdapter(adapter, LinearLayoutManager(this@SchulteGridMainActivity))
        dialog.show()
        // The callback is set after show. Picking the current size only dismisses the dialog; a
        // different size updates the label, saves it and reloads the stats.
        schulteTypeProvider.setOperationCallback { _, bean ->
            if (bean!=schulteType){
                schulteType = bean
                tvSchulteType!!.text = schulteType
                pm.setSchulteType(schulteType)
                initDatas()
            }
            dialog.dismiss()
        }
    }

    private fun initTopBar() {
        //填充状态栏高度
        val params =
            (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams)
        // Pushes the title bar below the status bar by its height.
        params.topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle("${title}")
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        // The first listener closes the screen; the second is a no-op.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
            finish()
        }, {})
    }
}

/*
 * Holds app-wide setup and timing-resume logic as a single object. The host app calls init first,
 * which stores the main and login classes and registers a minute-tick receiver. It then opens the
 * database, seeds default rows once, and loads sounds. The timing service type and the seeding
 * timestamp persist through NoNullSp delegates. Other values are read through the lazily built
 * PreferenceManager. While timingInvestId is not -1, each tick restarts the timing service
 * matching timingServiceType, and creating the main activity reopens the matching timing screen.
 */
package com.jalvazo.liketime.controller

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.NutMedal
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.domain.TimeType
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.service.Timing2Service
import com.jalvazo.liketime.service.TimingService
import com.jalvazo.liketime.ui.note.Timing2Activity
import com.jalvazo.liketime.ui.time.TimingActivity
import com.jalvazo.liketime.utils.SoundPlayUtils
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.manager.ActivityStackManager
import com.eldalin.base.view.base.BaseFragment
import com.eldalin.base.view.base.BaseFragmentActivity

object LikeTimeController {

    /**
     * Set from init's mainClazz and null until init has run.
     */
    var backClazz: Class<BaseFragmentActivity>? = null
    /**
     * When null, startLogin does nothing and returns false.
     */
    var loginClazz: Class<BaseFragment>? = null
    private var nickName: String? = null
    private var figureUrl: String? = null
    /**
     * Value 1 selects TimingService and TimingActivity, and 2 selects Timing2Service and
     * Timing2Activity; the default -1 matches neither branch, and nothing here writes it.
     */
    private var timingServiceType: Int by NoNullSp({ "timing_service_type" }, Int::class.javaObjectType, -1)
    var firstFragmentFullScreenPadding = 0f
    /**
     * Value 0 means seeding has not run; any other value is the millisecond time seeding started,
     * and it makes initData return early.
     */
    private var isDBInit: Long by NoNullSp({ "is_db_init" }, Long::class.javaObjectType, 0L)

    /**
     * Built on first access from the application context that ActivityStackManager returns.
     */
    val pm: PreferenceManager by lazy { PreferenceManager(ActivityStackManager.getApplicationContext()) }

    /**
     * ACTION_TIME_TICK arrives once a minute and can only be received by a receiver registered in
     * code, which is why init registers this one.
     */
    class SystemTickReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                Intent.ACTION_TIME_TICK -> {
                    // A value of -1 means no timing entry is active, so ticks do nothing.
                    if (pm.timingInvestId != -1L) {
                        if (timingServiceType == 1) {
                            TimingService.start(context)
                        } else if (timingServiceType == 2) {
                            Timing2Service.start(context)
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of steps matters: DBManager must be initialized before initData, because seeding
     * inserts rows through it.
     */
    fun init(
        app: Application,
        mainClazz: Class<BaseFragmentActivity>,
        loginClazz: Class<BaseFragment>? = null,
        firstFragmentFullScreenPadding: Float = 0f
    ) {
        this.backClazz = mainClazz
        this.loginClazz = loginClazz
        this.firstFragmentFullScreenPadding = firstFragmentFullScreenPadding

        // Each call registers a new receiver instance on the application.
        app.registerReceiver(SystemTickReceiver(), IntentFilter(Intent.ACTION_TIME_TICK))

        DBManager.getInstance().init(app)
        initData()
        SoundPlayUtils.init(app)
    }

    /**
     * Pushes a fresh login fragment above the given one and returns true; returns false when no
     * login class was given; newInstance needs a public no-argument constructor.
     */
    fun startLogin(fragment: BaseFragment): Boolean {
        loginClazz?.let {
            fragment.startAnotherTopFragment(loginClazz!!.newInstance())
            return true
        }
        return false

    }

    fun initData() {
        if (isDBInit != 0L) return
        // The flag is written before the inserts, so if one of them throws, later calls will not
        // seed again.
        isDBInit = System.currentTimeMillis()
        initDBData()
        initNutMedalData()
        initTimeTypeData()
    }

    /**
     * For example, with timingInvestId 5 and type 2, this opens Timing2Activity for 5; the sub id
     * is passed only for type 1.
     */
    fun onCreateOfMainActivity(context: Context) {
        pm.isMainActivityAlive = true
        val timingInvestId = pm.timingInvestId
        val timingSubInvestId = pm.timingSubInvestId

        if (timingInvestId != -1L) {
            if (timingServiceType == 1) {
                TimingActivity.start(context, timingInvestId, timingSubInvestId, false)
            } else if (timingServiceType == 2) {
                Timing2Activity.start(context, timingInvestId, false)
            }
        }
    }

    /**
     * Pairs with onCreateOfMainActivity to clear the alive flag.
     */
    fun onDestroyOfMainActivity() {
        pm.isMainActivityAlive = false
    }


    /** 初始化一些数据 */
    private fun initDBData() {
        // Seven record types are inserted with -1 as the id; the fourth argument runs from 0 to 6
        // in insertion order.
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "工作", Color.parseColor("#FF16A5D7"), 0, "2", "0")
        )
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "学习", Color.parseColor("#ff726d"), 1, "2", "0")
        )
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "吃饭", Color.parseColor("#b48def"), 2, "3", "0")
        )
        // The value returned by the insert is kept as the sleep record type id, but only when
        // needDistinguishSleep is set.
        val sleepTypeId =
            DBManager.getInstance().insertRecordType(
                RecordType(-1, "睡觉", Color.parseColor("#72CAC3"), 3, "1", "0")
            )
        if (pm.needDistinguishSleep) {
            pm.sleepRecordTypeId = sleepTypeId
        }
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "运动", Color.parseColor("#ff67bf74"), 4, "2", "0")
        )
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "休息", Color.parseColor("#fff9a43e"), 5, "4", "0")
        )
        DBManager.getInstance().insertRecordType(
            RecordType(-1, "做家务", Color.parseColor("#7D666A"), 6, "3", "0")
        )
    }

    /**
     * 初始化勋章
     */
    private fun initNutMedalData() {
        //A类勋章
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_1", "开心果", "坚持时间记录3天", "", 0, 0, "", 3)
        )
        // The seventh argument is 0, 1 or 2 and matches the A, B and C groups in the comments. The
        // last argument is the count in the text; for ic_nut_10 it is 3, the number of habits, not
        // 21.
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_2", "核桃", "坚持时间记录10天", "", 0, 0, "", 10)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_3", "巴旦木", "坚持时间记录25天", "", 0, 0, "", 25)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_4", "夏威夷果", "坚持时间记录50天", "", 0, 0, "", 50)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_5", "松子", "坚持时间记录100天", "", 0, 0, "", 100)
        )

        //B类勋章
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_6", "瓜子", "单个习惯坚持3天", "", 0, 1, "", 3)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_7", "花生", "单个习惯坚持7天", "", 0, 1, "", 7)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_8", "板栗", "单个习惯坚持14天", "", 0, 1, "", 14)
        )
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_9", "腰果", "单个习惯坚持21天", "", 0, 1, "", 21)
        )

        //C类勋章
        DBManager.getInstance().insertNutMedal(
            NutMedal(-1, "ic_nut_10", "榛子", "3个习惯坚持21天", "", 0, 2, "", 3)
        )

    }

    /**
     * Unlike the other seeds, these four rows use fixed ids 1 to 4, the sixth argument repeats the
     * id, and colors stay as hex strings.
     */
    private fun initTimeTypeData() {
        DBManager.getInstance().insertTimeType(
            TimeType(
                1L,
                "睡眠",
                "每天的睡觉时间，包括晚上睡觉、午睡等睡眠时间。统计的是从每天从00:00到24:00这段时间的睡眠时间。",
                "#56B784", "habit_35", 1, 1
            )
        )
        DBManager.getInstance().insertTimeType(
            TimeType(
                2L,
                "投资",
                "对你的目标有帮助的时间，如读书、工作、锻炼等；要尽量增加每天对投资时间的分配。",
                "#92CDDE", "habit_8", 2, 1
            )
        )
        DBManager.getInstance().insertTimeType(
            TimeType(
                3L,
                "固定",
                "对目标没产生实际帮助的时间。比如：做无挑战的工作，上下班走路，做饭吃饭洗澡做家务上厕所等等，这些都归为日常固定支出。",
                "#F3AD70", "habit_51", 3, 1
            )
        )
        DBManager.getInstance().insertTimeType(
            TimeType(
                4L,
                "浪费",
                "不是必须花费的对你没产生任何实际帮助的时间。如：玩游戏、逛街、闲聊等对目标没有产生实际帮助的归为此类。",
                "#ED6E6E", "habit_10", 4, 1
            )
        )
    }

}

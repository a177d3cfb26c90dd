/*
 * Shows a card for today's date: it reads today's row from the local database, seeds the table
 * when there is no row, and fetches the text from a remote endpoint while the stored title is
 * empty. It then renders the title, content and image. onCreate sets the required call order,
 * because initData and initEvents use view fields that only initViews assigns. OkHttp delivers its
 * results on a background thread, so every toast, database update and finish() is posted through
 * UiHandler. The share button first asks for storage permission, then captures the share view as a
 * JPEG and offers it through an ACTION_SEND chooser.
 */
package com.jalvazo.liketime.ui.dialy

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.controller.TimeCallbackController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.DayCard
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.UiHandler
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Calendar
import java.util.Date

class TodayCardActivity : BaseFragmentActivity() {

    /**
     * Today's card row. It stays null until initData finds or seeds it, and getTodayWords does
     * nothing while it is null.
     */
    private var todayCard: DayCard? = null

    // 启动
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, TodayCardActivity::class.java)
            context.startActivity(intent)
        }
    }

    private var mEnglishText: TextView? = null
    private var mShareView: LinearLayout? = null
    private var mCnText: TextView? = null
    private var mImageView: ImageView? = null
    private var mYear = 0
    private var mMonth = 0
    private var mDayOfMonth = 0
    private var mDayOfWeek = 0
    private var mGetCard: TextView? = null
    /**
     * Indexed by Calendar.MONTH, which counts from zero, so index 0 is January.
     */
    private val dates = arrayOf(
            "Jan",
            "Feb",
            "Mar",
            "Apr",
            "May",
            "June",
            "July",
            "Aug",
            "Sept",
            "Oct",
            "Nov",
            "Dec"
    )
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one: Calendar numbers Sunday as 1, so Sunday lands on
     * index 0.
     */
    private val weeks = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    fun getMCnText(): TextView? {
        return mCnText
    }

    fun setMCnText(mCnText: TextView?) {
        this.mCnText = mCnText
    }

    fun getMEnglishText(): TextView? {
        return mEnglishText
    }

    fun setMEnglishText(mEnglishText: TextView?) {
        this.mEnglishText = mEnglishText
    }

    fun getMImageView(): ImageView? {
        return mImageView
    }

    fun setMImageView(mImageView: ImageView?) {
        this.mImageView = mImageView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_today_card)

        // initViews must run first, because initEvents uses mGetCard and initData can reach
        // showDayCard, which dereferences the view fields with !!.
        initViews()
        initEvents()
        initData()
        initTopBar()
    }

    private fun getTodayWords() {
        todayCard?.run {
            val client = OkHttpClient()
            // The base URL comes from the "app.server" system property when that is set, otherwise
            // from the fixed default host, and "/dsapi" is appended in both cases.
            val request: Request = Request.Builder().url((System.getProperty("app.server") ?: "http://open.iciba.com") + "/dsapi").get().build()
            client.newCall(request).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    e.loge()
                    UiHandler.post {
                        "今日无卡片~".toast()
                        finish()
                    }
                }

                override fun onResponse(call: Call, response: Response) {
                    val body = try {
                        // use() closes the response on every path. A non-2xx status gives a null
                        // body, which ends in the same toast-and-finish branch as a read error.
                        response.use { if (it.isSuccessful) it.body?.string() else null }
                    } catch (e: IOException) {
                        e.loge()
                        null
                    }
                    UiHandler.post {
                        if (body != null) {
                            try {
                                val jsonObject =
                                    JSON.parseObject(body)
                                val note = jsonObject.getString("note")
                                val content = jsonObject.getString("content")
                                val picture = jsonObject.getString("picture")
                                // 只要其中一个字段为空 即为错误
                                if (note.isNullOrEmpty() || content.isNullOrEmpty() || picture.isNullOrEmpty()) {
                                    "今日无卡片~".toast()
                                    finish()
                                } else {
                                    // note becomes the title and content becomes the content.
                                    // picture is only checked for emptiness, so imgUrl keeps the
                                    // value seeded from the cards list. The row is saved so that
                                    // the next visit has a non-empty title and skips the network.
                                    todayCard!!.run {
                                        this.title = note
                                        this.content = content
                                        DBManager.getInstance().updateDayCard(todayCard)
                                        showDayCard()
                                    }
                                }

                            } catch (e: Exception) {
                                "今日无卡片~".toast()
                                e.loge()
                                finish()
                            }
                        } else {
                            "今日无卡片~".toast()
                            finish()
                        }
                    }

                }
            })

        }
    }

    /**
     * If permission is granted, share() runs. If it is denied but a rationale can still be shown,
     * only a toast appears. Otherwise the user is sent to the app's permission settings.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this, WRITE_EXTERNAL_STORAGE, {
            share()
        }, {
            if (it.shouldShowRequestPermissionRationale) {
                "分享失败，分享截图需要获取存储权限".toast()
            } else {
                PermissionController().openAppPermissionSetting(
                        this@TodayCardActivity,
                        "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开"
                )
            }
        })
    }

    private fun share() {
        val view = XPopup.Builder(this).asLoading("截图中...").show()
        // The capture waits 300 ms after the loading popup appears. The popup is dismissed in the
        // save callback, whether or not the save succeeded, and in the exception handler.
        UiHandler.postDelayed({
            mShareView?.run {
                try {
                    // Only a successful save opens the chooser, with the saved image's uri as
                    // EXTRA_STREAM and type image/jpeg.
                    ViewCapture.with(this).asJPG().setOnSaveResultListener { isSuccess, path, uri ->
                        if (isSuccess) {
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/jpeg"
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(intent, "分享到..."))
                        }
                        view.dismiss()
                    }
                            .save()
                } catch (e: Exception) {
                    e.loge()
                    e.message.toast()
                    view.dismiss()
                }
            }
        }, 300L)
    }


    /**
     * Needs initViews to have run and todayCard to be non-null. Otherwise the !! operators throw.
     */
    private fun showDayCard() {
        mCnText!!.text = todayCard!!.title
        mEnglishText!!.text = todayCard!!.content
        Glide.with(this).load(todayCard!!.imgUrl)
                .centerCrop()
                .into(mImageView!!)
    }

    fun initData() {
        // The same converToString format keys both the lookup and the seeded targetDate values, so
        // a seeded row for today matches this query.
        val date = StringUtils.converToString(Date())
        todayCard = DBManager.getInstance().getDayCardByDate(date)
        // 数据表没有初始化
        if (todayCard == null) {
            // Gets a list of cards and seeds one row per card on consecutive days starting today.
            // With three cards, the dates are today, tomorrow and the day after. Titles start
            // empty, which later triggers getTodayWords for each of those days.
            TimeCallbackController.getTodayCard.invoke(this, 30, { myDayCards ->
                if (myDayCards.isEmpty()) {
                    "今日无卡片~".toast()
                } else {
                    val calendar = Calendar.getInstance()
                    val list = ArrayList<DayCard>()
                    for (card in myDayCards) {
                        val dayCard = DayCard().apply {
                            this.title = ""
                            this.content = ""
                            this.imgUrl = card.imgUrl
                            this.orderNum = card.orderNum
                            this.targetDate = StringUtils.converToString(calendar.time)
                        }
                        calendar.add(Calendar.DAY_OF_MONTH, 1)
                        list.add(dayCard)
                    }
                    // 执行插入
                    DBManager.getInstance().insertDayCards(list)
                    // Reloads today's row from the database instead of using the in-memory list,
                    // so todayCard is the stored instance that updateDayCard later writes back.
                    todayCard = DBManager.getInstance()
                            .getDayCardByDate(StringUtils.converToString(Date()))
                    getTodayWords()
                }
            })
        } else {
            // An empty title means the remote text has not been fetched for this row yet.
            if (todayCard?.title.isNullOrEmpty()) {
                getTodayWords()
            } else {
                showDayCard()
            }
        }

    }

    fun initEvents() {
        mGetCard!!.setOnClickListener {
            grandStoragePermission()
        }
    }

    fun initViews() {
        mEnglishText = findViewById<TextView>(R.id.englishText)
        mShareView = findViewById<LinearLayout>(R.id.shareView)
        mCnText = findViewById<TextView>(R.id.cnText)
        mImageView = findViewById<ImageView>(R.id.image)
        val mWeekTextView = findViewById<TextView>(R.id.week)
        val mDateTextView = findViewById<TextView>(R.id.date)
        mGetCard = findViewById<TextView>(R.id.getCard)
        val calendar = Calendar.getInstance()
        mYear = calendar[Calendar.YEAR]
        mMonth = calendar[Calendar.MONTH]
        mDayOfMonth = calendar[Calendar.DAY_OF_MONTH]
        mDayOfWeek = calendar[Calendar.DAY_OF_WEEK]
        // With MONTH 2 and day 5, this shows "Mar 5," followed directly by the year, with no space
        // after the comma.
        mDateTextView.text = dates[mMonth] + " " + mDayOfMonth + "," + mYear
        // DAY_OF_WEEK runs from 1 to 7, so subtracting one gives indexes 0 to 6 into weeks.
        mWeekTextView.text = weeks[mDayOfWeek - 1]
    }

    fun initTopBar() {
        (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = getStatusBarHeight()
        }
        findViewById<CommonTitleView>(R.id.title_bar).setTitle("今日卡片")
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        // The first lambda handles the back action by closing the screen. The second one is left
        // empty.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
                finish()
            }, {

            })
    }
}

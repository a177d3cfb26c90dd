/*
 * Shows a shareable preview of one day's recorded time per record type: a date header, one row per
 * accumulated type and a footer, all in a single list. onCreate runs initViews (adapter,
 * providers, row clicks), then initData (date from the intent or today), which calls updateData to
 * query the database on an IO thread and fill the list on the main thread. The title bar's right
 * action checks storage permission, captures the container view as a JPEG and opens the system
 * share chooser. mList is shared state: row clicks, the share guard and the query result all go
 * through it, and shareSuccess links the share flow to onResume.
 */
package com.jalvazo.liketime.ui.share

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hd.viewcapture.ViewCapture
import com.lxj.xpopup.XPopup
import com.jalvazo.liketime.R
import com.jalvazo.liketime.controller.PermissionController
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordAccumulate
import com.jalvazo.liketime.event.ShareBottomBean
import com.jalvazo.liketime.manager.ActionRecordManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.RecordProvider
import com.jalvazo.liketime.provider.ShareBottomProvider
import com.jalvazo.liketime.provider.ShareTopTitleProvider
import com.jalvazo.liketime.result.OverviewDataResult
import com.jalvazo.liketime.ui.RecordListActivity
import com.jalvazo.liketime.utils.DateHelper
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.UiHandler
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

class OverviewShareActivity: BaseFragmentActivity() {

    /**
     * Holds the query subscription so onDestroy can dispose it and stop the main-thread callback
     * from touching views after the activity is gone.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var shareContainerView: View? = null

    val pm: PreferenceManager by lazy {  PreferenceManager(this) }

    private var recyclerView: RecyclerView? = null
    private var multiTypeAdapter: MultiTypeAdapter? = null
    private var items: Items? = null
    /**
     * Set only when the query returns at least one entry, so it stays null on an empty day and the
     * share button then shows a toast instead of sharing.
     */
    var mList: List<RecordAccumulate>? = null
    private var recordProvider: RecordProvider? = null
    /**
     * Set once the chooser is launched and cleared in onResume, so each successful share is
     * reported exactly once.
     */
    private var shareSuccess = false

    companion object{
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"

        /**
         * initData reads the month extra as given, and its own fallback is 1-based.
         */
        fun start(context: Context, year: Int, month: Int, day: Int){
            val intent = Intent(context, OverviewShareActivity::class.java)
            intent.putExtra(YEAR, year)
            intent.putExtra(MONTH, month)
            intent.putExtra(DAY, day)
            context.startActivity(intent)
        }
    }

    private var year: Int = 0
    private var month: Int = 0
    private var day: Int = 0

    /**
     * On grant it shares at once; on denial it shows a toast while the system can still show a
     * rationale, otherwise it sends the user to the app's permission settings.
     */
    private fun grandStoragePermission() {
        PermissionController().checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,{
            share()
        },{

                if(it.shouldShowRequestPermissionRationale) {
                    toast("分享失败，分享截图需要获取存储权限")
                } else {
                    PermissionController().openAppPermissionSetting(this, "访问存储权限被拒绝获取，将会影响分享功能的使用，建议重新打开")
                }

        })
    }

    private fun share() {
        val loading = XPopup.Builder(this).asLoading("截图中...")
        loading.show()
        // Capture runs 300 ms after the loading popup is shown, and the popup is dismissed in the
        // save callback whether saving succeeded or not.
        UiHandler.postDelayed({
            ViewCapture.with(shareContainerView!!)
                    .asJPG()
                    .setOnSaveResultListener { isSuccess, message, uri ->
                        if (isSuccess) {
                            //保存成功后调起系统分享
                            val intent = Intent(Intent.ACTION_SEND)
                            intent.type = "image/jpeg"
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            startActivity(Intent.createChooser(intent, "分享到..."))
                            shareSuccess = true
                        }

                        loading.dismiss()
                    }
                    //保存图片
                    .save()

        }, 300)
    }

    private fun updateData() {
        // Runs on an IO thread and delivers a single result on the main thread.
        Observable.create(ObservableOnSubscribe<OverviewDataResult> {
            val result = OverviewDataResult()
            // When sleep is tracked separately, the sleep record type id is passed to the query as
            // an extra argument.
            if (pm.needDistinguishSleep) {
                result.recordAccumulates = DBManager.getInstance().getDayAccumulation(pm.sleepRecordTypeId, year, month, day)
            } else {
                result.recordAccumulates = DBManager.getInstance().getDayAccumulation(year, month, day)
            }
            if (result.recordAccumulates.isNotEmpty()) {
                // The maximum is the first entry's minutes, not a scan, so it is correct only when
                // entries come back largest first; for 90, 30 and 15 minutes the max is 90 and the
                // total is 135.
                result.maxValue = result.recordAccumulates[0].totalMinites
                for (i in 0 until result.recordAccumulates.size) {
                    result.totalValue += result.recordAccumulates[i].totalMinites
                }
                result.isSuccess = true
            } else {
                // With no entries, onNext changes nothing: the list stays as it was and mList
                // stays null.
                result.isSuccess = false
            }
            it.onNext(result)
            it.onComplete()
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<OverviewDataResult>{
                    override fun onSubscribe(d: Disposable) {
                        // Non-null here because onCreate creates it before initData starts the
                        // query.
                        compositeDisposable!!.add(d)
                    }

                    override fun onNext(result: OverviewDataResult) {
                        if (result.isSuccess) {
                            mList = result.recordAccumulates
                            recordProvider!!.setMaxValue(result.maxValue)
                            recordProvider!!.setTotalValue(result.totalValue)
                            // After this the items are laid out as index 0 for the date string,
                            // 1..n for the records and n+1 for the footer. The row click depends
                            // on this layout.
                            items!!.clear()
                            items!!.add(DateHelper.makeDateString(year, month, day))
                            items!!.addAll(result.recordAccumulates)
                            items!!.add(ShareBottomBean())
                            multiTypeAdapter!!.notifyDataSetChanged()
                        }
                    }

                    // Errors are only logged and the list is left unchanged.
                    override fun onError(e: Throwable) {
                        loge(e)
                    }

                    override fun onComplete() {

                    }

                })
    }

    fun initData() {
        val calendar = Calendar.getInstance()
        // These locals shadow the fields and serve only as defaults when the intent has no extra.
        val year = calendar.get(Calendar.YEAR);
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        this.year = intent.getIntExtra(YEAR, year)
        // Calendar.MONTH is zero-based, so March gives 2 and the default becomes 3.
        this.month = intent.getIntExtra(MONTH, month + 1)
        this.day = intent.getIntExtra(DAY, day)
        updateData()
    }

    fun initViews() {
        shareContainerView = findViewById(R.id.ll_share_container)
        recyclerView = findViewById(R.id.recyclerView)
        multiTypeAdapter = MultiTypeAdapter()
        items = Items()
        recordProvider = RecordProvider()
        // The callback gets an adapter position. Position 1 maps to mList[0]. An index or null
        // failure is caught and logged instead of crashing.
        recordProvider!!.setOnOperation {
            try {
                val bundle = Bundle()
                bundle.putInt("year", year)
                bundle.putInt("month", month)
                bundle.putInt("day", day)
                // 列表第一项是日期标题，位置需减一
                bundle.putLong("typeId", mList!![it - 1].typeId)
                IntentUtil.startActivity(this, RecordListActivity::class.java, bundle)
            } catch (e: Exception) {
                loge(e)
            }
        }
        // Items are matched to providers by their class, so the header must stay a String and the
        // footer a ShareBottomBean.
        multiTypeAdapter!!.register(String::class.java, ShareTopTitleProvider())
        multiTypeAdapter!!.register(RecordAccumulate::class.java, recordProvider!!)
        multiTypeAdapter!!.register(ShareBottomBean::class.java, ShareBottomProvider())
        multiTypeAdapter!!.setItems(items!!)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.adapter = multiTypeAdapter

    }

    /**
     * initViews must run before initData, because the query callback fills items and uses the
     * adapter and recordProvider.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        compositeDisposable = CompositeDisposable()
        setContentView(R.layout.activity_overview_share)
        // initTopBar reads this title back for the title bar text.
        title = "分享预览"
        initViews()
        initData()
        initTopBar()
    }

    private fun initTopBar() {
        (findViewById<CommonTitleView>(R.id.title_bar).layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        findViewById<CommonTitleView>(R.id.title_bar).setTitle(title.toString())
        findViewById<CommonTitleView>(R.id.title_bar).setTitleColor(R.color.black)
        findViewById<CommonTitleView>(R.id.title_bar).setRightText("分享")
        findViewById<CommonTitleView>(R.id.title_bar).setRightTextColor(R.color.black)
        // The first lambda handles the back action and the second handles the right-hand share
        // text.
        findViewById<CommonTitleView>(R.id.title_bar).setCLickListener({
            finish()
        }, {
            if (mList?.isNotEmpty() == true) {
                grandStoragePermission()
            } else {
                toast("今日还没有记录哦~", Toast.LENGTH_SHORT)
            }
        })
    }

    override fun onDestroy() {
        // Disposing drops any query still in flight so its callback never runs on a destroyed
        // activity.
        if (compositeDisposable != null && !compositeDisposable!!.isDisposed) {
            compositeDisposable!!.dispose()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (shareSuccess) {
            // The flag is cleared before reporting, so returning to the screen again doesn't
            // repeat the action.
            shareSuccess = false
            ActionRecordManager.doAction(0)
        }
    }

}

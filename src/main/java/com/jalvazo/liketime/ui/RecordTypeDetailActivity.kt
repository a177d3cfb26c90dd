/*
 * Shows one record type's details: its name and color dot, totals loaded from the database, and a
 * horizontal strip of its active sub types. It also lets the user rename or recolor the type,
 * archive or reactivate it, or delete it. onCreate takes the RecordType from the intent extra
 * "recordType", loads the totals on an io thread and posts them to the views on the main thread.
 * The edit, archive and reactivate dialogs each change recordType in place, store it through
 * DBManager, refresh the header with updateView, update the widget and send a change broadcast.
 * Sub type events from EventBus rebuild the strip, and onDestroy unregisters and disposes the
 * pending load.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordSubTypeActive
import com.jalvazo.liketime.event.EventRecordSubTypeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.RecordSubTypeTagShowProvider
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.Log
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_record_type_detail.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecordTypeDetailActivity : BaseFragmentActivity() {
    /**
     * Set from the intent in initData. The dialogs below change this same object and write it back
     * through DBManager, so it must be assigned before any other member reads it.
     */
    lateinit var recordType: RecordType
    /**
     * These totals are filled in on the io thread by initData and read on the main thread in
     * onNext after the emit. totalMinutes is added to rather than reset, so it relies on initData
     * running once, from onCreate.
     */
    private var totalDays: Int = 0
    private var totalRecordSize: Long = 0
    private var totalMinutes: Int = 0
    /**
     * Created in onCreate before initData, because the subscriber's onSubscribe adds to it with !!
     * and would throw on null.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Holds the active sub types of recordType plus one trailing edit entry, so its size is one
     * more than the real sub type count.
     */
    private lateinit var recordSubTypes: MutableList<RecordSubType>
    private var mDrawableBuilder: TextDrawable? = null
    private lateinit var multiTypeAdapter: MultiTypeAdapter
    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * Rebuilds the strip from the database each time it runs, including when the EventBus handlers
     * fire. It replaces both the list and the adapter.
     */
    private fun initRecordTypeGrid() {
        recordSubTypes = DBManager.getInstance().getActiveRecordSubTypes(recordType.typeId)
        // trailing entry that opens the sub type list
        recordSubTypes.add(RecordSubType().apply {
            color = "#FF556270"
            title = "✎"
        })
        multiTypeAdapter = MultiTypeAdapter()
        val items = Items()
        items.addAll(recordSubTypes)
        val contentProvider = RecordSubTypeTagShowProvider(this, 0)
        contentProvider.setOnItemSelectLisener(object:RecordSubTypeTagShowProvider.OnItemSelectLisener{
            override fun onSelect(position: Int) {
                // Only the last position, which is the trailing edit entry, opens the list screen;
                // taps on real sub types do nothing here. With two active sub types the list has
                // size 3, and only position 2 opens it.
                if (position == recordSubTypes.size - 1) {
                    RecordSubTypeListActivity.start(this@RecordTypeDetailActivity, recordType)
                }
            }
        })
        multiTypeAdapter.register(RecordSubType::class.java, contentProvider)
        multiTypeAdapter.items = items
        // A single row laid out horizontally, so the tags scroll sideways.
        rv_record_subtype.layoutManager = GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false)
        rv_record_subtype.adapter = multiTypeAdapter
    }

    /**
     * Refreshes the header after recordType changes. Status "1" marks the type as archived, so the
     * button offers reactivation; any other or empty status gets the archive label.
     */
    fun updateView() {
        tv_name.text = recordType.typeName
        mDrawableBuilder = TextDrawable.builder().buildRound("", recordType.typeColor)
        iv_dot.setImageDrawable(mDrawableBuilder)
        if (!TextUtils.isEmpty(recordType.status)) {
            if ("1" == recordType.status) {
                btn_complete.text = "激活"
                return
            }
        }
        btn_complete.text = "归档"
    }

    fun initData() {
        this.title = "详情"
        recordType=intent.getSerializableExtra("recordType") as RecordType
        // Only the archived case sets the button text here; otherwise the button keeps the text
        // the layout gives it.
        if (!TextUtils.isEmpty(recordType.status)) {
            if ("1" == recordType.status) {
                btn_complete.text= "激活"
            }
        }
        tv_name.text=recordType.typeName
        mDrawableBuilder = TextDrawable.builder().buildRound("", recordType.typeColor)
        iv_dot.setImageDrawable(mDrawableBuilder)
        // The database reads run on Schedulers.io, and the views are touched only in onNext, which
        // observeOn moves back to the main thread.
        Observable.create<Boolean> { emitter ->
            val mList=DBManager.getInstance().getRecordDayAccumulationById(recordType.typeId)
            // Each row of the day accumulation list counts as one recorded day.
            totalDays=mList.size
            for(item in mList){
                totalMinutes +=item.totalMinites
            }
            totalRecordSize=DBManager.getInstance().getRecordSizeById(recordType.typeId)
            emitter.onNext(true)
            emitter.onComplete()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {
                        compositeDisposable!!.add(d)
                    }

                    override fun onNext(aBoolean: Boolean) {
                        tv_total_record_size.text=totalRecordSize.toString()
                        tv_total_record_days.text=totalDays.toString()
                        tv_total_record_time.text=StringUtils.getHourMiniteString(totalMinutes)
                        // The average per recorded day uses integer division, so 130 minutes over
                        // 4 days gives 32 minutes. With zero days the label shows 0 instead of
                        // dividing by zero.
                        if(totalDays!=0){
                        tv_total_record_avg.text=StringUtils.getHourMiniteString(totalMinutes/totalDays)
                        }else{
                            tv_total_record_avg.text="0"
                        }
                    }

                    // A failed load is only logged, and the total views stay unchanged.
                    override fun onError(e: Throwable) {
                        Log.loge(e)
                    }

                    override fun onComplete() {
                    }
                })
    }

    fun initEvents() {
        btn_edit.setOnClickListener {
            showAddOrEditDialog(this)
        }
        btn_complete.setOnClickListener {
            // Uses the same status rule as updateView: an empty status or any status other than
            // "1" counts as active, so the button archives the type.
            if (TextUtils.isEmpty(recordType.status)||"1" != recordType.status) {
                showCompleteDialog()
           }else{
                showUnCompleteDialog()
           }
        }
        btn_delete.setOnClickListener {
            showDeleteDialog()
        }
    }

    /**
     * Order matters here. The disposable container must exist before initData subscribes, and
     * initData must assign recordType before initRecordTypeGrid reads its typeId. initTopBar shows
     * the title that initData sets.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_type_detail)
        compositeDisposable=CompositeDisposable()
        EventBus.getDefault().register(this)
        initEvents()
        initData()
        initRecordTypeGrid()

        initTopBar()
    }

    private fun initTopBar() {
        (title_bar.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        title_bar.setTitle(title.toString())
        title_bar.setTitleColor(R.color.black)
        title_bar.setRightImage(R.drawable.ic_annular_black)
        title_bar.setCLickListener({ finish() }, {})
        title_bar.setRightImageClickListener {
            // A size above 1 means there is at least one real sub type besides the trailing edit
            // entry.
            if(recordSubTypes.size>1){
            SubAccumulateActivity.start(this,recordType)
            }else{
                toast("子分类统计图表，该时间类型没有子分类哦~")
            }
        }
    }

    /**
     * Unregistering here pairs with the registration in onCreate. Disposing stops onNext from
     * writing to the views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        if (compositeDisposable != null) {
            if (!compositeDisposable!!.isDisposed) {
                compositeDisposable!!.dispose()
            }
        }

    }

    private fun showAddOrEditDialog(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_record_type, null)
        val tv_dot = dialogView.findViewById<ImageView>(R.id.iv_dot)
        val et_name = dialogView.findViewById<EditText>(R.id.et_add_group)
        val rv_colors = dialogView.findViewById<RecyclerView>(R.id.rv_colors)
        val color = context.resources.getStringArray(R.array.new_array_colors)
        val items = Items(color.toList())
        // Starts from the current color, so confirming without picking a color keeps it.
        var pickedColor = recordType.typeColor
        et_name.setText(recordType.typeName)
        mDrawableBuilder = TextDrawable.builder().buildRound("", recordType.typeColor)
        tv_dot.setImageDrawable(mDrawableBuilder)
        // Shows the colors from the resource array, seven per row.
        rv_colors.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        val multiTypeAdapter = MultiTypeAdapter(items)
        val contentProvider = ColorProvider(context, object : ColorProvider.OnItemClickListener {
            override fun onClick(position: Int, item: String) {
                mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(item))
                tv_dot.setImageDrawable(mDrawableBuilder)
                // The picked color is kept aside. It is written to recordType and stored only when the
                // confirm button saves a non-blank name.
                pickedColor = Color.parseColor(item)
            }
        })
        multiTypeAdapter.register(String::class.java, contentProvider)
        rv_colors.adapter = multiTypeAdapter
        MaterialDialog(context)
                .customView(view = dialogView, scrollable = true)
                .title(text = "编辑")
                .positiveButton(text = "确定") {
                    // A blank or whitespace-only name leaves recordType untouched and only shows a
                    // toast.
                    if (!TextUtils.isEmpty(et_name.text.toString().trim())) {
                        recordType.typeName = et_name.text.toString().trim()
                        recordType.typeColor = pickedColor
                        DBManager.getInstance().updateRecordType(recordType)
                        updateView()
                        WidgetUpdateHelper.updateWidget(this)
                        sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"))
                    } else {
                        toast("请输入名称")
                    }
                }
                .negativeButton(text = "取消")
                .cancelOnTouchOutside(false)
                .show()
    }

    private fun showCompleteDialog() {
        MaterialDialog(this)
                .title(text = "归档")
                .message(text = "归档后，该项目会隐藏；但数据将保留。")
                .positiveButton(text = "确定"){
                    // Archiving only sets status "1"; the type's records stay in the database.
                    recordType.status = "1"
                    DBManager.getInstance().updateRecordType(recordType)
                    updateView()
                    WidgetUpdateHelper.updateWidget(this)
                    sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"))
                }
                .negativeButton(text = "取消")
                .show()
    }
    private fun showUnCompleteDialog() {
        MaterialDialog(this)
                .title(text = "激活")
                .message(text = "激活后，该项目会重新显示。")
                .positiveButton(text = "确定"){
                    // Status "0" is treated as active by updateView and by the button handler.
                    recordType.status = "0"
                    DBManager.getInstance().updateRecordType(recordType)
                    updateView()
                    WidgetUpdateHelper.updateWidget(this)
                    sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"))
                }
                .negativeButton(text = "取消")
                .show()
    }

    //删除对话框
    private fun showDeleteDialog() {
        MaterialDialog(this).title(text = "删除").message(text = "删除类型，将删除该类型下的所有记录，是否继续？").positiveButton(text = "确定") {
            // Deletes the records of the type before the type itself.
            DBManager.getInstance().deleteByTypeId(recordType.typeId)
            DBManager.getInstance().deleteRecordType(recordType.typeId)

            val timingInvestId = pm.timingInvestId
            if (timingInvestId == recordType.typeId) {
                //如果删除的记录正处于计时中,停止计时
                TimingUtils.stopTiming(pm)
            }
            toast("删除成功")
            // finish only schedules the close, so the broadcast below still goes out.
            finish()
            sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"))
        }.negativeButton(text = "取消").show()
    }

    /**
     * Both handlers run on the main thread because initRecordTypeGrid touches the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventRecordSubTypeActive: EventRecordSubTypeActive){
        initRecordTypeGrid()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventRecordSubTypeChange: EventRecordSubTypeChange) {
        initRecordTypeGrid()
    }
}

/*
 * Lists the record types that DBManager returns as compliteRecordTypes in a swipeable
 * RecyclerView, and lets the user edit, delete, reactivate or open each one. Each row callback
 * from RecordTypeEditProvider stores its item in mRecordType and opens a MaterialDialog.
 * Confirming writes through DBManager, reloads the list with updateData, then sends the
 * record-type-change broadcast and an EventBus event. The activity's own receiver listens for that
 * same action, so a change, whether made here or sent from elsewhere, also reloads the list.
 * onCreate must run initViews before initData, because updateData dereferences items and the
 * adapter.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.jalvazo.liketime.R
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordTypeActive
import com.jalvazo.liketime.event.EventRecordTypeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.RecordTypeEditProvider
import com.jalvazo.liketime.receiver.RecordTypeChangeBroadcastReceiver
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.view.SwipeItemLayout
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import kotlinx.android.synthetic.main.activity_record_type_list.*
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

class RecordTypeCompleteListActivity : BaseFragmentActivity() {


    /**
     * Chooses the edit branch in showAddOrEditDialog; the edit callback sets it, and it is reset
     * to false only after a successful save.
     */
    private var isEdit: Boolean = false
    /**
     * Record the latest dialog acts on, shared by all three dialogs and overwritten by every row
     * callback before its dialog opens.
     */
    private var mRecordType: RecordType? = null
    /**
     * Round colour dot shown as the preview in the add/edit dialog, rebuilt whenever a colour is
     * picked.
     */
    private var mDrawableBuilder: TextDrawable? = null
    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * Last loaded list; its size sets the orderId of a newly added type.
     */
    private var mRecordTypeList: List<RecordType>? = null


    private lateinit var mAdapter: MultiTypeAdapter
    private var items: Items? = null
    private var recordTypeEditProvider: RecordTypeEditProvider? = null

    /**
     * Kept so onDestroy can unregister the same instance registered in registerBroadcast.
     */
    private var recordTypeChangeBroadReceiver: RecordTypeChangeBroadcastReceiver? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_type_list)
        initViews()
        initData()
        registerBroadcast()
        initTopBar()

    }


    /**
     * The null check skips unregistering when registerBroadcast never ran.
     */
    override fun onDestroy() {
        if (recordTypeChangeBroadReceiver != null) {
            unregisterReceiver(recordTypeChangeBroadReceiver)
        }
        super.onDestroy()
    }

    private fun registerBroadcast() {
        // Any broadcast with the change action reloads the list from the database.
        recordTypeChangeBroadReceiver = RecordTypeChangeBroadcastReceiver {
            updateData()
        }
        val intentFilter = IntentFilter(BROADCAST_ACTION_RECORD_TYPE_CHANGE)
        registerReceiver(recordTypeChangeBroadReceiver, intentFilter)
    }

    /**
     * Refills the existing Items instance in place, because the adapter holds that same object;
     * swapping in a new list would leave the adapter showing stale rows.
     */
    private fun updateData() {
        mRecordTypeList = DBManager.getInstance().compliteRecordTypes
        items!!.clear()
        items!!.addAll(mRecordTypeList!!)
        mAdapter.notifyDataSetChanged()

    }


    private fun initData() {
        // Set before initTopBar runs, which copies this title into the title bar.
        title = "已归档"
        updateData()
    }

    private fun initViews() {
        mAdapter = MultiTypeAdapter()
        // One provider renders every RecordType row and reports its button taps through the
        // callback set below.
        recordTypeEditProvider = RecordTypeEditProvider(this)
        mAdapter.register(
            RecordType::class.java,
            recordTypeEditProvider!!
        )
        recordTypeEditProvider!!.setOperationCallback(object : RecordTypeEditProvider.OperationCallback {
            override fun onEidtClicked(position: Int, recordType: RecordType) {
                isEdit = true
                mRecordType = recordType
                showAddOrEditDialog(this@RecordTypeCompleteListActivity)
            }

            override fun onDeleteClicked(position: Int, recordType: RecordType) {
                mRecordType = recordType
                showDeleteDialog()

            }

            override fun onCompliteClicked(position: Int, recordType: RecordType) {
                mRecordType = recordType
                showCompleteDialog()
            }

            // The clicked record goes to the detail screen as a Serializable under the key
            // "recordType".
            override fun onItemClicked(position: Int, recordType: RecordType) {
                val bundle = Bundle()
                bundle.putSerializable("recordType", recordType)
                IntentUtil.startActivity(this@RecordTypeCompleteListActivity, RecordTypeDetailActivity::class.java, bundle)

            }
        })
        items = Items()
        mAdapter.items = (items!!)
        rv_habit_sub_project.layoutManager = LinearLayoutManager(this)
        // The 0.5 dp row spacing is converted to pixels for the current screen density.
        rv_habit_sub_project.addItemDecoration(
            ListSpacingItemDecoration(
                DensityUtils.dp2px(
                    this,
                    0.5f
                )
            )
        )
        rv_habit_sub_project.adapter = mAdapter
        rv_habit_sub_project.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))
    }

    /**
     * 添加/修改板块
     */
    private fun showAddOrEditDialog(
        context: Context
    ) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_add_record_type, null)
        val iv_dot: ImageView = view.findViewById(R.id.iv_dot)
        val et_add_group: EditText = view.findViewById(R.id.et_add_group)
        val rvColors: RecyclerView = view.findViewById(R.id.rv_colors)
        // Each entry is parsed with Color.parseColor, so every string must be a colour format it
        // accepts.
        val colors: Array<String> = resources.getStringArray(R.array.new_array_colors)
        val items = Items(colors.toList())
        // Adding starts from a fresh RecordType that uses the first colour of the array.
        if (!isEdit) {
            mRecordType = RecordType()
            mRecordType!!.typeColor = Color.parseColor(items[0] as String)
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(items[0] as String))
            iv_dot.setImageDrawable(mDrawableBuilder)
        } else {
            et_add_group.setText(mRecordType!!.typeName)
            mDrawableBuilder = TextDrawable.builder().buildRound("", mRecordType!!.typeColor)
            iv_dot.setImageDrawable(mDrawableBuilder)
        }
        // Starts at the record's current colour, so saving without touching the palette keeps that
        // colour.
        var pickedColor = mRecordType!!.typeColor
        // Palette laid out as a vertical grid seven swatches wide.
        rvColors.layoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)
        val colorAdapter = MultiTypeAdapter(items)
        colorAdapter.register(
            String::class.java, ColorProvider(
                context
            ) { pos, data ->
                mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(data))
                iv_dot.setImageDrawable(mDrawableBuilder)
                // The picked color is held here and written into mRecordType only when the
                // positive button saves.
                pickedColor = Color.parseColor(data)
            }
        )
        rvColors.adapter = colorAdapter
        MaterialDialog(context)
            .customView(view = view, scrollable = true)
            .title(text = if (isEdit) "编辑" else "添加时间类型")
            .negativeButton(text = "取消")
            .positiveButton(text = "确定") { materialDialog ->
                if (et_add_group.text.toString().trim() != "") {
                    mRecordType!!.typeName = et_add_group.text.toString().trim()
                    mRecordType!!.typeColor = pickedColor

                    if (isEdit) {
                        DBManager.getInstance().updateRecordType(mRecordType)
                    } else {
                        // A new type is placed after the loaded list; for example, 4 loaded types
                        // give orderId 5.
                        mRecordType!!.orderId = mRecordTypeList!!.size + 1
                        DBManager.getInstance().insertRecordType(mRecordType)
                    }
                    // Reloads before announcing the change; the broadcast below then reloads once
                    // more through this activity's own receiver.
                    updateData()

                    isEdit = false
                    materialDialog.dismiss()
                    sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                    EventBus.getDefault().post(EventRecordTypeChange())
                } else {
                    "请输入名称".toast()
                }
            }
            .cancelOnTouchOutside(false)
            .show()
    }


    /**
     * 激活
     */
    private fun showCompleteDialog() {

        MaterialDialog(this).show {
            title(text = "激活")
            message(text = "激活后，该项目会重新显示。")
            positiveButton(text = "确定") {
                // Sets status to "0", which the dialog text says makes the item shown again;
                // updateData then reloads the list from compliteRecordTypes.
                mRecordType!!.status ="0"
                DBManager.getInstance().updateRecordType(mRecordType)
                updateData()
                // Refreshes the home-screen widget after the status change.
                WidgetUpdateHelper.updateWidget(context)
                context.sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                EventBus.getDefault().post(EventRecordTypeActive())
                it.dismiss()
            }
            negativeButton(text = "取消")
        }
    }

    /**
     * 删除弹框
     */
    private fun showDeleteDialog() {
        MaterialDialog(this).show {
            title(text = "删除")
            message(text = "删除类型，将删除该类型下的所有记录，是否继续？")
            positiveButton(text = "确定") {
                // Records under the type are deleted first, then the type itself.
                DBManager.getInstance().deleteByTypeId(mRecordType!!.typeId)
                DBManager.getInstance().deleteRecordType(mRecordType!!.typeId)
                // If the type being deleted is the one pm.timingInvestId marks for timing, timing
                // is stopped so it does not keep pointing at a deleted type.
                if (pm.timingInvestId == mRecordType!!.typeId) {
                    TimingUtils.stopTiming(pm)
                }
                updateData()
                "删除成功".toast()
                context.sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                EventBus.getDefault().post(EventRecordTypeChange())
                it.dismiss()
            }
            negativeButton(text = "取消")
        }
    }


   private fun initTopBar() {

        // The cast throws if the title bar's parent does not give it margin layout params.
        val params : ViewGroup.MarginLayoutParams= title_bar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the title bar below the status bar by the status bar's height.
        params.topMargin = getStatusBarHeight()


        title_bar.setTitle(title.toString())
        title_bar.setTitleColor(R.color.black)
        // The first listener closes the screen; the second is left empty.
        title_bar.setCLickListener({
            finish()
        },{
        })

    }

    companion object {
        /**
         * The same action string is used both to send changes and to filter the receiver, so
         * sender and listener stay matched.
         */
        private const val BROADCAST_ACTION_RECORD_TYPE_CHANGE = "com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"
    }
}

/*
 * Shows the active record types from DBManager as a list that ends with an "add" row, and lets the
 * user open, add, edit, archive, delete and drag-reorder them. Every change follows the same path:
 * a provider callback stores the target in mRecordType (and sets isEdit), a MaterialDialog writes
 * it to DBManager, then updateData rebuilds the shared items list, the widget is refreshed, a
 * change broadcast is sent and an EventBus event is posted. onCreate must run initViews before
 * initData so the adapter is bound when updateData fills items, and initData before initTopBar
 * because the title bar copies the activity title set there.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView
import com.amulyakhare.textdrawable.TextDrawable
import com.jalvazo.liketime.R
import com.jalvazo.liketime.bean.AddItem
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordTypeActive
import com.jalvazo.liketime.event.EventRecordTypeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.AddItemProvider
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.RecordTypeEditProvider
import com.jalvazo.liketime.receiver.RecordTypeChangeBroadcastReceiver
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.IntentUtil
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.view.ActionCallback
import com.jalvazo.liketime.view.MyItemTouchHelperCallback
import com.jalvazo.liketime.view.SwipeItemLayout
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.manager.ActivityStackManager
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import java.util.Collections

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus

class RecordTypeListActivity : BaseFragmentActivity(), ActionCallback {

    /**
     * Held so onDestroy can unregister it; stays null if registerBroadcast never ran.
     */
    private var recordTypeChangeBroadReceiver: RecordTypeChangeBroadcastReceiver? = null
    /**
     * Snapshot from the last updateData; add mode reads it to pick an unused color and to derive
     * orderId, so it must be loaded before any dialog opens.
     */
    var mRecordTypeList: MutableList<RecordType>? = null
    private var textDrawable: TextDrawable? = null
    /**
     * The type the open dialog acts on: set by the item callbacks, or replaced by a fresh
     * RecordType in add mode.
     */
    var mRecordType: RecordType? = null
    /**
     * Picks the branch in showAddOrEditDialog; the add row's callback clears it before each add,
     * so a cancelled edit does not turn the next add into an update.
     */
    var isEdit: Boolean = false
    private var guideAnchorViewTwo: View? = null
    val pm: PreferenceManager by lazy {  PreferenceManager(this)}
    private val multiTypeAdapter:MultiTypeAdapter by lazy{ MultiTypeAdapter() }

    private val addItemProvider:AddItemProvider by lazy{AddItemProvider(this)}
    private val recordTypeEditProvider:RecordTypeEditProvider by lazy {RecordTypeEditProvider(this)}


    /**
     * Adapter backing list: the active types in DB order followed by exactly one AddItem, which
     * onMove and endMove rely on being last.
     */
    private val items by lazy{ Items()}


    private val myItemTouchHelperCallback:MyItemTouchHelperCallback by lazy{MyItemTouchHelperCallback(this)}
    /**
     * Drag support; the callback gets this activity as its ActionCallback and reports drags
     * through onMove, startMove and endMove.
     */
    private val itemTouchHelper:ItemTouchHelper by lazy { ItemTouchHelper(myItemTouchHelperCallback) }


    /**
     * This activity sends the same action after its own changes, so it also reloads on its own
     * broadcasts.
     */
    private fun registerBroadcast() {
        recordTypeChangeBroadReceiver = RecordTypeChangeBroadcastReceiver{
            updateData()
        }
        val filter = IntentFilter()
        filter.addAction(BROADCAST_ACTION_RECORD_TYPE_CHANGE)
        registerReceiver(recordTypeChangeBroadReceiver, filter)
    }

    /**
     * Rebuilds items from scratch on every call and redraws the whole list, so no incremental
     * position bookkeeping is needed.
     */
    fun updateData() {
        mRecordTypeList = DBManager.getInstance().activeRecordTypes
        items.clear()
        items.addAll(mRecordTypeList as MutableList<RecordType>)
        items.add(AddItem("添加时间分类"))
        multiTypeAdapter.notifyDataSetChanged()
    }

    private fun initData() {
        title = "时间分类"
        updateData()
    }

    private fun initViews() {

        // Providers are registered before items is attached, so every row type has a binder when
        // updateData first notifies.
        multiTypeAdapter.register(RecordType::class.java,recordTypeEditProvider)
        addItemProvider.setOperationCallback{
            isEdit = false
            showAddOrEditDialog(this)
        }
        multiTypeAdapter.register(AddItem::class.java,addItemProvider)
        recordTypeEditProvider.setOperationCallback(object:RecordTypeEditProvider.OperationCallback{
            override fun onCompliteClicked(position: Int, model: RecordType) {
                 mRecordType = model
                // Only types with an empty or "0" status can be archived; showCompleteDialog sets
                // "1", so a second tap on an archived type does nothing.
                if (TextUtils.isEmpty(model.status) || model.status == "0")
                    showCompleteDialog()
            }

            override fun onDeleteClicked(position: Int, model: RecordType) {
                mRecordType = model
                showDeleteDialog()
            }

            override fun onEidtClicked(position: Int, model: RecordType) {
                isEdit = true
                mRecordType = model
                showAddOrEditDialog(this@RecordTypeListActivity)
            }

            override fun onItemClicked(position: Int, model: RecordType) {
                val extras = Bundle()
                extras.putSerializable("recordType", model)
                IntentUtil.startActivity(this@RecordTypeListActivity, RecordTypeDetailActivity::class.java,extras)
            }


        })

        multiTypeAdapter.items=items


        findViewById<RecyclerView>(R.id.rv_habit_sub_project).layoutManager = LinearLayoutManager(this)


        findViewById<RecyclerView>(R.id.rv_habit_sub_project).addItemDecoration(ListSpacingItemDecoration(DensityUtils.dp2px(this, 0.5f)))

        findViewById<RecyclerView>(R.id.rv_habit_sub_project).adapter = multiTypeAdapter
        // Must follow setting the adapter, since the drag helper works on the adapter's positions.
        itemTouchHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.rv_habit_sub_project))

        findViewById<RecyclerView>(R.id.rv_habit_sub_project).addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

    }

    private fun initTopBar() {
      findViewById<CommonTitleView>(R.id.title_bar)!!.let{
          val layoutParams = it.layoutParams
          val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
          // Pushes the title bar down by the status bar height so it is not drawn under it.
          marginLayoutParams.topMargin = getStatusBarHeight()
          it.setTitle(title.toString())
          it.setTitleColor(R.color.black)
          it.setRightText("已归档")
          it.setRightTextColor(R.color.black)

          // The first listener closes this screen; the second opens the archived-types list.
          it.setCLickListener({
              finish()
          },{
              ActivityStackManager.startActivity(RecordTypeCompleteListActivity::class.java)
          })
      }

    }


    private fun showAddOrEditDialog(context: Context) {
        val itemView = LayoutInflater.from(context).inflate(R.layout.dialog_add_record_type, null)
        val iv_dot = itemView.findViewById<ImageView>(R.id.iv_dot)
        val et_group = itemView.findViewById<EditText>(R.id.et_add_group)
        val recyclerColor = itemView.findViewById<RecyclerView>(R.id.rv_colors)
        val array = context.resources.getStringArray(R.array.new_array_colors)
        val transform = array.toList()
        // Holds the palette as color strings, which ColorProvider binds into the grid.
        val colorItems = Items();
        if (!isEdit) {
            // pick the first color not used by an existing type, falling back to the first one
            var index = 0
            for (i in transform.indices) {
                var isContains = false
                for (model in mRecordTypeList!!) {
                    // Compares the parsed palette color with the stored int color. Example:
                    // palette [A, B, C] with existing types using A and C gives index 1 (B); if
                    // every color is used, index stays 0.
                    isContains = Color.parseColor(transform[i]) == model.typeColor
                    if (isContains)
                        break
                }

                if (!isContains) {
                    index = i
                    break
                }
            }
            colorItems.addAll(transform)
            // Add mode works on a new, unsaved RecordType; cancelling simply drops it.
            mRecordType = RecordType()
            mRecordType!!.typeColor = Color.parseColor(colorItems[index] as String)
            textDrawable = TextDrawable.builder().buildRound("", Color.parseColor(colorItems[index] as String))
            iv_dot.setImageDrawable(textDrawable)
        } else {
            colorItems.addAll(transform)
            et_group.setText(mRecordType!!.typeName)
            textDrawable = TextDrawable.builder().buildRound("", mRecordType!!.typeColor)
            iv_dot.setImageDrawable(textDrawable)
        }
        recyclerColor.layoutManager =
            GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)

        // Grid taps change only this local and the preview dot; the model's color is overwritten
        // only on confirm, so cancelling an edit leaves the stored type unchanged.
        var selectedColor = mRecordType!!.typeColor
        val multiTypeAdapter = MultiTypeAdapter(colorItems)
        multiTypeAdapter.register(
            String::class.java,ColorProvider(context) { _, color ->
                textDrawable = TextDrawable.builder().buildRound("", Color.parseColor(color))
                iv_dot.setImageDrawable(textDrawable)
                selectedColor = Color.parseColor(color)
            })
        recyclerColor.adapter = multiTypeAdapter

        val title = if (isEdit) "编辑" else "添加时间类型"
        MaterialDialog(context)
            .customView(view = itemView, scrollable = true)
            .title(text = title)
            .negativeButton(text = "取消")
            .positiveButton(text = "确定", click = { dialog ->
                if (!TextUtils.isEmpty(et_group.text.toString().trim())) {
                    // A name that is blank after trimming is rejected, so whitespace-only names
                    // are never saved.
                    mRecordType!!.typeName = et_group.text.toString().trim()
                    mRecordType!!.typeColor = selectedColor
                    if (isEdit) {
                        DBManager.getInstance().updateRecordType(mRecordType)
                    } else {
                        // Places the new type after the existing ones: with 3 active types it gets
                        // 4, above the 0..2 values endMove writes, so it sorts last.
                        mRecordType!!.orderId = mRecordTypeList!!.size + 1
                        DBManager.getInstance().insertRecordType(mRecordType)
                    }
                    // Reload first so the list matches the DB before the widget, the broadcast and
                    // the EventBus listeners react.
                    updateData()
                    isEdit = false
                    dialog.dismiss()
                    WidgetUpdateHelper.updateWidget(this)
                    sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                    EventBus.getDefault().post(EventRecordTypeChange())

                } else {
                    // Nothing is written in this branch, so mRecordType and isEdit keep their
                    // values.
                    toast("请输入名称")
                }
            })
            .cancelOnTouchOutside(false)
            .show()
    }

    private fun showDeleteDialog() {
        MaterialDialog(this)
            .title(text = "删除")
            .message(text ="删除类型，将删除该类型下的所有记录，是否继续？")
            .positiveButton(text = "确认", click = {
                DBManager.getInstance().deleteByTypeId(mRecordType!!.typeId)
                DBManager.getInstance().deleteRecordType(mRecordType!!.typeId)
                if (pm.timingInvestId == mRecordType!!.typeId) {
                    TimingUtils.stopTiming(pm)
                }

                updateData()
                toast("删除成功")
                WidgetUpdateHelper.updateWidget(this)
                sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                EventBus.getDefault().post(EventRecordTypeChange())
            })
            .negativeButton(text = "取消")
            .show()

    }

    private fun showCompleteDialog() {
        MaterialDialog(this)
            .title(text = "归档")
            .message(text = "归档后，该项目会隐藏，但数据将保留。")
            .positiveButton(text = "确定", click = {
                mRecordType!!.status = "1"
                DBManager.getInstance().updateRecordType(mRecordType)
                updateData()
                WidgetUpdateHelper.updateWidget(this)
                sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
                EventBus.getDefault().post(EventRecordTypeActive())
            })
            .negativeButton(text = "取消")
            .show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_type_list)
        initViews()
        initData()
        registerBroadcast()
        initTopBar()
    }

    override fun onDestroy() {
        // Null when registerBroadcast did not run, and unregistering a receiver that was never
        // registered would throw.
        if (recordTypeChangeBroadReceiver != null) {
            unregisterReceiver(recordTypeChangeBroadReceiver)
        }
        super.onDestroy()
    }




    /**
     * Moves that touch the last position (the AddItem) are ignored. With 3 types plus the add row
     * (size 4), any move from or to index 3 is skipped.
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        if (toPosition == items.size - 1 || fromPosition == items.size - 1) {
            return
        }
        // Only the in-memory order changes while dragging; endMove persists it once the drag
        // finishes.
        Collections.swap(items, fromPosition, toPosition)
        multiTypeAdapter.notifyItemMoved(fromPosition, toPosition)
    }

    override fun startMove() {
    }

    /**
     * Writes each type's list position as its 0-based orderId: types at 0, 1, 2 get orderId 0, 1,
     * 2. The AddItem is skipped by the type check.
     */
    override fun endMove() {
        for (i in 0 until items.size) {
            val any = items[i]
            if (any is RecordType) {
                any.orderId = i
                DBManager.getInstance().updateRecordType(any)
            }
        }
        // Only the broadcast is sent here; the widget is not refreshed and no EventBus event is
        // posted.
        sendBroadcast(Intent(BROADCAST_ACTION_RECORD_TYPE_CHANGE))
    }

    /**
     * Key used to cancel callbacks queued on UiHandler; onPause removes them so none run while the
     * screen is paused.
     */
    private val showGuideToken = "showGuideToken"


    override fun onPause() {
        super.onPause()
        UiHandler.remove(showGuideToken)
    }

    companion object {
        /**
         * Action used both to send and to receive type-change notifications.
         */
        private const val BROADCAST_ACTION_RECORD_TYPE_CHANGE = "com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE"
    }
}

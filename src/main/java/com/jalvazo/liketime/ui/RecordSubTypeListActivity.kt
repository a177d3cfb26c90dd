/*
 * Shows the active sub-types of one record type in a list that can be reordered by dragging, with
 * a trailing "add" row, and lets the user add, edit, archive or delete them through dialogs.
 * updateData reloads the list from DBManager after every change, and the shared fields
 * mRecordSubType and isEdit carry the chosen sub-type and the mode from the row callbacks into the
 * dialogs. After each change it posts EventRecordSubTypeChange, and it reloads itself when
 * EventRecordSubTypeActive arrives.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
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
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordSubTypeActive
import com.jalvazo.liketime.event.EventRecordSubTypeChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.AddItemProvider
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.RecordSubTypeEditProvider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.view.ActionCallback
import com.jalvazo.liketime.view.MyItemTouchHelperCallback
import com.jalvazo.liketime.view.SwipeItemLayout
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Collections

/**
 * Acts as the ActionCallback for drag gestures, so MyItemTouchHelperCallback reports moves back
 * through onMove and endMove.
 */
class RecordSubTypeListActivity : BaseFragmentActivity(), ActionCallback {

    val pm: PreferenceManager by lazy {
        PreferenceManager(this)
    }

    /**
     * Read from the intent in initData; it is assumed to be non-null from then on, because it is
     * dereferenced with !! in updateData and in the add dialog.
     */
    private var recordType: RecordType? = null

    private var mAdapter: MultiTypeAdapter? = null

    private var recordTypeEditProvider: RecordSubTypeEditProvider? = null

    private var recyclerView: RecyclerView? = null

    private var items: Items? = null

    private var itemTouchHelper: ItemTouchHelper? = null
    private var myItemTouchHelperCallback: MyItemTouchHelperCallback? = null

    private var mDrawableBuilder: TextDrawable? = null

    /**
     * Holds the last loaded active sub-types. The add dialog uses it to find an unused colour and
     * to derive orderNum, so updateData must run before any dialog opens.
     */
    lateinit var recordSubTypeList: List<RecordSubType>

    /**
     * True when the dialog edits mRecordSubType and false when it adds a new one. Each row
     * callback sets it before it calls showAddOrEditDialog.
     */
    var isEdit: Boolean = false
    /**
     * The sub-type that the most recent row action targeted. The complete, delete and add/edit
     * dialogs all read it when their buttons are pressed.
     */
    var mRecordSubType: RecordSubType? = null

    fun initViews() {
        mAdapter = MultiTypeAdapter()
        recyclerView = findViewById(R.id.rv_habit_sub_project)
        recordTypeEditProvider = RecordSubTypeEditProvider(this)
        // Registers the providers per class, so each RecordSubType row and the AddItem row get
        // their own view holder.
        mAdapter!!.register(RecordSubType::class.java, recordTypeEditProvider!!)

        val addItemProvider = AddItemProvider(this)
        addItemProvider.setOperationCallback {
            isEdit = false
            showAddOrEditDialog(this)
        }
        mAdapter!!.register(AddItem::class.java, addItemProvider)

        recordTypeEditProvider!!.setOperationCallback(object : RecordSubTypeEditProvider.OperationCallback {
            override fun onCompliteClicked(position: Int, recordSubType: RecordSubType) {
                mRecordSubType = recordSubType
                showCompleteDialog()
            }

            override fun onDeleteClicked(position: Int, recordSubType: RecordSubType) {
                mRecordSubType = recordSubType
                showDeleteDialog()
            }

            override fun onEidtClicked(position: Int, recordSubType: RecordSubType) {
                isEdit = true
                mRecordSubType = recordSubType
                showAddOrEditDialog(this@RecordSubTypeListActivity)
            }

            override fun onItemClicked(position: Int, recordSubType: RecordSubType) {
                isEdit = true
                mRecordSubType = recordSubType
                showAddOrEditDialog(this@RecordSubTypeListActivity)
            }

        })

        items = Items()
        mAdapter!!.items = items!!
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = linearLayoutManager
        recyclerView!!.addItemDecoration(ListSpacingItemDecoration(DensityUtils.dp2px(this, 0.5f)))
        recyclerView!!.adapter = mAdapter
        // The ItemTouchHelper handles drag gestures, and the separate touch listener handles
        // swipe-to-reveal actions on SwipeItemLayout rows.
        myItemTouchHelperCallback = MyItemTouchHelperCallback(this)
        itemTouchHelper = ItemTouchHelper(myItemTouchHelperCallback!!)
        itemTouchHelper!!.attachToRecyclerView(recyclerView)
        recyclerView!!.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

    }

    fun initData() {
        // The cast allows null, but the next line dereferences recordType with !!, so an intent
        // without RECORD_TYPE fails here.
        recordType = intent.getSerializableExtra(RECORD_TYPE) as RecordType?
        title = "${recordType!!.typeName}-子分类"
        updateData()
    }

    /**
     * Fetches only active sub-types, so archived or deleted ones drop out after any change. It
     * always appends the AddItem last, and onMove relies on that position.
     */
    fun updateData() {
        recordSubTypeList = DBManager.getInstance().getActiveRecordSubTypes(recordType!!.typeId)
        items!!.clear()
        items!!.addAll(recordSubTypeList)
        items!!.add(AddItem("添加子分类"))
        mAdapter!!.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initViews must run before initData, because updateData fills items and mAdapter.
        // initTopBar runs last because it reads the title set in initData.
        setContentView(R.layout.activity_record_type_list)
        EventBus.getDefault().register(this)
        initViews()
        initData()
        initTopBar()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread because the handler changes the adapter. The subscription lasts
     * from onCreate to onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(eventRecordSubTypeActive: EventRecordSubTypeActive) {
        updateData()
    }

    /**
     * Swaps only the in-memory items while dragging. The new order is saved once the drag
     * finishes, in endMove.
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        if (items == null) {
            return
        }
        // The last position always holds the AddItem. For example, with three sub-types plus
        // AddItem, size is 4, so any move from or to index 3 is ignored.
        if (fromPosition == items!!.size - 1 || toPosition == items!!.size - 1) {
            // 最后一条数据不允许移动
            return
        }
        Collections.swap(items, fromPosition, toPosition)
        mAdapter!!.notifyItemMoved(fromPosition, toPosition)
    }

    override fun startMove() {
    }

    /**
     * Saves each sub-type's list index as its orderNum and skips the AddItem, then notifies other
     * screens of the change.
     */
    override fun endMove() {
        items!!.forEachIndexed { index, any ->
            if (items!![index] is RecordSubType) {
                val task = items!![index] as RecordSubType
                task.orderNum = index
                DBManager.getInstance().updateRecordSubType(task)
            }
        }
        EventBus.getDefault().post(EventRecordSubTypeChange())
    }


    override fun onPause() {
        super.onPause()
    }

    private fun showAddOrEditDialog(context: Context) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_add_record_type, null)
        val iv_dot = dialogView.findViewById<ImageView>(R.id.iv_dot)
        val et_group_name = dialogView.findViewById<EditText>(R.id.et_add_group)
        val rv_task_colors = dialogView.findViewById<RecyclerView>(R.id.rv_colors)

        // The palette comes from a string array resource, and every entry is fed to
        // Color.parseColor.
        val stringArray: Array<out String> = context.resources.getStringArray(R.array.new_array_colors)
        val stringList: List<String> = stringArray.toList()
        val colorItems: Items = Items()
        // In add mode, picks the first palette colour that no active sub-type uses. For example,
        // with palette [A,B,C] and A and B taken, index becomes 2. If every colour is taken, index
        // stays 0.
        if (!isEdit) {
            var index = 0
            for (item in stringList.indices) {
                var exist = false
                recordSubTypeList.forEach {
                    if (TextUtils.equals(stringList[item], it.color)) {
                        exist = true
                    }
                }
                if (!exist) {
                    index = item
                    break
                }
            }
            colorItems.addAll(stringList)
            // Creates a fresh active sub-type (status 0) under the current recordType. It is saved
            // only if the positive button succeeds.
            mRecordSubType = RecordSubType()
            mRecordSubType!!.typeId = recordType!!.typeId
            mRecordSubType!!.status = 0
            mRecordSubType!!.color = colorItems[index] as String
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(colorItems[index] as String))
            iv_dot.setImageDrawable(mDrawableBuilder)
        } else {
            colorItems.addAll(stringList)
            et_group_name.setText(mRecordSubType!!.title)
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(mRecordSubType!!.color))
            iv_dot.setImageDrawable(mDrawableBuilder)
        }

        // Starts as the current colour, so a user who picks nothing keeps the existing or default
        // colour.
        var pickedColor = mRecordSubType!!.color

        // Shows the palette as a grid with seven columns.
        rv_task_colors.layoutManager = GridLayoutManager(context, 7, GridLayoutManager.VERTICAL, false)

        // A local adapter for the colour grid, separate from the activity's list adapter field of
        // the same name.
        val mAdapter = MultiTypeAdapter(colorItems)
        mAdapter.register(String::class.java, ColorProvider(context) { _, colorString ->
            mDrawableBuilder = TextDrawable.builder().buildRound("", Color.parseColor(colorString))
            iv_dot.setImageDrawable(mDrawableBuilder)
            // The picked colour is held locally and copied into mRecordSubType and written to the
            // database only when the positive button saves.
            pickedColor = colorString
        })
        rv_task_colors.adapter = mAdapter

        val dialog = MaterialDialog(context)
                .customView(view = dialogView, scrollable = true)
                .title(text = if (isEdit) "编辑" else "添加子类型")
                .negativeButton(text = "取消")
                .positiveButton(text = "确定") {
                    // A name that is empty after trimming is refused with a toast, and nothing is
                    // written.
                    if (!TextUtils.isEmpty(et_group_name.text.toString().trim())) {
                        mRecordSubType!!.title = et_group_name.text.toString().trim()
                        mRecordSubType!!.color = pickedColor
                        if (isEdit) {
                            DBManager.getInstance().updateRecordSubType(mRecordSubType)
                        } else {
                            // New items go after the existing ones. For example, with 3 active
                            // sub-types, orderNum becomes 4.
                            mRecordSubType!!.orderNum = recordSubTypeList.size + 1
                            DBManager.getInstance().insertRecordSubType(mRecordSubType)
                        }
                        // Reloads the list before the change event is posted, and resets isEdit so
                        // the next add starts clean.
                        updateData()
                        isEdit = false
                        it.dismiss()
                        EventBus.getDefault().post(EventRecordSubTypeChange())
                    } else {
                        "请输入名称".toast()
                    }
                }
                .cancelOnTouchOutside(false)
        // Only edit mode gets a neutral delete button. It keeps mRecordSubType set so that
        // showDeleteDialog acts on the same sub-type.
        if (isEdit) {
            dialog.neutralButton(text = "删除") {
                isEdit = false
                it.dismiss()
                showDeleteDialog()
            }.show()
        } else {
            dialog.show()
        }
    }

    private fun showCompleteDialog() {
        MaterialDialog(this)
                .title(text = "归档")
                .message(text = "归档后，该项目会隐藏；但数据将保留。")
                .positiveButton(text = "确定") {
                    // Status 1 archives the sub-type. Since updateData loads only active
                    // sub-types, the row disappears while its data remains in the database.
                    mRecordSubType!!.status = 1
                    DBManager.getInstance().updateRecordSubType(mRecordSubType)
                    updateData()
                    EventBus.getDefault().post(EventRecordSubTypeChange())
                }
                .negativeButton(text = "取消")
                .show()
    }

    private fun showDeleteDialog() {
        MaterialDialog(this)
                .title(text = "删除")
                .message(text = "删除类型，将删除该类型下的所有记录，是否继续？")
                .positiveButton(text = "确定") {
                    // Deletes the records under the sub-type first (the id is passed as a string)
                    // and then the sub-type itself.
                    DBManager.getInstance().deleteBySubTypeId(mRecordSubType!!.id.toString())
                    DBManager.getInstance().deleteRecordSubType(mRecordSubType!!.id)
                    // If the running timer belongs to the deleted sub-type, it is stopped so it
                    // does not keep timing against a removed id.
                    if (pm.timingSubInvestId == mRecordSubType!!.id) {
                        TimingUtils.stopTiming(pm)
                    }
                    updateData()
                    "删除成功".toast()
                    EventBus.getDefault().post(EventRecordSubTypeChange())
                }
                .negativeButton(text = "取消")
                .show()
    }

    private fun initTopBar() {
        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.layoutParams as ViewGroup.MarginLayoutParams).topMargin = getStatusBarHeight()
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.black)
        titleBar.setRightText("已归档")
        titleBar.setRightTextColor(R.color.black)
        // The first listener closes the screen, and the second opens the archived list for the
        // same record type.
        titleBar.setCLickListener({
            finish()
        }, {
            RecordSubTypeCompleteListActivity.start(this@RecordSubTypeListActivity, recordType)
        })
    }

    companion object {

        const val RECORD_TYPE = "recordType"

        /**
         * The only way shown to pass the RecordType in. It travels as a Serializable extra under
         * RECORD_TYPE.
         */
        fun start(context: Context, recordType: RecordType?) {
            val intent = Intent(context, RecordSubTypeListActivity::class.java)
            intent.putExtra(RECORD_TYPE, recordType)
            context.startActivity(intent)
        }
    }
}

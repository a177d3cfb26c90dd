/*
 * Shows the archived sub-types of one record type (those returned by getCompliteRecordSubTypes for
 * its type id) and lets the user edit, delete or reactivate each one through dialogs. start passes
 * the RecordType as an extra. onCreate then runs initViews, which builds the adapter and its
 * shared Items, then initData, which reads the extra and fills the list, then initTopBar, which
 * copies the title initData set. The provider callbacks store the tapped entry in mRecordSubType,
 * and isEdit, before opening a dialog. Every confirmed dialog action writes through DBManager and
 * ends with updateData reloading the list.
 */
package com.jalvazo.liketime.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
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
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventRecordSubTypeActive
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.ColorProvider
import com.jalvazo.liketime.provider.ListSpacingItemDecoration
import com.jalvazo.liketime.provider.RecordSubTypeEditProvider
import com.jalvazo.liketime.utils.DensityUtils
import com.jalvazo.liketime.utils.TimingUtils
import com.jalvazo.liketime.view.SwipeItemLayout
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.extentions.toast
import com.eldalin.base.view.base.BaseFragmentActivity
import com.eldalin.base.view.custom.CommonTitleView

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import org.greenrobot.eventbus.EventBus

class RecordSubTypeCompleteListActivity : BaseFragmentActivity() {

    /**
     * Created on first use; only the delete dialog reads it, to compare the timing sub id.
     */
    val pm by lazy { PreferenceManager(this) }
    private var recordType: RecordType? = null
    /**
     * Assigned only in updateData; the add path reads its size for orderNum, so it must be loaded
     * before a new entry is saved.
     */
    lateinit var recordSubTypeList: List<RecordSubType>
    private var mAdapter: MultiTypeAdapter? = null
    private var items: Items? = null
    private var recordTypeEditProvider: RecordSubTypeEditProvider? = null
    /**
     * Chooses edit mode over add mode in showAddOrEditDialog; it is set back to false only after a
     * successful save.
     */
    internal var isEdit = false
    /**
     * The entry the open dialog acts on, set by each provider callback just before the dialog is
     * shown.
     */
    internal var mRecordSubType: RecordSubType? = null
    /**
     * Round colour dot previewing the chosen colour in the add/edit dialog.
     */
    private var mDrawableBuilder: TextDrawable? = null

    companion object {
        const val RECORD_TYPE = "recordType"

        /**
         * The extra key matches the one initData reads. recordType must be non-null, because
         * initData dereferences it with !!.
         */
        fun start(context: Context, recordType: RecordType?) {
            val intent = Intent(context, RecordSubTypeCompleteListActivity::class.java)
            intent.putExtra("recordType", recordType)
            context.startActivity(intent)
        }
    }

    /**
     * Replaces the contents of the same Items instance the adapter holds, rather than assigning a
     * new list, so notifyDataSetChanged redraws the fresh rows. Needs initViews and initData to
     * have run.
     */
    internal fun updateData() {
        recordSubTypeList = DBManager.getInstance().getCompliteRecordSubTypes(recordType!!.typeId)
        items!!.clear()
        items!!.addAll(recordSubTypeList)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Sets the activity title from typeName plus a fixed suffix; initTopBar later copies this
     * title, so this must run first.
     */
    fun initData() {
        recordType = intent.getSerializableExtra("recordType") as RecordType?
        title = "${recordType!!.typeName}-已归档"
        updateData()
    }

    /**
     * Edit and plain item taps both open the dialog in edit mode; delete and complete only store
     * the entry and ask for confirmation.
     */
    fun initViews() {
        mAdapter = MultiTypeAdapter()
        recordTypeEditProvider = RecordSubTypeEditProvider(this)
        recordTypeEditProvider!!.setOperationCallback(object : RecordSubTypeEditProvider.OperationCallback {
            override fun onEidtClicked(position: Int, recordSubType: RecordSubType) {
                isEdit = true
                mRecordSubType = recordSubType
                showAddOrEditDialog(this@RecordSubTypeCompleteListActivity)
            }

            override fun onDeleteClicked(position: Int, recordSubType: RecordSubType) {
                mRecordSubType = recordSubType
                showDeleteDialog()
            }

            override fun onCompliteClicked(position: Int, recordSubType: RecordSubType) {
                mRecordSubType = recordSubType
                showCompleteDialog()
            }

            override fun onItemClicked(position: Int, recordSubType: RecordSubType) {
                isEdit = true
                mRecordSubType = recordSubType
                showAddOrEditDialog(this@RecordSubTypeCompleteListActivity)
            }

        })
        // Binds every RecordSubType item to the edit provider's row layout.
        mAdapter!!.register(RecordSubType::class.java, recordTypeEditProvider!!)
        items = Items()
        // The adapter keeps this Items reference for the activity's lifetime; updateData only
        // mutates it.
        mAdapter!!.items = items!!
        val rv_habit_sub_project = findViewById<RecyclerView>(R.id.rv_habit_sub_project)
        rv_habit_sub_project.layoutManager = LinearLayoutManager(this)
        // The 0.5 dp gap is converted to pixels for the current screen density.
        rv_habit_sub_project.addItemDecoration(
            ListSpacingItemDecoration(
                DensityUtils.dp2px(
                    this,
                    0.5f
                )
            )
        )
        rv_habit_sub_project.adapter = mAdapter
        // Forwards touches so SwipeItemLayout rows can be swiped open.
        rv_habit_sub_project.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(this))

    }

    /**
     * The call order matters: initData needs the adapter from initViews, and initTopBar needs the
     * title from initData.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_record_type_list)
        initViews()
        initData()
        initTopBar()
    }


    override fun onDestroy() {
        super.onDestroy()

    }



    override fun onPause() {
        super.onPause()
    }

    /**
     * In add mode a new RecordSubType gets the type id, status 0 and the first colour in the
     * array. In edit mode the title and colour are prefilled. selectedColor starts at the entry's
     * colour and follows grid taps.
     */
    fun showAddOrEditDialog(context: Context) {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.dialog_add_record_type, null)
        val iv_dot = view.findViewById<ImageView>(R.id.iv_dot)
        val et_add_group = view.findViewById<EditText>(R.id.et_add_group)
        val rv_colors = view.findViewById<RecyclerView>(R.id.rv_colors)

        val strings = context.resources.getStringArray(R.array.new_array_colors)
        val colors = Items(strings.toList())
        var title = "添加子类型"
        if (!isEdit) {
            mRecordSubType = RecordSubType()
            mRecordSubType!!.typeId = recordType!!.typeId
            mRecordSubType!!.status = 0
            mRecordSubType!!.color = (colors[0] as String)
            mDrawableBuilder = TextDrawable.builder()
                .buildRound("", Color.parseColor(colors[0] as String))

            iv_dot.setImageDrawable(mDrawableBuilder)
        } else {
            title = "编辑"
            et_add_group.setText(mRecordSubType!!.title)
            mDrawableBuilder = TextDrawable.builder()
                .buildRound("", Color.parseColor(mRecordSubType!!.color))
            iv_dot.setImageDrawable(mDrawableBuilder)
        }
        var selectedColor = mRecordSubType!!.color
        // Seven colour swatches per row.
        rv_colors.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        val colorAdapter = MultiTypeAdapter(colors)
        colorAdapter.register(
            String::class.java,
            ColorProvider(context, ColorProvider.OnItemClickListener { position, color ->
                mDrawableBuilder = TextDrawable.builder()
                    .buildRound("", Color.parseColor(color))
                iv_dot.setImageDrawable(mDrawableBuilder)
                selectedColor = color
            })
        )

        rv_colors.adapter = colorAdapter


        MaterialDialog(context)
            .customView(view = view, scrollable = true)
            .title(text = title)
            .negativeButton(text = "取消")
            .positiveButton(text = "确定", click = {
                if (!TextUtils.isEmpty(et_add_group.text.toString().trim())) {
                    mRecordSubType!!.title = et_add_group.text.toString().trim()
                    mRecordSubType!!.color = selectedColor

                    if (isEdit) {
                        DBManager.getInstance().updateRecordSubType(mRecordSubType)
                    } else {
                        // New entries go after the listed ones: with 3 entries loaded, orderNum
                        // becomes 4.
                        mRecordSubType!!.orderNum = recordSubTypeList.size + 1
                        DBManager.getInstance().insertRecordSubType(mRecordSubType);
                    }
                    updateData()
                    isEdit = false
                    it.dismiss()
                } else {
                    toast("请输入名称")
                }


            })
            .cancelOnTouchOutside(false)
            .show()

    }


    /**
     * Reactivation sets status to 0, the same status a newly added sub-type gets. It saves the
     * entry, reloads the list and posts EventRecordSubTypeActive so any subscribers can refresh.
     */
    fun showCompleteDialog() {
        MaterialDialog(this)
            .title(text = "激活")
            .message(text = "激活后，该类型将重新显示。")
            .positiveButton(text = "确定", click = {
                mRecordSubType!!.status=0
                DBManager.getInstance().updateRecordSubType(mRecordSubType)
                updateData()
                EventBus.getDefault().post(EventRecordSubTypeActive())
                it.dismiss()
            })
            .negativeButton(text = "取消")
            .show()
    }

    /**
     * Deletes the sub-type's records, passing the id as a string, then the sub-type itself. If the
     * running timer belongs to that sub-type, TimingUtils.stopTiming stops it.
     */
    private fun showDeleteDialog() {
        MaterialDialog(this)
            .title(text = "删除")
            .message(text = "删除类型，将删除该类型下的所有记录，是否继续？")
            .positiveButton(text = "确定", click = {
                DBManager.getInstance().deleteBySubTypeId((mRecordSubType!!.id).toString())
                DBManager.getInstance().deleteRecordSubType(mRecordSubType!!.id)
                if (pm.timingSubInvestId ==mRecordSubType!!.id){
                    TimingUtils.stopTiming(pm)
                }
                updateData()
                toast("删除成功")
                it.dismiss()
            })
            .negativeButton(text = "取消")
            .show()
    }
    /**
     * Pushes the title bar below the status bar by its height, shows the activity title, and
     * closes the screen from the first click handler. The second handler does nothing.
     */
    private fun initTopBar() {

        val titleBar = findViewById<CommonTitleView>(R.id.title_bar)
        (titleBar.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin =
            getStatusBarHeight()
        titleBar.setTitle(title.toString())
        titleBar.setTitleColor(R.color.black)
        titleBar.setCLickListener(
            { finish() }
        ) {
        }
    }

    /**
     * Returns true without inflating any menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {

        return true
    }

}

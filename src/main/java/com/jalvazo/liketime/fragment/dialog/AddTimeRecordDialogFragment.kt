/*
 * onCreateView reads the arguments and sets the four time wheels and the comment from the record,
 * or from the current time. It then builds the type grid, which in turn builds the sub-type strip.
 * checkedType, an index into mRecordTypeList, and checkSubTypeId, a sub-type id or -1, are the
 * shared selection state: the grid listeners change them and save reads them. save validates the
 * span, writes through DBManager, clears the stored stamps for from 2, announces the change
 * through notifyRecordChange, and then closes.
 */
package com.jalvazo.liketime.fragment.dialog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvazo.liketime.R
import com.jalvazo.liketime.data.Constants
import com.jalvazo.liketime.db.dbhelper.DBManager
import com.jalvazo.liketime.domain.Record
import com.jalvazo.liketime.domain.RecordSubType
import com.jalvazo.liketime.domain.RecordType
import com.jalvazo.liketime.event.EventStartEndRecordAdd
import com.jalvazo.liketime.event.time.EventRecordChange
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.provider.RecordSubTypeProvider
import com.jalvazo.liketime.provider.RecordTypeProvider
import com.jalvazo.liketime.utils.StringUtils
import com.jalvazo.liketime.view.ArrayWheelAdapter
import com.jalvazo.liketime.view.WheelView
import com.jalvazo.liketime.widget.WidgetUpdateHelper
import com.eldalin.base.extentions.toast
import java.util.Calendar
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import org.greenrobot.eventbus.EventBus

/**
 * The time record form: type, sub type, start and end time of one day, comment. Shown as a bottom
 * sheet in fast mode, or put into AddRecordActivity / EditRecordActivity as a plain fragment.
 * from: 0 fills an empty span of the timeline, 1 adds a new record, 2 saves the start/end stamps.
 * A record that has a recordId is edited in place.
 */
class AddTimeRecordDialogFragment : BottomSheetDialogFragment() {
    /**
     * Stays 1 when the arguments lack FROM, because of the default given to getInt below.
     */
    private var from = 1
    private var year = 0
    private var month = 0
    private var day = 0
    private var record: Record? = null
    /**
     * An index into mRecordTypeList, not a typeId, so it is only valid against the list loaded in
     * initRecordTypeGrid.
     */
    private var checkedType = 0
    /**
     * -1 means no sub type; save stores that as a null subTypeId.
     */
    private var checkSubTypeId = -1L
    private lateinit var mRecordTypeList: MutableList<RecordType>
    private lateinit var rootView: View
    private lateinit var startHour: WheelView
    private lateinit var startMinute: WheelView
    private lateinit var endHour: WheelView
    private lateinit var endMinute: WheelView
    /**
     * Lazy because requireContext only works once the fragment is attached.
     */
    private val pm: PreferenceManager by lazy { PreferenceManager(requireContext()) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_dialog_add_time_record, container, false)
        requireArguments().let {
            from = it.getInt(FROM, 1)
            year = it.getInt(YEAR)
            month = it.getInt(MONTH)
            day = it.getInt(DAY)
            record = it.getSerializable(RECORD) as Record?
        }
        rootView.findViewById<TextView>(R.id.tv_date).text = StringUtils.makeYearMonthDayString(year, month, day)
        val now = Calendar.getInstance()
        // setWheels later uses the parsed number as the wheel index, so this round-trips only if
        // each array entry parses back to its own index.
        val nowTime = Constants.hourArray[now.get(Calendar.HOUR_OF_DAY)] + ":" + Constants.miniArray[now.get(Calendar.MINUTE)]
        // The end hour wheel also offers 24, so a span can end at midnight ("24:00").
        startHour = initWheel(R.id.start_hour_wheel, Constants.hourArray, "时")
        startMinute = initWheel(R.id.start_minute_wheel, Constants.miniArray, "分")
        // Appending "24" keeps indexes 0 to 23 unchanged and puts 24 at index 24, which matches
        // what setWheels and timeOf assume.
        endHour = initWheel(R.id.end_hour_wheel, arrayOf(*Constants.hourArray, "24"), "时")
        endMinute = initWheel(R.id.end_minute_wheel, Constants.miniArray, "分")
        // Expects "H:M" text; a stored time without a colon or with non-digits throws inside
        // setWheels.
        setWheels(startHour, startMinute, record?.startTime ?: nowTime)
        setWheels(endHour, endMinute, record?.endTime ?: nowTime)
        rootView.findViewById<EditText>(R.id.et_comment).setText(record?.comment ?: "")
        // subTypeId is stored as text; a null or non-numeric value leaves -1, so the first sub
        // type gets picked later.
        record?.subTypeId?.toLongOrNull()?.let { checkSubTypeId = it }
        initRecordTypeGrid()
        rootView.findViewById<View>(R.id.btn_save).setOnClickListener { save() }
        return rootView
    }

    private fun initWheel(id: Int, values: Array<String>, label: String): WheelView {
        val wheel = rootView.findViewById<WheelView>(id)
        wheel.setLabel(label)
        wheel.setAdapter(ArrayWheelAdapter(values, 2))
        wheel.setVisibleItems(3)
        return wheel
    }

    private fun setWheels(hour: WheelView, minute: WheelView, time: String) {
        val parts = time.split(":")
        hour.currentItem = parts[0].toInt()
        minute.currentItem = parts[1].toInt()
    }

    private fun timeOf(hour: WheelView, minute: WheelView): String {
        // 24 is only valid as 24:00.
        val m = if (hour.currentItem == 24) 0 else minute.currentItem
        // Examples: hour 24 with minute 30 gives "24:00", and hour 9 with minute 5 gives "09:05".
        return String.format("%02d:%02d", hour.currentItem, m)
    }

    private fun initRecordTypeGrid() {
        // Only active types are listed, so a record whose type is not among them falls back to
        // index 0, the first listed type.
        mRecordTypeList = DBManager.getInstance().activeRecordTypes
        record?.let { r ->
            val index = mRecordTypeList.indexOfFirst { it.typeId == r.typeId }
            if (index >= 0) checkedType = index
        }
        val adapter = MultiTypeAdapter()
        val provider = RecordTypeProvider(context, checkedType)
        provider.setOnItemSelectListener { position ->
            checkedType = position
            checkSubTypeId = -1
            // Redraws the whole grid so that the highlight moves to the new position.
            adapter.notifyDataSetChanged()
            initRecordSubType()
        }
        adapter.register(RecordType::class.java, provider)
        adapter.items = Items(mRecordTypeList)
        val rv = rootView.findViewById<RecyclerView>(R.id.rv_record_type)
        rv.layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
        rv.adapter = adapter
        initRecordSubType()
    }

    private fun initRecordSubType() {
        val llSubType = rootView.findViewById<View>(R.id.ll_subtype)
        // Without types nothing is built, and save refuses to continue.
        if (mRecordTypeList.isEmpty()) return
        val recordSubTypes: List<RecordSubType> =
            DBManager.getInstance().getActiveRecordSubTypes(mRecordTypeList[checkedType].typeId)
        if (recordSubTypes.isEmpty()) {
            checkSubTypeId = -1
            llSubType.visibility = View.GONE
            return
        }
        llSubType.visibility = View.VISIBLE
        // Keeps the current sub type only if it belongs to this type. Example: id 7 is not in the
        // list, so position 0 is used and checkSubTypeId becomes that item's id; a type that has
        // sub types therefore always has one selected.
        var position = recordSubTypes.indexOfFirst { it.id == checkSubTypeId }
        if (position < 0) position = 0
        checkSubTypeId = recordSubTypes[position].id
        val adapter = MultiTypeAdapter()
        val provider = RecordSubTypeProvider(context, position)
        provider.setOnItemSelectLisener {
            // The index is read against the same list the adapter shows, captured when the strip
            // was built.
            checkSubTypeId = recordSubTypes[it].id
            adapter.notifyDataSetChanged()
        }
        adapter.register(RecordSubType::class.java, provider)
        adapter.items = Items(recordSubTypes)
        val rv = rootView.findViewById<RecyclerView>(R.id.rv_record_subtype)
        // One row scrolling sideways.
        rv.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
        rv.adapter = adapter
    }

    private fun save() {
        if (mRecordTypeList.isEmpty()) {
            toast("请先添加时间分类")
            return
        }
        val startTime = timeOf(startHour, startMinute)
        val endTime = timeOf(endHour, endMinute)
        // Any span that StringUtils.getInterval does not rate as positive is refused before
        // anything is written.
        if (StringUtils.getInterval(startTime, endTime) <= 0) {
            toast("结束时间要晚于开始时间")
            return
        }
        // A record passed in without a recordId is replaced by a new Record, so only the fields
        // set below are saved; a record with a recordId is updated in place.
        val r = record?.takeIf { it.recordId != null } ?: Record()
        r.year = year
        r.month = month
        r.day = day
        r.typeId = mRecordTypeList[checkedType].typeId
        // Turns the -1 placeholder back into a null subTypeId.
        r.subTypeId = if (checkSubTypeId != -1L) checkSubTypeId.toString() else null
        r.startTime = startTime
        r.endTime = endTime
        r.comment = rootView.findViewById<EditText>(R.id.et_comment).text.toString().trim()
        if (r.recordId != null) {
            DBManager.getInstance().updateRecord(r)
        } else {
            DBManager.getInstance().insertRecord(r)
        }
        if (from == 2) {
            // The stamps are used up once their record is saved.
            pm.startTime = ""
            // Posted after the stamps are cleared, so subscribers see them empty.
            EventBus.getDefault().post(EventStartEndRecordAdd())
        }
        // Runs after the database write so every listener reloads data that already includes this
        // record.
        notifyRecordChange(requireContext())
        close()
    }

    private fun close() {
        // showsDialog tells the bottom-sheet use apart from being embedded in an activity, which
        // is finished instead.
        if (showsDialog) dismiss() else requireActivity().finish()
    }

    companion object {
        private const val FROM = "from"
        private const val YEAR = "year"
        private const val MONTH = "month"
        private const val DAY = "day"
        private const val RECORD = "record"

        fun newInstance(from: Int, year: Int, month: Int, day: Int, record: Record?): AddTimeRecordDialogFragment {
            return AddTimeRecordDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(FROM, from)
                    putInt(YEAR, year)
                    putInt(MONTH, month)
                    putInt(DAY, day)
                    // Stores the record as Serializable, so Record must implement Serializable for
                    // this to work.
                    putSerializable(RECORD, record)
                }
            }
        }

        /** Tells the overview, the timeline, the targets and the widget that the records changed. */
        fun notifyRecordChange(context: Context) {
            // An implicit broadcast with a fixed action string; any receiver registered for that
            // action refreshes.
            context.sendBroadcast(Intent("com.linsen.itime.BROADCAST_ACTION_RECORD_CHANGE"))
            EventBus.getDefault().post(EventRecordChange())
            // Called after the broadcast and the EventBus post, so the home-screen widget redraws
            // from the same saved data.
            WidgetUpdateHelper.updateWidget(context)
        }
    }
}

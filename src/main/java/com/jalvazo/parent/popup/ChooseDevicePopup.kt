/*
 * Shows an attached list of ParentChildInfo entries and lets the user pick one as the current
 * device. A tap passes the previously stored device id to onLastDevice, stores the tapped entry's
 * UserId as currentDevice, moves the adapter's highlight, calls onRefresh and closes the popup.
 */
package com.jalvazo.parent.popup

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.core.AttachPopupView
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.ChooseDevicePopupAdapter
import com.jalvazo.parent.listspacing.ListSpacingVer
import com.eldalin.base.extentions.NoNullSp
import com.eldalin.base.extentions.dp2px

class ChooseDevicePopup(
    context: Context,
    private val curDevice: Long,
    val list: List<ParentChildInfo>,
    val onLastDevice: (Long) -> Unit,
    val onRefresh: () -> Unit
) : AttachPopupView(context) {
    /**
     * Delegated property keyed "current_device" with a 0L default. It is separate from the
     * curDevice parameter, which only sets the adapter's starting selection.
     */
    private var currentDevice: Long by NoNullSp({ "current_device" }, Long::class.javaObjectType, 0L)

    override fun getImplLayoutId(): Int {
        return R.layout.popup_choose_device
    }

    override fun onCreate() {
        super.onCreate()

        val rvList = findViewById<RecyclerView>(R.id.rcl_device)
        val mAdapter = ChooseDevicePopupAdapter(curDevice)
        mAdapter.setOnItemClickListener { _, _, position ->
            if(position < 0){
                return@setOnItemClickListener
            }
            // This runs before the assignment below, so the callback gets the old id and not the
            // tapped one.
            onLastDevice.invoke(currentDevice)
            currentDevice = list[position].UserId
            mAdapter.curDevice = currentDevice
            mAdapter.notifyDataSetChanged()
            onRefresh.invoke()
            dismiss()
        }

        mAdapter.setNewInstance(list.toMutableList())
        rvList.adapter = mAdapter
        rvList.layoutManager = LinearLayoutManager(context)
        rvList.addItemDecoration(ListSpacingVer(dp2px(10f)))
    }
}

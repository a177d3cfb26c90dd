/*
 * Shows a vertical list of device types, and opens the add-device screen only when the entry named
 * "学生手表" is tapped. The fixed list in data is given to DeviceChooseAdapter, and the click listener
 * also reads it by position, so both rely on the same order. initView sets up the title bar first,
 * then wires the click listener, layout manager and spacing before the list reaches the adapter.
 */
package com.jalvazo.parent.fragment.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.DeviceChooseAdapter
import com.jalvazo.parent.data.DeviceType
import com.jalvazo.parent.databinding.FragmentDeviceChooseBinding
import com.jalvazo.parent.listspacing.ListSpacingItemBottom
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.getStatusBarHeight
import com.eldalin.base.view.base.BaseFragment

class DeviceChooseFragment: BaseFragment() {

    companion object {
        fun newInstance(): DeviceChooseFragment {
            val args = Bundle()
            val fragment = DeviceChooseFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mBinding: FragmentDeviceChooseBinding

    /**
     * The third argument is true only for the first entry, and every entry carries a mipmap icon.
     */
    private val data = arrayListOf(
        DeviceType("学生手表", R.mipmap.ic_watch, true),
            DeviceType("学生手机", R.mipmap.ic_phone, false),
            DeviceType("学生手环", R.mipmap.ic_wristband, false),
            DeviceType("学生电视", R.mipmap.ic_tv, false),
            DeviceType("学生平板", R.mipmap.ic_pad, false),
            DeviceType("学生电子书", R.mipmap.ic_ebook, false)
    )

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_choose
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        initTopBar()
        val adapter = DeviceChooseAdapter()
        // Only taps on views with the id efl_layout reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.efl_layout)
        adapter.setOnItemChildClickListener { _, _, position->
            if (position < 0) {
                return@setOnItemChildClickListener
            }
            // The match is on the name text, not the position, and tapping any other entry does
            // nothing.
            if (data[position].name == "学生手表") {
                startAnotherTopFragmentWithPop(DeviceAddFragment.newInstance())
            }
        }
        mBinding.rclDeviceType.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mBinding.rclDeviceType.adapter = adapter
        // 11 dp is converted to pixels and used as the bottom spacing for each item.
        val listSpacingItemBottom = ListSpacingItemBottom(11f.dp2px())
        mBinding.rclDeviceType.addItemDecoration(listSpacingItemBottom)
        adapter.setNewInstance(data)
    }

    private fun initTopBar() {
        //沉浸式布局 StatusBar占位
        val hasStatusBar = (mBinding.titleBar.layoutParams as ViewGroup.MarginLayoutParams)
        // The title bar is moved down by the status bar height so the immersive layout does not
        // draw it under the status bar; this edits the title bar's existing layout params in
        // place.
        hasStatusBar.topMargin = getStatusBarHeight()
        mBinding.titleBar.setTitle("选择设备类型")
        mBinding.titleBar.setTitleColor(R.color.black)
        // The first callback pops this fragment, and no second callback is given.
        mBinding.titleBar.setCLickListener({
            pop()
        }, null)
    }
}

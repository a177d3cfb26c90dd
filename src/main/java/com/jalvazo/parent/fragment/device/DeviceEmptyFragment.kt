/*
 * Placeholder screen for when no device is shown, with one button that leads either to device-type
 * selection or to login. The login state is read when the button is clicked, not when the view is
 * built, so a user who has logged in elsewhere reaches the selection screen on their next tap.
 */
package com.jalvazo.parent.fragment.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.jalvazo.parent.R
import com.jalvazo.parent.activity.LoginActivity
import com.jalvazo.parent.databinding.FragmentEmptyDeviceBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.view.base.BaseFragment

class DeviceEmptyFragment: BaseFragment() {

    companion object {
        fun newInstance(): DeviceEmptyFragment {
            val args = Bundle()
            val fragment = DeviceEmptyFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var mBinding:FragmentEmptyDeviceBinding
    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        // The debounced click keeps rapid repeated taps from opening the next screen more than
        // once.
        mBinding.etvBind.onClickDebounced {
            if (ApiClientManager.isLogin()) {
                startAnotherTopFragment(DeviceChooseFragment.newInstance())
            }else{
                // A logged-out user is sent to LoginActivity, and no fragment is started.
                LoginActivity.launch(requireContext())
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_empty_device
    }
}

/*
 * Container screen that chooses which child fragment fills container_id: the empty-device
 * placeholder or DeviceFragment with the list of children. simpleMVP builds a DeviceMainPresent
 * and registers this fragment as its observer, so loaded data comes back through onChanged.
 * simpleMVP must run before any refresh call because presenter is lateinit. Event-bus messages
 * named refresh_device_info, login and logout act only when their value is true, and either reload
 * the data or swap in the placeholder.
 */
package com.jalvazo.parent.fragment.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.databinding.DefaultLoadingRootBinding
import com.jalvazo.parent.manager.ApiClientManager
import com.jalvazo.parent.presenter.DeviceMainPresent
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.Log
import com.eldalin.base.view.base.BaseFragment

class DeviceMainFragment : BaseFragment(), Observer<Any> {

    private lateinit var presenter:DeviceMainPresent

    private lateinit var mBinding: DefaultLoadingRootBinding

    override fun getLayoutId(): Int {
        return R.layout.default_loading_root
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // The loading indicator shows as soon as the layout is inflated. The presenter receives
        // this same view, and the logged-out branch below replaces it with content.
        mBinding.loadingView.showLoading()
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        simpleMVP()
        if (ApiClientManager.isLogin()) {
            presenter.refresh()
        }else {
            // When logged out, no request is made, so the loading state is cleared here before the
            // placeholder is loaded.
            mBinding.loadingView.showContent(true)
            loadRootFragment(R.id.container_id, DeviceEmptyFragment.newInstance())
        }
        LiveEventBus.get().with("refresh_device_info", Boolean::class.java).observe(this) {
            if (it == true) {
                presenter.refresh()
            }
        }
        LiveEventBus.get().with("login", Boolean::class.java).observe(this) {
            if (it == true) {
                presenter.refresh()
            }
        }
        LiveEventBus.get().with("logout", Boolean::class.java).observe(this) {
            if (it == true) {
                // The login state is checked again, so a logout message that arrives while a
                // session is still active does not replace the current content.
                if(!ApiClientManager.isLogin())
                loadRootFragment(R.id.container_id, DeviceEmptyFragment.newInstance())
            }
        }
    }

    private fun simpleMVP() {
        presenter = DeviceMainPresent(this, mBinding.loadingView)
        presenter.observe(this)
    }

    override fun onChanged(value: Any?) {
         try {
             // Anything that is not a List is ignored. An empty list loads the placeholder, and a
             // non-empty list is checked by its first element only before it is handed to
             // DeviceFragment.
             if (value is List<*>) {
                 if (value.isEmpty()) {
                     loadRootFragment(R.id.container_id, DeviceEmptyFragment.newInstance())
                     return
                 }
                 if (value[0] is ParentChildInfo) {
                     loadRootFragment(R.id.container_id, DeviceFragment.newInstance(value as List<ParentChildInfo>))
                 }
             }
        }catch (e:Exception){
            // An exception from the cast or from loading the fragment is logged and does not crash
            // the fragment.
            Log.loge(e)
        }
    }
}

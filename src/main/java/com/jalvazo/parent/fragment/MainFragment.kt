/*
 * Hosts a bottom tab bar whose tabs switch between child pages stacked in one container. The tab
 * list is chosen once, on first use, from the channel check: three tabs in gray mode, otherwise
 * six. That same list drives the tab bar, the child fragments and the lookups by tab id. initView
 * must run after getRootView, because building the navigation controller reads the binding.
 * Picking a tab shows its fragment, and re-tapping it or switching through the "change_radio" bus
 * event posts "refresh_current".
 */
package com.jalvazo.parent.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import com.jalvazo.parent.R
import com.jalvazo.parent.activity.MainActivity
import com.jalvazo.parent.data.BottomTabItemBean
import com.jalvazo.parent.databinding.FragmentMainBinding
import com.jalvazo.parent.manager.ChannelManager
import com.jalvazo.parent.manager.HomePageNavigationController
import com.jalvazo.parent.presenter.MainPresenter
import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.postDelayed
import com.eldalin.base.view.base.BaseFragment

import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.listener.OnTabItemSelectedListener
import me.yokeyword.fragmentation.ISupportFragment

class MainFragment : BaseFragment(), OnTabItemSelectedListener, Observer<Any?> {
    private lateinit var mBinding: FragmentMainBinding

    /**
     * Built on first access, so a later change in the gray check does not change the tabs this
     * instance shows.
     */
    private val showingTabItems: List<BottomTabItemBean> by lazy {
        val menusAll = if (ChannelManager.isGray()) {
            arrayListOf(
                "time" to "时间",
                "target" to "目标",
                "mine" to "我的"
            )
        } else {
            arrayListOf(
                "home" to "首页",
                "device" to "设备",
                "mine" to "我的",
                "time" to "时间",
                "target" to "目标",
                "memo" to "记录",
            )
        }
        HomePageNavigationController.getBottomTabItemBeans(menusAll).toMutableList()
    }

    /**
     * Reads mBinding.bottomTab, so the first access must come after getRootView has set mBinding;
     * setupMaterialBottomTabs is that first access.
     */
    private val navigationController: NavigationController by lazy {
        HomePageNavigationController.getNavigationController(
            requireContext(),
            mBinding.bottomTab,
            showingTabItems
        )
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        mBinding =
            DataBindingUtil.inflate(
                inflater,
                getLayoutId(),
                container,
                false
            )
        return mBinding.root
    }

    /**
     * setupMaterialBottomTabs builds the controller and adds the listener before setupFragment
     * loads the pages and selects the default tab.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        simpleMVP()
        setupMaterialBottomTabs()
        setupFragment()
        registerReceiver()
    }

    private fun simpleMVP() {
        val activity = requireActivity()
        // Only a MainActivity host has the presenter; under any other activity this fragment is
        // not subscribed to it.
        if(activity is MainActivity) activity.mainPresenter.observe(this)
    }

    private fun registerReceiver() {
        // The payload is a tab id, and null is ignored. An id missing from the current list, such
        // as "home" while gray mode shows three tabs, falls back to the default tab.
        LiveEventBus.get().with("change_radio", String::class.java).observe(this) {
            if (it == null) return@observe
            val page = showingTabItems.find { item ->
                item.idName == it
            }

            if (page == null) {
                navigationController.setSelect(defaultIndex)
            } else {
                navigationController.setSelect(page.sortIndex)
            }

            // Waits one second after the selection above before asking the current page to
            // refresh.
            postDelayed(1000L) {
                LiveEventBus.get().with("refresh_current", Boolean::class.java).post(true)
            }
        }
    }

    private fun setupMaterialBottomTabs() {
        navigationController.addTabItemSelectedListener(this)
    }

    private fun setupFragment() {
        // Every tab's fragment is loaded at once; index chooses which one starts visible, here 0,
        // the first in the list.
        val fragments = showingTabItems.map { it.fragment }.toTypedArray()
        try {
            val index = defaultIndex
            loadMultipleRootFragment(
                R.id.f_container,
                index,
                *fragments
            )
            navigationController.setSelect(index)
        } catch (e: Exception) {
            e.loge()
        }
    }


    /**
     * index is a position in showingTabItems, and the container switches to that item's fragment.
     */
    override fun onSelected(index: Int, old: Int) {
        val item = showingTabItems[index]

        when (item.idName) {
            "home" -> {
            }
            "mine" -> {
            }
        }
        showHideFragment(item.fragment as ISupportFragment)
    }

    /**
     * Tapping the tab that is already selected refreshes its page instead of switching.
     */
    override fun onRepeat(index: Int) {
        //当前页面
        LiveEventBus.get().with("refresh_current", Boolean::class.java).post(true)
    }

    override fun onChanged(t: Any?) {

    }

    override fun getLayoutId() = R.layout.fragment_main

    /**
     * A getter that always yields 0.
     */
    private val defaultIndex get() = 0

    companion object {
        fun newInstance(): MainFragment {
            // The arguments bundle is empty, but setting it means arguments is not null.
            val args = Bundle()
            val fragment = MainFragment()
            fragment.arguments = args
            return fragment
        }
    }
}

// MainPresenter takes an Observer<Any>; one that accepts Any? takes every value it gets too.
@Suppress("UNCHECKED_CAST")
private fun MainPresenter.observe(observer: Observer<Any?>) = observe(observer as Observer<Any>)

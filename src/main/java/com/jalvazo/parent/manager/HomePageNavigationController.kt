/*
 * Builds the home page's bottom tab bar from tab descriptors keyed by id names. Two lookup tables
 * share the same six keys: one gives a tab's unchecked and checked icons, the other the fragment
 * class opened for it. getBottomTabItemBeans turns (id name, label) pairs into beans, dropping ids
 * missing from either table and creating one fragment per kept id. getNavigationController then
 * adds one tab item per bean whose id has icons, in list order.
 */
package com.jalvazo.parent.manager

import android.content.Context
import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.jalvazo.liketime.fragment.first.HomeMemoFragment
import com.jalvazo.liketime.fragment.first.TimeFragment
import com.jalvazo.liketime.fragment.first.TodoTargetFragment
import com.jalvazo.parent.R
import com.jalvazo.parent.data.BottomTabItemBean
import com.jalvazo.parent.fragment.HomeFragment
import com.jalvazo.parent.fragment.MineFragment
import com.jalvazo.parent.fragment.device.DeviceMainFragment
import com.eldalin.base.manager.ActivityStackManager
import com.eldalin.base.view.base.BaseFragment
import me.majiajie.pagerbottomtabstrip.NavigationController
import me.majiajie.pagerbottomtabstrip.PageNavigationView
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem
import me.majiajie.pagerbottomtabstrip.item.NormalItemView

object HomePageNavigationController {

    /**
     * Pair.first is the unchecked icon and Pair.second the checked icon; typed as a read-only Map
     * so it cannot be changed through this property.
     */
    private val idNameToR: Map<String, Pair<Int, Int>> by lazy {
        mutableMapOf(
            "home" to Pair(
                R.mipmap.icon_tab_home_uncheck,
                R.mipmap.icon_tab_home_checked
            ),
            "mine" to Pair(
                R.mipmap.icon_tab_mine_uncheck, R.mipmap.icon_tab_mine_checked
            ),
            "device" to Pair(
                R.mipmap.icon_tab_device_uncheck, R.mipmap.icon_tab_device_checked
            ),
            "target" to Pair(
                R.mipmap.icon_tab_target_uncheck, R.mipmap.icon_tab_target_checked
            ),
            "time" to Pair(
                R.mipmap.icon_tab_time_uncheck, R.mipmap.icon_tab_time_checked
            ),
            "memo" to Pair(
                R.mipmap.icon_tab_memo_uncheck, R.mipmap.icon_tab_memo_checked
            )
        )
    }

    /**
     * Built eagerly when the object is first used; every key here must also be in idNameToR, or
     * mapContainsFragmentAndR drops it.
     */
    private val firstFragmentMaps = mapOf<String, Class<BaseFragment>>(
        "home" to getHomeFragment(),
        "mine" to getMineFragment(),
        "device" to getDeviceFragment(),
        "target" to getTargetFragment(),
        "time" to getTimeFragment(),
        "memo" to getMemoFragment()
    )

    /**
     * Java generics are invariant, so a subclass's Class is not a Class<BaseFragment>; the
     * unchecked cast lets one map hold all six fragment types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun getDeviceFragment(): Class<BaseFragment> = DeviceMainFragment::class.java as Class<BaseFragment>
    @Suppress("UNCHECKED_CAST")
    private fun getHomeFragment(): Class<BaseFragment> = HomeFragment::class.java as Class<BaseFragment>
    @Suppress("UNCHECKED_CAST")
    private fun getMemoFragment(): Class<BaseFragment> = HomeMemoFragment::class.java as Class<BaseFragment>
    @Suppress("UNCHECKED_CAST")
    private fun getMineFragment(): Class<BaseFragment> = MineFragment::class.java as Class<BaseFragment>
    @Suppress("UNCHECKED_CAST")
    private fun getTargetFragment(): Class<BaseFragment> = TodoTargetFragment::class.java as Class<BaseFragment>
    @Suppress("UNCHECKED_CAST")
    private fun getTimeFragment(): Class<BaseFragment> = TimeFragment::class.java as Class<BaseFragment>

    private fun newItem(
        @DrawableRes normalResId: Int,
        @DrawableRes selectedResId: Int,
        text: String,
        textDefaultColor: Int,
        textCheckedColor: Int
    ): BaseTabItem {
        // The view is created with the application context from ActivityStackManager, not with the
        // caller's context.
        val normalItemView = NormalItemView(ActivityStackManager.getApplicationContext())
        normalItemView.initialize(normalResId, selectedResId, text)
        normalItemView.setTextDefaultColor(textDefaultColor)
        normalItemView.setTextCheckedColor(textCheckedColor)
        return normalItemView
    }

    private fun getFirstFragmentInstance(fragmentName: String): BaseFragment {
        // newInstance creates the fragment by reflection, so each mapped class needs a public
        // no-argument constructor. An unknown name throws, but the only caller filters names
        // through mapContainsFragmentAndR first.
        val baseFragment =
            firstFragmentMaps[fragmentName]?.newInstance() ?: throw IllegalStateException("")
        val bundle = Bundle()
        // A new Bundle replaces any existing arguments and marks the fragment as a first-level tab
        // page.
        bundle.putBoolean("is_first_fragment", true)
        baseFragment.arguments = bundle
        return baseFragment
    }

    private fun mapContainsFragmentAndR(id: String) =
        idNameToR.containsKey(id) && firstFragmentMaps.containsKey(id)

    fun getNavigationController(
        context: Context,
        pageView: PageNavigationView,
        tabItems: List<BottomTabItemBean>
    ) : NavigationController {
        // Checked text here is black, while getNewItem uses subject_color for the same state.
        val textDefaultColor = ContextCompat.getColor(context, R.color.uncheck_color)
        val textCheckedColor = ContextCompat.getColor(context, R.color.black)
        val customBuilder = pageView.custom()
        tabItems.forEach {
            // Beans whose idName has no icons are skipped without error, so the bar can have fewer
            // tabs than tabItems.
            if (idNameToR.containsKey(it.idName)) {
                idNameToR[it.idName]?.let { it1 ->
                    val item = newItem(
                        it1.first,
                        it1.second,
                        it.showName,
                        textDefaultColor,
                        textCheckedColor
                    )
                    customBuilder.addItem(item)
                }
            }
        }
        return customBuilder.build()
    }

    fun getNewItem(
        context: Context,
        idName: String,
        text: String
    ): BaseTabItem? {
        // Ids without icons give null instead of an item.
        if (!idNameToR.containsKey(idName))
            return null
        val textDefaultColor = ContextCompat.getColor(context, R.color.uncheck_color)
        val textCheckedColor = ContextCompat.getColor(context, R.color.subject_color)
        idNameToR[idName]?.let { it1 ->
            return newItem(
                it1.first,
                it1.second,
                text,
                textDefaultColor,
                textCheckedColor
            )
        } ?: return null
    }

    fun getBottomTabItemBeans(list:List<Pair<String, String>>):List<BottomTabItemBean> {
        // Indices are assigned after filtering, so they stay contiguous:
        // [("home","Home"),("foo","Foo"),("mine","Me")] drops "foo" and yields home at 0 and mine
        // at 1.
        return list.filter {
            mapContainsFragmentAndR(it.first)
        }.mapIndexed { index, item ->
            BottomTabItemBean(
                getFirstFragmentInstance(item.first),
                item.first,
                item.second, index
            )
        }
    }


}

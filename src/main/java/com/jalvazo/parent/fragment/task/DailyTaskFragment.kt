/*
 * Shows a two-page tabbed screen: the root is inflated with a loading view showing, then initView
 * switches to content and wires a tab indicator to a ViewPager. The indicator's tabs come from
 * titles and are bound to the pager through ViewPagerHelper, while a page-change listener also
 * forwards scroll events to it. The pager's adapter builds one TextView per entry in content.
 * getRootView must run before initView, because mBinding is only set there. newInstance packs a
 * ParentChildInfo into the arguments under KID_INFO.
 */
package com.jalvazo.parent.fragment.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.jalvazo.apiclient.apis.kid.swaggertool.models.ParentChildInfo
import com.jalvazo.parent.R
import com.jalvazo.parent.adapter.MagicIndicatorAdapter
import com.jalvazo.parent.databinding.FragmentDailyTaskBinding
import com.jalvazo.parent.view.MyCommonNavigator
import com.eldalin.base.extentions.onClickDebounced
import com.eldalin.base.view.base.BaseFragment

import net.lucode.hackware.magicindicator.ViewPagerHelper

class DailyTaskFragment : BaseFragment() {
    companion object {
        const val KID_INFO = "kid_info"

        /**
         * The info is parcelled into the arguments Bundle under KID_INFO.
         */
        fun newInstance(info: ParentChildInfo): DailyTaskFragment {
            val args = Bundle()
            args.putParcelable(KID_INFO, info)
            val fragment = DailyTaskFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_daily_task

    private lateinit var mBinding: FragmentDailyTaskBinding

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View? {
        // The view is inflated with attachToRoot false, so the binding's root is returned
        // unattached; the lateinit mBinding is set here and is used by initView.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        mBinding.loadingView.showLoading()
        return mBinding.root
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        mBinding.loadingView.showContent(true)
        mBinding.eivBack.onClickDebounced { pop() }
        // The indicator is set up before the pager gets its adapter; both rely on titles and
        // content being paired by index.
        setMagicIndicator()
        initSmartPlanViewPager()
    }

    /**
     * getPageTitle reads titles[position] for every position below content.size, so titles must
     * have at least as many entries as content.
     */
    val titles = arrayListOf("标题1", "标题2")
    val content = arrayListOf("标题1的内容", "标题2的内容")

    private fun setMagicIndicator() {
        val commonNavigator = MyCommonNavigator(requireContext())
        commonNavigator.adapter = MagicIndicatorAdapter(titles, mBinding.viewpager)
        commonNavigator.setAdjustMode(true)
        mBinding.indicator.setNavigator(commonNavigator)
        ViewPagerHelper.bind(mBinding.indicator, mBinding.viewpager)
    }

    private fun initSmartPlanViewPager() {
        // A limit equal to the page count keeps every page alive; with 2 pages the limit is 2, so
        // neither page is ever released.
        mBinding.viewpager.offscreenPageLimit = content.size
        mBinding.viewpager.adapter = null
        mBinding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                mBinding.indicator.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                mBinding.indicator.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                mBinding.indicator.onPageScrollStateChanged(state)
            }
        })
        mBinding.viewpager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = content.size
            // Each page object is the TextView itself, so an identity comparison matches a view to
            // its page.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val textView = TextView(requireContext())
                textView.text = content[position]
                container.addView(textView)
                return textView
            }

            override fun getPageTitle(position: Int): CharSequence = titles[position]
            // POSITION_NONE makes every page count as changed, so notifyDataSetChanged rebuilds
            // all pages.
            override fun getItemPosition(`object`: Any): Int = POSITION_NONE
        }
    }

}

/*
 * Hosts a three-page ViewPager (overview, timeline, statistics) under a MagicIndicator tab bar and
 * switches the top toolbar's controls to match the selected page. initView sets up the pager, then
 * the tab bar, then the toolbar click listeners, and schedules a delayed auto-morning action.
 * currentTab is written by the pager's page-change listener and read by every toolbar click
 * handler, so it decides which popup menu opens. Menu choices either start screens, call into the
 * live child fragment, or write a PreferenceManager value and post an EventBus event for the child
 * pages to react to.
 */
package com.jalvazo.liketime.fragment.first

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.PopupMenu
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.jalvazo.liketime.R
import com.jalvazo.liketime.adapter.FragmentAdapter
import com.jalvazo.liketime.event.EventAcccumulateTypeChange
import com.jalvazo.liketime.event.EventHomeTabChange
import com.jalvazo.liketime.event.EventTimeLineConfig
import com.jalvazo.liketime.event.EventTimelineTypeChange
import com.jalvazo.liketime.fragment.second.AccumulateFragment
import com.jalvazo.liketime.fragment.second.OverviewFragment
import com.jalvazo.liketime.fragment.second.TimeLineFragment
import com.jalvazo.liketime.manager.ActionRecordManager
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.ui.dialy.NoteListActivity
import com.jalvazo.liketime.ui.morning.MorningAnalysisActivity
import com.jalvazo.liketime.ui.time.FlipClockActivity
import com.jalvazo.liketime.utils.BarUtils
import com.jalvazo.liketime.utils.UiHandler
import com.jalvazo.liketime.view.CommonPagerIndicator
import com.eldalin.base.extentions.getDrawable
import com.eldalin.base.view.base.BaseFragment

import java.util.Calendar

import kotlinx.android.synthetic.main.fragment_time.*

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

import org.greenrobot.eventbus.EventBus

class TimeFragment : BaseFragment() {

    //工厂方法
    companion object {
        /**
         * Gives the fragment an empty arguments bundle, so code that reads arguments later finds a
         * bundle rather than null.
         */
        fun newInstance(): TimeFragment {
            val fragment = TimeFragment()
            fragment.arguments = Bundle()
            return fragment
        }

        fun newFirstInstance(): TimeFragment {
            val fragment = TimeFragment()
            fragment.arguments = Bundle().apply {
                // The flag is stored only in the arguments bundle, so any reader must use exactly
                // this key string.
                putBoolean("is_first_fragment", true)
            }
            return fragment
        }
    }

    /**
     * Set by the adapter factory when the pager builds each page, and null until then; the menu
     * handlers use safe calls, so share and report actions do nothing before the page exists.
     */
    private var timeLineFragment: TimeLineFragment? = null
    private var overviewFragment: OverviewFragment? = null
    private var accumulateFragment: AccumulateFragment? = null
    /**
     * Pager index 0 to 2, in the same order as titleDataList, which drives both the toolbar layout
     * and which popup menu opens.
     */
    var currentTab = 0

    /**
     * Lazy because requireContext() throws before the fragment is attached; the first access must
     * come after attach, and all accesses in this class are in view setup or in callbacks that run
     * after it.
     */
    val pm: PreferenceManager by lazy {
        PreferenceManager(requireContext())
    }

    //Kotlin的懒加载
    val titleDataList: ArrayList<String> by lazy {
        // These strings also act as keys in the adapter factory's when, so a title renamed here
        // but not there falls into its else branch, which builds an OverviewFragment that no field
        // holds.
        arrayListOf("概览", "时间轴", "统计")
    }

    private val fragmentPagerAdapter: FragmentAdapter<String> by lazy {
        // The factory receives each page's title, builds the matching child fragment and keeps a
        // reference to it, so the toolbar menus can call share() on whichever instance is live.
        FragmentAdapter<String>(childFragmentManager, { data, _ ->
            when (data) {
                //对于不同的标题，分别设置不同的碎片
                "概览" -> {
                    overviewFragment = OverviewFragment.newInstance()
                    overviewFragment!!
                }

                "时间轴" -> {
                    // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12; in March,
                    // get(MONTH) returns 2 and the timeline receives 3, opening on the date when
                    // the page is built.
                    val calendar = Calendar.getInstance()
                    timeLineFragment = TimeLineFragment.newInstance(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DAY_OF_MONTH))
                timeLineFragment!!
                }
                "统计" -> {
                    accumulateFragment = AccumulateFragment.newInstance()
                    accumulateFragment!!}
                else -> OverviewFragment.newInstance() }
            })
            .apply {
                data = titleDataList
                enableDestroy = true
                // The title of each page is its data string unchanged; position is ignored.
                pageTitle = {data,position -> data}
            }
    }

    /**
     * The order matters: the pager needs its adapter before the tab bar is bound to it, and the
     * toolbar listeners read currentTab, which the pager listener keeps up to date.
     */
    override fun initView(view: View, savedInstanceState: Bundle?) {
        initViewPager()
        initMagicIndicator()
        //绑定顶部工具栏按钮事件
        bindToolbarMenu()
        //延迟300毫秒后，若开启了自动早起则执行早起动作
        UiHandler.postDelayed({
            // The preference is read when the callback runs, 300 ms later, and only if the fragment
            // is still attached, since requireContext() would throw otherwise.
            if (isAdded && pm.autoMorning) {
                ActionRecordManager.autoMorningAction(requireContext())
            }
        }, 300)


        // The spacer view takes the status bar's height, so the tab bar and toolbar sit below the
        // status bar; this assumes v_top already has layout params from its layout.
        v_top.layoutParams.height = BarUtils.getStatusBarHeight(context)
    }

    override fun getLayoutId() = R.layout.fragment_time //fragment布局
    //有3个子页面概览、时间轴、统计
    private fun initViewPager() {
        //view_pager是在fragment_time布局里的
        view_pager.offscreenPageLimit = titleDataList.size
        // With offscreenPageLimit equal to the title count (3), all three pages stay created while
        // the user swipes, so the stored child references stay valid.
        view_pager.adapter = fragmentPagerAdapter
        //根据当前页面切换顶部菜单
        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // On each selection the new index is stored, broadcast to subscribers, used to lay out
            // the toolbar, and saved to timeTabIndex, in that order.
            override fun onPageSelected(position: Int) {
                // 记录当前页面
                currentTab = position
                //用事件进行碎片通信
                EventBus.getDefault().post(EventHomeTabChange(currentTab))
                //头部菜单的设置改变
                when (currentTab) {
                    // The morning button is hidden on every tab; the type drop-down is shown only
                    // on the timeline and statistics tabs. The safe calls allow for the synthetic
                    // views being null once the view has been destroyed.
                    0 -> {
                        ll_top_tool_bar_morning?.visibility = View.GONE
                        ll_tv_top_tool_drop_down_container?.visibility = View.GONE
                    }
                    1 -> {
                        ll_top_tool_bar_morning?.visibility = View.GONE
                        ll_tv_top_tool_drop_down_container?.visibility = View.VISIBLE
                        tv_top_tool_drop_down_name?.let {
                            // Stored values 0, 1 and 2 map to the labels set in
                            // showPopupMenuTimeLineDropDown; any other value leaves the previous
                            // label in place.
                            when(pm.timeLineType) {
                                0 -> it.text = "门形"
                                1 -> it.text = "列表"
                                2 -> it.text = "圆形"
                            }
                        }
                    }
                    2 -> {
                        ll_top_tool_bar_morning?.visibility = View.GONE
                        ll_tv_top_tool_drop_down_container?.visibility = View.VISIBLE
                        tv_top_tool_drop_down_name?.let {
                            //获取偏好的累计类型
                            when(pm.accumulateType) {
                                0 -> it.text = "按年" //统计页面按年统计，
                                1 -> it.text = "按月"
                                2 -> it.text = "按周"
                                3 -> it.text = "按天"
                            }
                        }
                    }
                }
                // 保存当前tab
                pm.timeTabIndex = currentTab
            }

        })
        //默认显示第一个页面（概览）
        view_pager.setCurrentItem(0, false)
        //刷新适配器
        fragmentPagerAdapter.notifyDataSetChanged()
    }
//显示magic indicator
    private fun initMagicIndicator() {
        // The navigator asks the adapter below for a title view per index and for one shared
        // indicator, and it is bound to the pager at the end.
        val commonNavigator = CommonNavigator(requireContext())
        commonNavigator.adapter = object : CommonNavigatorAdapter() {

            // Each tab is a custom layout, and its TextView is captured by the listeners below,
            // which scale and recolor it as the pager scrolls.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val commonPagerTitleView = CommonPagerTitleView(context)
                val customLayout = LayoutInflater.from(context)
                    .inflate(R.layout.layout_customm_magic_tab, null)
                val tvText = customLayout.findViewById<TextView>(R.id.tv_text)

                tvText.text = titleDataList[index]
                commonPagerTitleView.setContentView(customLayout)
                commonPagerTitleView.onPagerTitleChangeListener = object : CommonPagerTitleView.OnPagerTitleChangeListener {
                    override fun onDeselected(index: Int, totalCount: Int) {}

                    override fun onSelected(index: Int, totalCount: Int) {}

                    // The scale goes from 1.3 down to 0.9 as leavePercent runs from 0 to 1;
                    // halfway through, 1.3 - 0.4 * 0.5 = 1.1.
                    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
                        tvText.setTextColor(ArgbEvaluatorHolder.eval(leavePercent,
                            ContextCompat.getColor(requireContext(), R.color.trans_white_600), Color.WHITE))
                        // 离开时逐渐缩小
                        val sca = 1.3f - 0.4f * leavePercent
                        tvText.scaleX = sca
                        tvText.scaleY = sca
                    }

                    // Mirrors onLeave by scaling from 0.9 up to 1.3, so halfway through a swipe
                    // both tabs are at 1.1; the text color moves from trans_white_600 toward white
                    // as enterPercent reaches 1.
                    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
                        tvText.setTextColor(ArgbEvaluatorHolder.eval(enterPercent,
                            ContextCompat.getColor(requireContext(), R.color.trans_white_600), Color.WHITE))
                        // 进入时逐渐放大
                        val sca = 0.9f + 0.4f * enterPercent
                        tvText.scaleX = sca
                        tvText.scaleY = sca
                    }
                }
                //点击title执行碎片切换
                commonPagerTitleView.setOnClickListener {
                    // Setting currentItem fires onPageSelected, so a tap updates the toolbar and
                    // the saved tab just as a swipe does.
                    view_pager.currentItem = index
                }

                return commonPagerTitleView
            }

            override fun getCount() = titleDataList.size

            override fun getIndicator(context: Context): IPagerIndicator {
                // The indicator's start edge uses an accelerating interpolator and its end edge a
                // decelerating one (factor 1.6), so the two edges move at different rates during a
                // swipe.
                val indicator = CommonPagerIndicator(context)
                val mipmapDrawable = getDrawable(R.mipmap.ic_indicatior)
                indicator.indicatorDrawable = mipmapDrawable
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                return indicator
            }
        }
        //显示标签栏
        magic_indicator.navigator = commonNavigator
        //用ViewPagerHelper连接上Vpager，即view_pager
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    //menu_over_view_more 对应的菜单事件
    private fun showPopupMenuOverViewMore(v: View) {
        // The cast requires an attached activity; when activity is null it throws instead of
        // showing the menu.
        val menu = PopupMenu(activity as Context, v)
        menu.inflate(R.menu.menu_over_view_more)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                //分享
                R.id.item_share -> {
                    // Acts on the overview instance the adapter built; if that page has not been
                    // created yet, nothing happens.
                    overviewFragment?.share()
                    true
                }
                R.id.item_flip_clock -> {
                    //翻页时钟
                    FlipClockActivity.start(requireContext())
                    true
                }
                R.id.item_daily_note -> {
                    //日记
                    NoteListActivity.start(requireContext())
                    true
                }
                R.id.item_daily_report -> {
                    //日报
                    overviewFragment?.gotoDayReportActivity()
                    true
                }
                R.id.item_morning_accumulate -> {
                    //早起统计
                    MorningAnalysisActivity.start(requireContext())
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    //menu_time_line_more 对应的菜单事件
    private fun showPopupMenuTimeLineMore(v: View) {
        val menu = PopupMenu(activity as Context, v)
        menu.inflate(R.menu.menu_time_line_more)
        //倒序状态
        menu.menu.findItem(R.id.item_reverse_order).apply {
            // The check states are loaded from preferences before the menu is shown, so each item
            // opens showing the stored value.
            isChecked = pm.timelineSort
        }
        //开启未记录隐藏状态
        menu.menu.findItem(R.id.item_hide_unrecorded).apply {
            isChecked = pm.timelineHideUnRecord
        }
        //开启显示BottomEntry状态
        menu.menu.findItem(R.id.item_show_bottom_entry).apply {
            isChecked = pm.timelineShowBottomEntry
        }
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                //分享
                R.id.item_share -> {
                    timeLineFragment?.share()
                    true
                }
                //倒序排列
                R.id.item_reverse_order -> {
                    // Each toggle flips the item's check state by hand, saves it, then posts
                    // EventTimeLineConfig with a code naming the setting: 0 for sort order, 1 for
                    // hiding unrecorded entries, 2 for the bottom entry.
                    it.isChecked = !it.isChecked
                    pm.timelineSort = it.isChecked
                    //发布消息到订阅者
                    EventBus.getDefault().post(EventTimeLineConfig(0))
                    true
                }
                //隐藏未记录
                R.id.item_hide_unrecorded -> {
                    it.isChecked = !it.isChecked
                    pm.timelineHideUnRecord = it.isChecked
                    EventBus.getDefault().post(EventTimeLineConfig(1))
                    true
                }
                //显示底部记录状态
                R.id.item_show_bottom_entry -> {
                    it.isChecked = !it.isChecked
                    pm.timelineShowBottomEntry = it.isChecked
                    EventBus.getDefault().post(EventTimeLineConfig(2))
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    //menu_accumulate_more 对应的菜单事件
    private fun showPopupMenuAccumulateMore(v: View) {
        val menu = PopupMenu(activity as Context, v)
        menu.inflate(R.menu.menu_accumulate_more)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                //分享
                R.id.item_share -> {
                    accumulateFragment?.share()
                    true
                }
                //累加类型
                R.id.item_accumulate -> {
                    //发送分析广播
                    val i = Intent("com.linsen.itime.BROADCAST_ACTION_ANALYSIS")
                    // Sends an implicit broadcast with this action string, so only receivers
                    // registered for exactly that action get it.
                    requireActivity().sendBroadcast(i)
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    /**
     * Each choice sets the label, saves the type and posts EventTimelineTypeChange in that order,
     * so subscribers that read timeLineType on the event already see the new value.
     */
    private fun showPopupMenuTimeLineDropDown(v: View) {
        val menu = PopupMenu(activity as Context, v)
        menu.inflate(R.menu.menu_time_line_drop_down)

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_door -> {
                    tv_top_tool_drop_down_name.text = "门形"
                    pm.timeLineType = 0
                    //信号同步
                    EventBus.getDefault().post(EventTimelineTypeChange())
                    true
                }

                R.id.item_list -> {
                    tv_top_tool_drop_down_name.text = "列表"
                    pm.timeLineType = 1
                    EventBus.getDefault().post(EventTimelineTypeChange())
                    true
                }

                R.id.item_circle -> {
                    tv_top_tool_drop_down_name.text = "圆形"
                    pm.timeLineType = 2
                    EventBus.getDefault().post(EventTimelineTypeChange())
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    private fun showPopupMenuAccumulateDropDown(v: View) {
        // Works like the timeline drop-down: it saves accumulateType as 0 to 3 (year, month, week,
        // day) before posting EventAcccumulateTypeChange, and the labels must match those in
        // onPageSelected.
        val menu = PopupMenu(activity as Context, v)
        menu.inflate(R.menu.menu_accumulate_drop_down)

        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.item_year -> {
                    tv_top_tool_drop_down_name.text = "按年"
                    pm.accumulateType = 0
                    EventBus.getDefault().post(EventAcccumulateTypeChange())
                    true
                }

                R.id.item_month -> {
                    tv_top_tool_drop_down_name.text = "按月"
                    pm.accumulateType = 1
                    EventBus.getDefault().post(EventAcccumulateTypeChange())
                    true
                }

                R.id.item_week -> {
                    tv_top_tool_drop_down_name.text = "按周"
                    pm.accumulateType = 2
                    EventBus.getDefault().post(EventAcccumulateTypeChange())
                    true
                }
                R.id.item_day -> {
                    tv_top_tool_drop_down_name.text = "按天"
                    pm.accumulateType = 3
                    EventBus.getDefault().post(EventAcccumulateTypeChange())
                    true
                }
                else -> false
            }
        }
        menu.show()
    }

    /**
     * Both the more button and the drop-down pick their menu from currentTab; the drop-down
     * handles only tabs 1 and 2, which are the only tabs where onPageSelected shows it.
     */
    private fun bindToolbarMenu() {
        //右侧更多按钮
        ll_top_tool_bar_right.setOnClickListener { v ->
            when (currentTab) {
                0 -> showPopupMenuOverViewMore(v)
                //时间轴
                1 -> showPopupMenuTimeLineMore(v)
                //统计
                2 -> showPopupMenuAccumulateMore(v)
            }
        }
        //下拉选择类型
        ll_tv_top_tool_drop_down_container.setOnClickListener { v ->
            when (currentTab) {
                1 -> showPopupMenuTimeLineDropDown(v)
                2 -> showPopupMenuAccumulateDropDown(v)
            }
        }
        //早起按钮
        ll_top_tool_bar_morning.setOnClickListener {
            // Passes the fragment itself along with the context, so doMorningAction gets both for
            // the morning action.
            ActionRecordManager.doMorningAction(requireContext(), this)
        }
    }
}

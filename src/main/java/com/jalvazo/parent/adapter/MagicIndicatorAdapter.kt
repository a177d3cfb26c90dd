/*
 * Supplies MagicIndicator's common navigator with one tab title per string in the list and a
 * card-style indicator, and links the tabs to a ViewPager. Tapping a title sets the pager's
 * current item. The navigator then drives the change listener: the selected title gets dark text,
 * and deselected ones get white text with edge-dependent margins. The tab count is the list size,
 * so titles and pages are matched only by index.
 */
package com.jalvazo.parent.adapter

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.jalvazo.parent.R
import com.eldalin.base.extentions.dp2px
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.CommonPagerTitleView

class MagicIndicatorAdapter(
    data: List<String>,
    viewPager: ViewPager
) : CommonNavigatorAdapter() {
    val mData: List<String> = data
    val mViewPager: ViewPager = viewPager

    override fun getCount(): Int {
        return mData.size
    }

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val commonPagerTitleView = CommonPagerTitleView(context)
        commonPagerTitleView.setContentView(R.layout.item_tab_view)
        val tvTab = commonPagerTitleView.findViewById<TextView>(R.id.tv_tab_text)
        val llContainer = commonPagerTitleView.findViewById<LinearLayout>(R.id.ll_container)
        tvTab.text = mData[index]
        // The click only moves the pager; the color and margin changes arrive later through the
        // navigator's listener callbacks.
        commonPagerTitleView.setOnClickListener { mViewPager.currentItem = index }

        commonPagerTitleView.setOnPagerTitleChangeListener(object : CommonPagerTitleView.OnPagerTitleChangeListener {
                override fun onSelected(index: Int, totalCount: Int) {
                    tvTab.setTextColor(Color.parseColor("#333333"))
                }

                override fun onDeselected(index: Int, totalCount: Int) {
                    tvTab.setTextColor(Color.parseColor("#FFFFFF"))
                    // Margins are changed only on deselect, so a selected title keeps the margins
                    // it had when it was last deselected.
                    val params = llContainer.layoutParams as LinearLayout.LayoutParams
                    val dp4 = 4f.dp2px()

                    // Edge tabs get a 4dp gap on their outer side. Index 0 gets left and top
                    // margins, the last index gets right and top, and middle tabs get only top.
                    // With a single tab, index 0 matches the first branch, so it gets the left
                    // margin.
                    when (index) {
                        // 首位
                        0 -> {
                            params.setMargins(dp4, dp4, 0, 0)
                        }
                        // 末位
                        totalCount - 1 -> {
                            params.setMargins(0, dp4, dp4, 0)
                        }
                        // 其他位
                        else -> params.setMargins(0, dp4, 0, 0)
                    }
                    llContainer.layoutParams = params
                }

                override fun onLeave(
                    index: Int,
                    totalCount: Int,
                    leavePercent: Float,
                    leftToRight: Boolean
                ) {

                }

                override fun onEnter(
                    index: Int,
                    totalCount: Int,
                    enterPercent: Float,
                    leftToRight: Boolean
                ) {

                }

            })
        return commonPagerTitleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        return CardPackIndicator(context).apply {
            // Shifts the indicator 30dp to the left; the dp2px result is converted to Float to fit
            // xOffset.
            xOffset = -(30f.dp2px()).toFloat()
        }
    }

}

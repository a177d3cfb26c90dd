// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.fragment_time

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.jalvazo.liketime.R
import net.lucode.hackware.magicindicator.MagicIndicator

/**
 * view!! throws while the Fragment has no view, where the plugin's accessor returns null.
 */
val Fragment.v_top: View get() = view!!.findViewById(R.id.v_top)
val Fragment.view_pager: ViewPager get() = view!!.findViewById(R.id.view_pager)
val Fragment.magic_indicator: MagicIndicator get() = view!!.findViewById(R.id.magic_indicator)
val Fragment.ll_top_tool_bar_morning: View get() = view!!.findViewById(R.id.ll_top_tool_bar_morning)
val Fragment.ll_top_tool_bar_right: View get() = view!!.findViewById(R.id.ll_top_tool_bar_right)
val Fragment.ll_tv_top_tool_drop_down_container: View get() = view!!.findViewById(R.id.ll_tv_top_tool_drop_down_container)
val Fragment.tv_top_tool_drop_down_name: TextView get() = view!!.findViewById(R.id.tv_top_tool_drop_down_name)

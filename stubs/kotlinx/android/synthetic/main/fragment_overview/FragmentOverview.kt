// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.fragment_overview

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.view.viewflipper.FlippingImageView
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper

/**
 * view!! throws when the Fragment has no view yet or any more, where the plugin's accessors give
 * null; no lookup is cached either.
 */
val Fragment.tv_pre_day: TextView get() = view!!.findViewById(R.id.tv_pre_day)
val Fragment.tv_next_day: TextView get() = view!!.findViewById(R.id.tv_next_day)
val Fragment.ll_change_day: View get() = view!!.findViewById(R.id.ll_change_day)
val Fragment.tv_current_day: TextView get() = view!!.findViewById(R.id.tv_current_day)
val Fragment.tv_week_day: TextView get() = view!!.findViewById(R.id.tv_week_day)
val Fragment.vf_container: MyViewFlipper get() = view!!.findViewById(R.id.vf_container)
val Fragment.iv_loading: FlippingImageView get() = view!!.findViewById(R.id.iv_loading)
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.ll_day_report: View get() = view!!.findViewById(R.id.ll_day_report)
val Fragment.ll_fast_bottom: View get() = view!!.findViewById(R.id.ll_fast_bottom)
val Fragment.ll_start_end: View get() = view!!.findViewById(R.id.ll_start_end)
val Fragment.tv_start_time: TextView get() = view!!.findViewById(R.id.tv_start_time)
val Fragment.tv_end_time: TextView get() = view!!.findViewById(R.id.tv_end_time)
val Fragment.iv_add: View get() = view!!.findViewById(R.id.iv_add)
val Fragment.iv_clock: View get() = view!!.findViewById(R.id.iv_clock)

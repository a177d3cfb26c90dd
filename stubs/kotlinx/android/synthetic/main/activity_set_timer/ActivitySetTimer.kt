// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_set_timer

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.view.SwitchMultiButton

/**
 * Each access repeats findViewById, where the plugin's accessors reuse a per-Activity view cache.
 */
val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.rv_record_type: RecyclerView get() = findViewById(R.id.rv_record_type)
val Activity.ll_subtype: View get() = findViewById(R.id.ll_subtype)
val Activity.rv_record_subtype: RecyclerView get() = findViewById(R.id.rv_record_subtype)
val Activity.rl_time_type: View get() = findViewById(R.id.rl_time_type)
val Activity.switch_multi_button: SwitchMultiButton get() = findViewById(R.id.switch_multi_button)
val Activity.ll_start_time: View get() = findViewById(R.id.ll_start_time)
val Activity.tv_tip: TextView get() = findViewById(R.id.tv_tip)
val Activity.tv_start_time: TextView get() = findViewById(R.id.tv_start_time)
val Activity.btn_start_timer: TextView get() = findViewById(R.id.btn_start_timer)

// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_add_todotarget

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.view.SwitchMultiButton

/**
 * Each read runs findViewById again, unlike the plugin's cached lookup; the properties typed with
 * ? here also make callers null-check, where the plugin's are platform types.
 */
val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.deleteBtn: View get() = findViewById(R.id.deleteBtn)
val Activity.ll_long_target: View? get() = findViewById(R.id.ll_long_target)
val Activity.ll_short_target: View? get() = findViewById(R.id.ll_short_target)
val Activity.ll_subtype: View? get() = findViewById(R.id.ll_subtype)
val Activity.ll_tomato_set: View? get() = findViewById(R.id.ll_tomato_set)
val Activity.ll_tomato_set2: View? get() = findViewById(R.id.ll_tomato_set2)
val Activity.rv_record_type: RecyclerView? get() = findViewById(R.id.rv_record_type)
val Activity.rv_record_subtype: RecyclerView? get() = findViewById(R.id.rv_record_subtype)
val Activity.smb_time_type: SwitchMultiButton? get() = findViewById(R.id.smb_time_type)
val Activity.smb_target_type: SwitchMultiButton? get() = findViewById(R.id.smb_target_type)
val Activity.smb_more_less: SwitchMultiButton? get() = findViewById(R.id.smb_more_less)
val Activity.tv_session_duration: TextView get() = findViewById(R.id.tv_session_duration)
val Activity.tv_count_down_time: TextView get() = findViewById(R.id.tv_count_down_time)
val Activity.tv_small_break: TextView get() = findViewById(R.id.tv_small_break)
val Activity.tv_big_break: TextView get() = findViewById(R.id.tv_big_break)
val Activity.tv_session_works: TextView get() = findViewById(R.id.tv_session_works)
val Activity.tv_long_target_end_date: TextView get() = findViewById(R.id.tv_long_target_end_date)
val Activity.tv_shot_target_time: TextView get() = findViewById(R.id.tv_shot_target_time)
val Activity.tv_long_target_time: TextView get() = findViewById(R.id.tv_long_target_time)

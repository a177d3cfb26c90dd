// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_record_type_detail

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R

/**
 * Nothing is cached: each read runs findViewById again, while the plugin stores found views per
 * Activity.
 */
val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.iv_dot: ImageView get() = findViewById(R.id.iv_dot)
val Activity.tv_name: TextView get() = findViewById(R.id.tv_name)
val Activity.rv_record_subtype: RecyclerView get() = findViewById(R.id.rv_record_subtype)
val Activity.tv_total_record_size: TextView get() = findViewById(R.id.tv_total_record_size)
val Activity.tv_total_record_days: TextView get() = findViewById(R.id.tv_total_record_days)
val Activity.tv_total_record_time: TextView get() = findViewById(R.id.tv_total_record_time)
val Activity.tv_total_record_avg: TextView get() = findViewById(R.id.tv_total_record_avg)
val Activity.btn_edit: View get() = findViewById(R.id.btn_edit)
val Activity.btn_complete: TextView get() = findViewById(R.id.btn_complete)
val Activity.btn_delete: View get() = findViewById(R.id.btn_delete)

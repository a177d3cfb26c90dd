// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_add_decday

import android.app.Activity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.view.SwitchMultiButton

/**
 * Every access calls findViewById anew, where the plugin caches each found view per Activity.
 */
val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.et_title: EditText get() = findViewById(R.id.et_title)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.iv_dot: ImageView get() = findViewById(R.id.iv_dot)
val Activity.rv_colors: RecyclerView get() = findViewById(R.id.rv_colors)
val Activity.smb_repeat_type: SwitchMultiButton get() = findViewById(R.id.smb_repeat_type)
val Activity.tv_choose_date: TextView get() = findViewById(R.id.tv_choose_date)

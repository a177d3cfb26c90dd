// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_record_type_list

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R

val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.rv_habit_sub_project: RecyclerView get() = findViewById(R.id.rv_habit_sub_project)

// Stands in for the Kotlin Android Extensions plugin's generated accessors of layout activity_month_day_record_list.
package kotlinx.android.synthetic.main.activity_month_day_record_list

import android.app.Activity
import android.widget.ListView
import com.eldalin.base.view.custom.CommonTitleView
import com.jalvazo.liketime.R

val Activity.title_bar: CommonTitleView get() = findViewById(R.id.title_bar)
val Activity.list_view: ListView get() = findViewById(R.id.list_view)

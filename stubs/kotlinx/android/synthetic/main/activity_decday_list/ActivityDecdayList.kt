// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.activity_decday_list

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.jalvazo.liketime.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * Each read runs findViewById again, while the plugin keeps found views in a per-Activity cache.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.refreshLayout: SmartRefreshLayout get() = findViewById(R.id.refreshLayout)
val Activity.fab_add: FloatingActionButton get() = findViewById(R.id.fab_add)
val Activity.iv_add_decday: View get() = findViewById(R.id.iv_add_decday)
val Activity.iv_switch: View get() = findViewById(R.id.iv_switch)
val Activity.rv_note: RecyclerView get() = findViewById(R.id.rv_note)
val Activity.tv_empty_tip: View get() = findViewById(R.id.tv_empty_tip)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)

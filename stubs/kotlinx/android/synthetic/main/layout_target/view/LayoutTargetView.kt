// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.layout_target.view

import android.view.View
import android.widget.TextView
import com.jalvazo.liketime.R

val View.ll_container: View get() = findViewById(R.id.ll_container)
val View.custom_text: TextView get() = findViewById(R.id.custom_text)

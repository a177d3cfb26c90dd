// Stands in for the Kotlin Android Extensions plugin's generated accessors (kotlinx.android.synthetic): each view is found by its id.
package kotlinx.android.synthetic.main.fragment_todo_target

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.jalvazo.liketime.R
import com.jalvazo.liketime.view.viewflipper.FlippingImageView
import com.jalvazo.liketime.view.viewflipper.MyViewFlipper

/**
 * Without a view, view!! ones throw; vf_container and iv_loading give null, as plugin accessors
 * do.
 */
val Fragment.recyclerView: RecyclerView get() = view!!.findViewById(R.id.recyclerView)
val Fragment.v_top: View get() = view!!.findViewById(R.id.v_top)
val Fragment.vf_container: MyViewFlipper? get() = view?.findViewById(R.id.vf_container)
val Fragment.iv_add: View get() = view!!.findViewById(R.id.iv_add)
val Fragment.iv_loading: FlippingImageView? get() = view?.findViewById(R.id.iv_loading)
val Fragment.iv_today_card: View get() = view!!.findViewById(R.id.iv_today_card)
val Fragment.iv_decday: View get() = view!!.findViewById(R.id.iv_decday)

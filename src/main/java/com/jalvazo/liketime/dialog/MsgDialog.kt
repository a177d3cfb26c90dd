/*
 * Builds a two-button message dialog with DialogPlus and runs a caller-supplied callback for
 * whichever button is tapped. All setup happens in the initializer, so callers only construct the
 * dialog and call show().
 */
package com.jalvazo.liketime.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.eldalin.base.extentions.getScreenWidth
import com.eldalin.base.extentions.onClickDebounced
import com.jalvazo.liketime.R

class MsgDialog(
    context: Context,
    msg: String,
    okTxt: String,
    cancelTxt: String,
    ok: () -> Unit,
    cancel: () -> Unit
) {
    private val dialogPlus: DialogPlus
    init {
        val view = LayoutInflater.from(context).inflate(R.layout.msg_dialog, null)
        // Content width is 88% of the screen: a 1080 px screen gives 950 px. setCancelable(false)
        // leaves the two buttons as the only way to close it.
        dialogPlus = DialogPlus.newDialog(context)
            .setContentHolder(ViewHolder(view))
            .setOverlayBackgroundResource(R.color.translucent)
            .setContentWidth((getScreenWidth() * 0.88f).toInt())
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setContentBackgroundResource(R.color.translate)
            .setCancelable(false)
            .setOnDismissListener { }
            .setGravity(Gravity.CENTER)
            .setOnItemClickListener { _, _, _, _ ->

            }
            .create()

        // The message goes into the title view, the agree view acts as the ok button and the
        // refuse view acts as the cancel button.
        view.findViewById<TextView>(R.id.title).text = msg
        view.findViewById<TextView>(R.id.agree).text = okTxt
        view.findViewById<TextView>(R.id.refuse).text = cancelTxt
        view.findViewById<View>(R.id.refuse).onClickDebounced {
            // The dialog is dismissed before the callback runs, so it is already closed even if
            // the callback throws.
            dialogPlus.dismiss()
            cancel()
        }
        view.findViewById<View>(R.id.agree).onClickDebounced {
            dialogPlus.dismiss()
            ok()
        }
    }


    fun show() = dialogPlus.show()

}

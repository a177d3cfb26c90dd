/*
 * Wraps a given view in a centered, full-width DialogPlus dialog that is built once, when the
 * class is constructed, and reached through the public dialog field.
 */
package com.jalvazo.parent.dialog

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.jalvazo.parent.R

class CommonDialogBuilder(view: View) {
    /**
     * The dialog is built non-cancelable and its dismiss and item-click listeners do nothing, so
     * the caller that shows it must also dismiss it.
     */
    var dialog: DialogPlus = DialogPlus.newDialog(view.context)
        .setContentHolder(ViewHolder(view))
        .setGravity(Gravity.CENTER)
        .setContentWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        .setMargin(0, 0, 0, 0)
        .setContentBackgroundResource(R.color.translate)
        .setOverlayBackgroundResource(R.color.translucent)
        .setCancelable(false)
        .setOnDismissListener { }
        .setOnItemClickListener { _, _, _, _ -> }
        .create()
}

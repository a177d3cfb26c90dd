package com.jalvazo.liketime.callback

/** Told when a bottom sheet dialog has been dismissed. */
interface BottomSheetDialogListener {
    fun onDissmiss()
}

/*
 * An AlertDialog built with the given theme, where a null context throws at construction.
 */
package com.eldalin.base.view

import android.content.Context

import androidx.appcompat.app.AlertDialog

class MyDialog(context: Context?, theme: Int) : AlertDialog(context!!, theme)

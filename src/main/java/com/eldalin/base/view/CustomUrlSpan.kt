/*
 * Replaces a URL span's default link handling with a callback that receives the span's URL.
 */
package com.eldalin.base.view

import android.text.style.URLSpan
import android.view.View

class CustomUrlSpan(
    url: String,
    private val onLinkClick: (url: String) -> Unit
) :
    URLSpan(url) {


    override fun onClick(widget: View) {
        val url = url
        onLinkClick.invoke(url)
    }
}

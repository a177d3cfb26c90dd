/*
 * Rewrites every URLSpan in a TextView's spannable text as a CustomUrlSpan, so that clicks go to
 * the given callback. It can also tint each link with a ForegroundColorSpan. The TextView's own
 * text is changed in place and returned, and focus changes are ignored.
 */
package com.eldalin.base.view

import android.graphics.Rect
import android.text.Spannable
import android.text.method.TransformationMethod
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

class LinkTransformationMethod(
    val color: Int = -1,
    private val onLinkClick: (String) -> Unit
) :
    TransformationMethod {

    override fun getTransformation(source: CharSequence, view: View): CharSequence {
        if (view !is TextView) {
            return source
        }

        // Reads the view's current text rather than source, so the spans are rewritten on the
        // TextView's own Spannable. Text that is not spannable is returned unchanged as source.
        val spannable = view.text
        if (spannable is Spannable) {
            val spans = spannable.getSpans(0, view.length(), URLSpan::class.java)
            for (span in spans) {
                val start = spannable.getSpanStart(span)
                val end = spannable.getSpanEnd(span)
                val url = span.url

                // The old span is removed first, so the link keeps only the click behaviour of the
                // CustomUrlSpan put over the same start and end.
                spannable.removeSpan(span)
                spannable.setSpan(CustomUrlSpan(url, onLinkClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The default of -1 means no tint is added and the link keeps its existing colour.
                if (color != -1) {
                    spannable.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }
            return spannable
        }
        return source
    }

    override fun onFocusChanged(
        view: View,
        sourceText: CharSequence,
        focused: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
    }
}

/*
 * Resolves the Activity behind a View or a Context by recursively unwrapping ContextWrapper base
 * contexts. The compat variants return null when the Activity found is not an AppCompatActivity.
 */
package com.eldalin.base.finder

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.TintContextWrapper
import kotlin.jvm.JvmStatic

object ActivityFinder {
    @JvmStatic
    fun find(anchor:View?):Activity?{
         // A null view gives a null context, and the scan returns null for it.
         return find(anchor?.context)
    }

    @JvmStatic
    fun find(context: Context?):Activity?{
        return scanForActivity(context)
    }
    @JvmStatic
    fun findCompat(anchor: View?):AppCompatActivity?{
        return find(anchor) as? AppCompatActivity
    }
    @JvmStatic
    fun findCompat(context: Context?):AppCompatActivity?{
        return find(context) as? AppCompatActivity
    }

    // Unwraps context wrappers until an Activity is found
    @JvmStatic
    private fun scanForActivity(context: Context?): Activity? {
        // The scan stops at the first Activity it meets. A null context, or one that is neither an
        // Activity nor a wrapper, returns null.
        if (context is Activity) {
            return context
        } else if (context is TintContextWrapper){
            return scanForActivity(context.baseContext);
        } else if (context is ContextWrapper) {
            return scanForActivity(context.baseContext)
        }
        return null
    }


}

/*
 * Shows toasts through shared file-level state: every new text or view toast first cancels the one
 * stored in the toast field and then replaces it. Text toasts come from the maker set by
 * setToastMaker if there is one, and from the platform default otherwise. All work runs inside
 * runOnUiThread blocks, and any Throwable is printed rather than passed to the caller.
 */
package com.eldalin.base.extentions

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import com.eldalin.base.manager.ActivityStackManager

/**
 * Last toast shown. Both toast functions overwrite it, and cancelToast only cancels it without
 * clearing it.
 */
private var toast: Toast? =null

private var toastMaker:((Context,CharSequence,Int)->Toast)?=null

fun toast(msg:CharSequence?,duration:Int=Toast.LENGTH_SHORT){
    runOnUiThread {
        try {
            val text=msg

            // A null message does nothing, so any toast already on screen stays visible.
            if (text!=null){
                toast?.cancel()
                // A custom maker takes precedence; fall back to the default toast otherwise
                toast= (toastMaker?.invoke(ActivityStackManager.getApplicationContext(),text,duration)
                    ?: Toast.makeText(ActivityStackManager.getApplicationContext(),text,duration))
                toast!!.show()
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }
}
/**
 * This always builds a plain Toast around the given view, so a maker installed by setToastMaker
 * has no effect here.
 */
fun toast(view: View,isCenter:Boolean=false,duration: Int=Toast.LENGTH_SHORT){
    runOnUiThread {
        try {
            toast?.cancel()
            toast=Toast(ActivityStackManager.getApplicationContext())
            toast?.apply {
                if (isCenter){
                    setGravity(Gravity.CENTER,0,0)
                }
                setView(view)
                setDuration(duration)
                show()
            }

        }catch (e:Throwable){
            e.printStackTrace()
        }
    }
}
fun setToastMaker(maker:(context: Context,msg:CharSequence,duration:Int)->Toast){
    toastMaker=maker
}

fun cancelToast(){
    runOnUiThread {
        toast?.cancel()
    }
}

/**
 * The JvmName keeps this extension from clashing on the JVM with toast(CharSequence?, Int), since
 * both would compile to the same static signature.
 */
@JvmName("toastOf")
fun CharSequence?.toast(duration: Int = Toast.LENGTH_SHORT) = toast(this, duration)

/*
 * Shows a modal dialog holding a 30dp GIF spinner loaded through Glide, and closes it on demand.
 * The dialog only appears once the GIF is ready. The listener compares the dialog it created with
 * the current field, so a load from an earlier show() is ignored after cancel() or a newer show().
 * When the GIF finishes its loop count, a timeout toast is shown and the dialog is cancelled.
 */
package com.eldalin.base.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView

import androidx.vectordrawable.graphics.drawable.Animatable2Compat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.eldalin.base.R
import com.eldalin.base.extentions.dp2px
import com.eldalin.base.extentions.loge
import com.eldalin.base.extentions.toast
import com.eldalin.base.manager.ActivityStackManager

class LoadDialogView {

    var dialog: MyDialog? = null
    /**
     * The context defaults to the top activity from ActivityStackManager, and the non-null
     * assertion throws if there is none.
     */
    fun show(context: Context = ActivityStackManager.getTopActivity()!!, isNoBackGround: Boolean = false) {
        val d = MyDialog(context, if (isNoBackGround) R.style.transparent_dialog_no_background else R.style.transparent_dialog)
        dialog = d
        val view = ImageView(context)
        val px = dp2px(30f)
        view.layoutParams = ViewGroup.LayoutParams(px, px)
        dialog!!.setView(view)
        Glide.with(context).asGif().load(R.drawable.on_loading)
            .listener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    e.loge()
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean

                ): Boolean {

                    // If cancel() or another show() replaced this dialog before the GIF loaded,
                    // nothing is shown. Returning false still lets Glide put the drawable into the
                    // image view.
                    if (dialog !== d) return false
                    // After 600 loops the end callback below runs, and it treats the load as timed
                    // out.
                    resource.setLoopCount(600)

                    resource.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                        override fun onAnimationEnd(drawable: Drawable) {
                            "加载超时，请稍后重试！".toast()
                            d.cancel()
                        }
                    })

                    d.show()
                    return false
                }

            })
            .into(view)

    }

    /**
     * Clearing the field after cancelling makes any GIF load still in flight fail the identity
     * check in onResourceReady.
     */
    fun cancel() {
        dialog?.cancel()
        dialog = null
    }
}

/*
 * Reports a named page's session and page-view timing to MobclickAgent from any lifecycle owner
 * that can supply a Context, pairing onResume with onPageStart and onPause with onPageEnd.
 */
package com.eldalin.base.observer

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.umeng.analytics.MobclickAgent

class MobContextObserver(val name: String) : DefaultLifecycleObserver {
    /**
     * Context owners such as activities are used directly, androidx fragments give their attached
     * context (null when detached), and framework fragments give their activity; any other owner
     * resolves to null and nothing is reported.
     */
    private fun LifecycleOwner.getContext(): Context? {
        return when {
            this is Context -> this
            this is Fragment -> this.context
            this is android.app.Fragment -> this.activity
            else -> null
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        owner.getContext()?.let {
            MobclickAgent.onResume(it)
            MobclickAgent.onPageStart(name)
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        owner.getContext()?.let {
            MobclickAgent.onPause(it)
            MobclickAgent.onPageEnd(name)
        }
    }
}

/*
 * Marks only the start and end of a named page on resume and pause, without the context-based
 * session calls, so any lifecycle owner works.
 */
package com.eldalin.base.observer

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.umeng.analytics.MobclickAgent

class MobFragmentObserver(val name: String) : DefaultLifecycleObserver {
    override fun onResume(owner: LifecycleOwner) {
        MobclickAgent.onPageStart(name)
    }

    override fun onPause(owner: LifecycleOwner) {
        MobclickAgent.onPageEnd(name)
    }
}

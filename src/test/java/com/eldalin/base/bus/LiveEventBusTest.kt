package com.eldalin.base.bus

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class LiveEventBusTest {

    private class Owner : LifecycleOwner {
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle = registry
    }

    @Test
    fun deliversOnlyNewEventsWhileOwnerLives() {
        val bus = LiveEventBus.get().with("test_event", String::class.java)
        bus.post("before")
        val owner = Owner().apply { registry.currentState = Lifecycle.State.RESUMED }
        val got = mutableListOf<String>()
        bus.observe(owner) { got += it }

        bus.post("first")
        Thread { bus.post("from worker") }.apply { start(); join() }
        shadowOf(Looper.getMainLooper()).idle()
        owner.registry.currentState = Lifecycle.State.DESTROYED
        bus.post("after destroy")

        assertEquals(listOf("first", "from worker"), got)
    }
}

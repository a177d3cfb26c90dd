/*
 * Handles broadcasts with action intent.action.ACTION_LEB_IPC, decoding their value and reposting
 * it on LiveEventBus under the intent's key extra.
 */
package com.eldalin.base.bus.ipc.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.eldalin.base.bus.LiveEventBus
import com.eldalin.base.bus.ipc.decode.DecodeException
import com.eldalin.base.bus.ipc.decode.ValueDecoder

internal class LebIpcReceiver : BroadcastReceiver() {

    private val decoder = ValueDecoder()

    override fun onReceive(context: Context, intent: Intent) {
        if ("intent.action.ACTION_LEB_IPC" != intent.action) return
        val key = intent.getStringExtra("key")
        try {
            // A null key or null value is dropped, and decode failures are only printed, so
            // nothing is posted for them.
            val any = decoder.decode(intent)
            key?.let {
                if (any != null) LiveEventBus.get().with(it).post(any as Any)
            }
        }catch (e : DecodeException) {
            e.printStackTrace()
        }
    }
}

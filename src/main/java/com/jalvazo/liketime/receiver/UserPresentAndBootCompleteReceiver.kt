/*
 * On any broadcast it receives, restarts a timing service when PreferenceManager holds a
 * timingInvestId other than -1. The stored service type picks TimingService for 1 or
 * Timing2Service for 2; any other value, including the default -1, starts neither.
 */
package com.jalvazo.liketime.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalvazo.liketime.manager.PreferenceManager
import com.jalvazo.liketime.service.Timing2Service
import com.jalvazo.liketime.service.TimingService
import com.eldalin.base.extentions.NoNullSp

class UserPresentAndBootCompleteReceiver : BroadcastReceiver() {

    /**
     * Read through NoNullSp under the key timing_service_type, falling back to -1.
     */
    private var timingServiceType:Int by NoNullSp({ "timing_service_type" }, Int::class.javaObjectType, -1)

    override fun onReceive(context: Context, intent: Intent) {
        if (PreferenceManager(context).timingInvestId != -1L) {
            if(timingServiceType  == 1){
                TimingService.start(context)
            }else if(timingServiceType  == 2){
                Timing2Service.start(context)
            }
        }
    }
}

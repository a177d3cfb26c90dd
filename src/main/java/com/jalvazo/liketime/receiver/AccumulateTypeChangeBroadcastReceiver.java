/*
 * Forwards the accumulate-type-change broadcast to a ReceiverOperation so its owner can refresh.
 * Any other action is ignored. With no no-argument constructor, it must be created and registered
 * in code together with its callback.
 */
package com.jalvazo.liketime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AccumulateTypeChangeBroadcastReceiver extends BroadcastReceiver {

	private ReceiverOperation receiverOperation;
	
	public AccumulateTypeChangeBroadcastReceiver(ReceiverOperation receiverOperation){
		this.receiverOperation = receiverOperation;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only this exact action string triggers updateView; a null callback turns the receiver
		// into a no-op.
		if (intent.getAction().equals("com.linsen.itime.BROADCAST_ACTION_ACCUMULATE_TYPE_CHANGE")) {
			if (receiverOperation!=null) {
				receiverOperation.updateView();
			}
		}
	}

}

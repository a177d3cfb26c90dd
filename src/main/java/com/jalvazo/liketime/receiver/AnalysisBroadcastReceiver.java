/*
 * Forwards the analysis broadcast to a ReceiverOperation's updateView. Any other action is
 * ignored, and a null callback makes the receiver do nothing.
 */
package com.jalvazo.liketime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalysisBroadcastReceiver extends BroadcastReceiver {

	private ReceiverOperation receiverOperation;
	
	public AnalysisBroadcastReceiver(ReceiverOperation receiverOperation){
		this.receiverOperation = receiverOperation;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is matched by exact string comparison against one fixed constant.
		if (intent.getAction().equals("com.linsen.itime.BROADCAST_ACTION_ANALYSIS")) {
			if (receiverOperation!=null) {
				receiverOperation.updateView();
			}
		}

	}

}

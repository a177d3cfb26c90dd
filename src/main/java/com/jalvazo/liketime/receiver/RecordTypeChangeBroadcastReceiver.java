/*
 * Calls the supplied ReceiverOperation when the record-type-change action arrives and ignores
 * other actions. The nested listener lets a caller implement onRecordTypeChange instead of
 * updateView, while onReceive keeps calling only updateView.
 */
package com.jalvazo.liketime.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RecordTypeChangeBroadcastReceiver extends BroadcastReceiver {

	private ReceiverOperation receiverOperation;

	/**
	 * A ReceiverOperation whose refresh is named onRecordTypeChange, so the existing constructor
	 * takes it too.
	 */
	public interface OnRecordTypeChangeListener extends ReceiverOperation {
		void onRecordTypeChange();

		@Override
		default void updateView() {
			// An implementation that also overrides updateView replaces this bridge, and then
			// onRecordTypeChange is no longer called.
			onRecordTypeChange();
		}
	}
	
	public RecordTypeChangeBroadcastReceiver(ReceiverOperation receiverOperation){
		this.receiverOperation = receiverOperation;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("com.linsen.itime.BROADCAST_ACTION_RECORD_TYPE_CHANGE")) {
			if (receiverOperation!=null) {
				receiverOperation.updateView();
			}
		}

	}

}

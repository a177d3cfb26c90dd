/*
 * Refresh callback that each broadcast receiver in this package calls when its action arrives.
 */
package com.jalvazo.liketime.receiver;

public interface ReceiverOperation {
	void updateView();
}

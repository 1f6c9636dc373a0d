/*
 * Calls ViewUpdateManager.notifyWatchers for any message, on the thread whose Looper this handler
 * was bound to when it was created.
 */
package com.taldavik.tb.alert;

import android.os.Handler;
import android.os.Message;

final class ViewUpdateHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {

		ViewUpdateManager.notifyWatchers();

		super.handleMessage(msg);
	}
}

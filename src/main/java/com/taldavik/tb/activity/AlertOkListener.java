/*
 * Confirm-button listener for the notice dialog built by AccountHandler; pressing it cancels the
 * dialog.
 */
package com.taldavik.tb.activity;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {
	final AccountHandler handler;

	AlertOkListener(AccountHandler accountHandler) {
		handler = accountHandler;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

package com.taldavik.tb.dialog;

import android.content.DialogInterface;

/**
 * Cancels the auto build dialog without queuing anything.
 */
class FieldsAutoBuildCancelListener implements android.content.DialogInterface.OnClickListener {

	final FieldsAutoBuildDialog host;

	FieldsAutoBuildCancelListener(FieldsAutoBuildDialog host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

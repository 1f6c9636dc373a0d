package com.taldavik.tb.dialog;

import android.content.DialogInterface;

/**
 * Sends the button press to TransferDialog.confirm; this listener does not dismiss the dialog
 * itself.
 */
class TransferConfirmListener implements android.content.DialogInterface.OnClickListener {

	final TransferDialog host;

	TransferConfirmListener(TransferDialog host) {
		this.host = host;
	}

	public void onClick(DialogInterface dialog, int which) {
		host.confirm();
	}
}

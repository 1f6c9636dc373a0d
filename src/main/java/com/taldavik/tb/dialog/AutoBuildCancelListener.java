package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class AutoBuildCancelListener implements DialogInterface.OnClickListener {
	final AutoBuildDialog dialog;
	AutoBuildCancelListener(AutoBuildDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Cancels through the clicked DialogInterface passed to the callback.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}

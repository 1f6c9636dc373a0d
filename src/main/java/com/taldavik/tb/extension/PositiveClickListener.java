package com.taldavik.tb.extension;

import android.view.View;

/**
 * Forwards a click on the custom positive button to the builder's DialogInterface listener.
 */
class PositiveClickListener implements android.view.View.OnClickListener {

	final CustomDialog dialog;
	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder this$0, CustomDialog customdialog) {
		builder = this$0;
		dialog = customdialog;
	}

	public void onClick(View v) {
		// -1 is DialogInterface.BUTTON_POSITIVE. The dialog stays open unless the listener closes
		// it.
		builder.positiveListener.onClick(dialog, -1);
	}
}

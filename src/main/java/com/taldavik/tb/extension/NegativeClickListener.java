package com.taldavik.tb.extension;

import android.view.View;

/**
 * Forwards a click on the custom negative button to the builder's DialogInterface listener.
 */
class NegativeClickListener implements android.view.View.OnClickListener {

	final CustomDialog dialog;
	final DialogBuilder builder;

	NegativeClickListener(DialogBuilder this$0, CustomDialog customdialog) {
		builder = this$0;
		dialog = customdialog;
	}

	public void onClick(View v) {
		// -2 is DialogInterface.BUTTON_NEGATIVE. The dialog stays open unless the listener closes
		// it.
		builder.negativeListener.onClick(dialog, -2);
	}
}

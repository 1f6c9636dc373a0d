package com.taldavik.tb.extension;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the custom positive button to the builder's DialogInterface listener.
 */
class PositiveClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final DialogBuilder builder;

	PositiveClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The dialog stays open unless the listener closes it.
		builder.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}

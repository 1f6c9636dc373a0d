package com.taldavik.tb.extension;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click on the custom negative button to the builder's DialogInterface listener.
 */
class NegativeClickListener implements View.OnClickListener {

	final CustomDialog dialog;
	final DialogBuilder builder;

	NegativeClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	public void onClick(View v) {
		// The dialog stays open unless the listener closes it.
		builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
}

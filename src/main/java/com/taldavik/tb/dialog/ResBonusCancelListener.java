/*
 * Handles cancel in the resource bonus dialog by cancelling it, leaving the bonus flags unchanged.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ResBonusCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final ResBonusDialog owner;

	ResBonusCancelListener(ResBonusDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}

}

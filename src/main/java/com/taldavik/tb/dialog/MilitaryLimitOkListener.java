/*
 * Handles the OK button by delegating to applyLimits, which itself decides whether the dialog is
 * dismissed.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class MilitaryLimitOkListener implements
		android.content.DialogInterface.OnClickListener {
	final MilitaryLimitDialog owner;

	MilitaryLimitOkListener(MilitaryLimitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		owner.applyLimits();
	}
}

/*
 * Handles the build dialog's negative button by cancelling the dialog, so the chosen mode, level
 * and building type are never applied.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class BuildCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final BuildDialog owner;

	BuildCancelListener(BuildDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}

}

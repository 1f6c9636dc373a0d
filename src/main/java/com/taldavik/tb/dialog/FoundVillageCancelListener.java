/*
 * Handles cancel in the found-village dialog. It clears the command handler's bSet flag, cancels
 * the dialog, then raises view-update flag 105 for the village.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.VillageData;

class FoundVillageCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final FoundVillageDialog owner;
	final VillageData data;

	FoundVillageCancelListener(FoundVillageDialog owner, VillageData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Only the confirm path sets bSet back to true, so cancelling leaves the handler marked as
		// not set.
		owner.cmdHandler.bSet = false;
		dialogInterface.cancel();
		ViewUpdateManager.addFlag(105,
				data.getVillageId());

	}
}

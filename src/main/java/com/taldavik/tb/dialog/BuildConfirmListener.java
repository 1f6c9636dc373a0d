/*
 * Handles the build dialog's positive button by writing the chosen level and building type onto
 * the slot's site record and queuing a matching build command.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.datahandler.VillageData;

class BuildConfirmListener implements android.content.DialogInterface.OnClickListener {
	final BuildDialog owner;
	final VillageData data;

	BuildConfirmListener(BuildDialog owner, VillageData data) {
		this.owner = owner;
		this.data=data;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();
		// slot is 1-based, so slot 1 maps to siteInfo[0]; both site fields are updated before the
		// command is queued.
		data.siteInfo[owner.slot-1].setUpgradeLevel(owner.level);
		data.siteInfo[owner.slot-1].setUpgradeGid(owner.buildingType);
		// The command carries the owner's current mode, level, type and slot, and -1 is passed as
		// insertCommand's second argument.
		data.custBuildCmdHandler.insertCommand(new CustBuildCmd(owner.mode,owner.level,owner.buildingType,owner.slot),-1);
		// Raises view-update flag 101 for this village once the queue and site record have
		// changed.
		ViewUpdateManager.addFlag(101,data.getVillageId());
	}
}

package com.taldavik.tb.dialog;

import android.content.DialogInterface;

import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;

/**
 * Applies the chosen target level to the village's resource sites and queues the build command.
 */
class FieldsAutoBuildConfirmListener implements android.content.DialogInterface.OnClickListener {

	final FieldsAutoBuildDialog host;
	final VillageData village;

	FieldsAutoBuildConfirmListener(FieldsAutoBuildDialog host, VillageData village) {
		this.host = host;
		this.village = village;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The dialog is dismissed first, because DialogBuilder buttons do not close it themselves.
		dialog.dismiss();
		// Checks sites 0 to 17 only; siteInfo must hold at least 18 entries.
		for (int j = 0; j < 18; j++) {
			// Skips a site that is already at or above the target, a type 4 site when resType is
			// GID_EXCLUDE_CROP, and any site not of type 4 when resType is GID_ONLY_CROP.
			if (village.siteInfo[j].getLevel() >= host.targetLevel || host.resType == CustBuildCmd.GID_EXCLUDE_CROP && village.siteInfo[j].getGid() == 4 || host.resType == CustBuildCmd.GID_ONLY_CROP
					&& village.siteInfo[j].getGid() != 4) {
				continue;
			}
			village.siteInfo[j].setUpgradeLevel(host.targetLevel);
			// The build type is set to the site's current type, so the site keeps its type and
			// only its level rises.
			village.siteInfo[j].setUpgradeGid(village.siteInfo[j].getGid());
		}

		CustBuildCmd cmd = new CustBuildCmd(host.strategy, host.targetLevel, host.resType, -1);
		village.custBuildCmdHandler.insertCommand(cmd, -1);
		// Flag 101 marks this village's views for refresh after the command is added.
		ViewUpdateManager.addFlag(101, village.getVillageId());
	}
}

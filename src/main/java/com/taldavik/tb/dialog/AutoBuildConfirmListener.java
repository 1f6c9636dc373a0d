package com.taldavik.tb.dialog;

import android.content.DialogInterface;

import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;

class AutoBuildConfirmListener implements DialogInterface.OnClickListener {
	final AutoBuildDialog dialog;
	final VillageData village;

	AutoBuildConfirmListener(AutoBuildDialog dialog, VillageData village) {
		this.dialog = dialog;
		this.village = village;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.dismiss();

		// Recomputes the plan for the selected building, with the same row rules as loadDepends.
		int[][] depends = village.buildSitePlan(dialog.selectedBuilding);

		for (int i = 0; i < 40; ++i) {
			if (depends[i][0] == 0)
				break;
			if (depends[i][1] == 0)
				continue;

			SiteInfo site = village.findSiteByBuilding(depends[i][0]);
			// The building is absent, so the first site with gid 0 takes it. A type-3 command at
			// level 1 is queued for 1-based site k + 1, then a type-1 upgrade if the target
			// exceeds 1.
			if (site == null) {
				// Place the building on the first empty site
				for (int k = 0; k < 40; ++k) {
					if (village.siteInfo[k].getGid() == 0) {
						village.siteInfo[k].setUpgradeLevel(depends[i][1]);
						village.siteInfo[k].setUpgradeGid(depends[i][0]);
						village.custBuildCmdHandler.insertCommand(new CustBuildCmd(
								CustBuildCmd.TYPE_CREATE, 1, depends[i][0],
								k + 1), -1);
						if (depends[i][1] > 1) {
							village.custBuildCmdHandler.insertCommand(new CustBuildCmd(
									CustBuildCmd.TYPE_UPGRADE,
									depends[i][1], depends[i][0], ++k), -1);
						}
						break;
					}
				}
			} else {
				// The building exists, so its target level is recorded and a type-1 upgrade is
				// queued on its site.
				site.setUpgradeLevel(depends[i][1]);
				village.custBuildCmdHandler.insertCommand(new CustBuildCmd(
						CustBuildCmd.TYPE_UPGRADE, depends[i][1],
						depends[i][0], site.getBid()), -1);
			}
		}

		ViewUpdateManager
				.addFlag(101, village.getVillageId());
	}
}

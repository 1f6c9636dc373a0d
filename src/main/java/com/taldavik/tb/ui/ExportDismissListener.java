/*
 * Runs when the export dialog closes. If the export was confirmed, it turns every slot of every
 * farm list into its own attack command, copied from the dialog's template, then posts update flag
 * 100 for the village.
 */
package com.taldavik.tb.ui;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustFarmListCmd;

class ExportDismissListener implements DialogInterface.OnDismissListener {
	final ExportToAttackClickListener exportListener;
	final CustAttackCmd attackCmd;

	ExportDismissListener(ExportToAttackClickListener exportListener, CustAttackCmd attackCmd) {
		this.exportListener = exportListener;
		this.attackCmd = attackCmd;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// A template that is still paused means the dialog closed without confirming, so no
		// commands are created.
		if (attackCmd.bPause)
			return;

		// one attack command per slot of every farm list
		for (CustFarmListCmd farmList : exportListener.owner.village.custFarmListCmdHandler.commands) {
			// Lists with null slots add nothing; for example, lists with three and two slots add
			// five commands.
			for (int i = 0; farmList.raid.slots != null && i < farmList.raid.slots.length; ++i) {
				CustAttackCmd cmd = new CustAttackCmd(attackCmd);
				cmd.target_x = farmList.raid.slots[i].x;
				cmd.target_y = farmList.raid.slots[i].y;
				exportListener.owner.village.custAttackCmdHandler.commands.add(cmd);

			}
		}

		ViewUpdateManager.addFlag(100, exportListener.owner.village.getVillageId());
	}
}

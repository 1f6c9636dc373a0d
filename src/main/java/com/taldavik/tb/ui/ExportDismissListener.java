package com.taldavik.tb.ui;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustFarmListCmd;

class ExportDismissListener implements DialogInterface.OnDismissListener {
	final ExportToAttackClickListener exportListener;
	final CustAttackCmd attackCmd;

	ExportDismissListener(ExportToAttackClickListener e, CustAttackCmd a) {
		exportListener = e;
		attackCmd = a;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (attackCmd.bPause)
			return;

		// one attack command per slot of every farm list
		for (CustFarmListCmd cust : exportListener.owner.village.custFarmListCmdHandler.commands) {
			for (int i = 0; cust.raid.slots != null && i < cust.raid.slots.length; ++i) {
				CustAttackCmd a = new CustAttackCmd(attackCmd);
				a.target_x = cust.raid.slots[i].x;
				a.target_y = cust.raid.slots[i].y;
				exportListener.owner.village.custAttackCmdHandler.commands.add(a);

			}
		}

		ViewUpdateManager.addFlag(100, exportListener.owner.village.getVillageId());
	}
}

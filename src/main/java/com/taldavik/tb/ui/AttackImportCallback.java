package com.taldavik.tb.ui;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmdHandler;
import com.taldavik.tb.dialog.ItemCallback;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.datahandler.VillageData;

import java.io.IOException;

/**
 * Appends the attack commands of the chosen "<name>.attack" file to the village's list. A read or
 * parse failure is only logged and the list stays as it was.
 */
class AttackImportCallback implements ItemCallback {
	final AttackImportClickListener owner;

	AttackImportCallback(AttackImportClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void onItemSelected(int index, String name) {
		Gson gson = AppUtils.createGson();
		VillageData village = owner.owner.village;
		try {
			CustAttackCmdHandler handler = gson.fromJson(AppUtils.readStoredValue(name + ".attack"),
					CustAttackCmdHandler.class);
			village.custAttackCmdHandler.commands.addAll(handler.commands);
			ViewUpdateManager.addFlag(100, village.getVillageId());
		} catch (JsonSyntaxException e) {
			AppUtils.logException(e);
		} catch (IOException e) {
			AppUtils.logException(e);
		}
	}
}

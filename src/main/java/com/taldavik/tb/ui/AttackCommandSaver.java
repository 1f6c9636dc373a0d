/*
 * Saves the village's custAttackCmdHandler as JSON when a dialog returns a name, using the app's
 * Gson setup and log-file helper with a ".attack" suffix.
 */
package com.taldavik.tb.ui;

import com.google.gson.Gson;
import com.taldavik.tb.dialog.ResultCallback;
import com.taldavik.tb.helpers.AppUtils;

class AttackCommandSaver implements ResultCallback {

	
	final AttackExportClickListener exportListener;
	
	AttackCommandSaver(AttackExportClickListener clickListener){
		this.exportListener = clickListener;
	}
	
	@Override
	public void onResult(String results) {
		Gson gson = AppUtils.createGson();
		
		// Any failure while serializing or writing is logged and swallowed, so the callback never
		// throws.
		try {
			String json = gson.toJson(exportListener.owner.village.custAttackCmdHandler);
			AppUtils.writeLogFile(results + ".attack", json);
		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}
}

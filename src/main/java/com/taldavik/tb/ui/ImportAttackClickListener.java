/*
 * Toggles importing farm lists from attacks. When no import is running, it opens the import
 * dialog; otherwise it cancels the queued import command and clears the village's importAttackList
 * flag.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIFarmlistImportCmd;
import com.taldavik.tb.dialog.FarmListImportDialog;

class ImportAttackClickListener implements View.OnClickListener {
	final FarmListView owner;

	ImportAttackClickListener(FarmListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (!owner.activity.isVillageReady()
			|| owner.village == null) {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!owner.village.importAttackList) {
			FarmListImportDialog dialog = new FarmListImportDialog(owner.activity, owner.village);
			dialog.show();
		} else {
			// a running import is cancelled on a second click
			CustUIFarmlistImportCmd importCmd = (CustUIFarmlistImportCmd) owner.village.custUICmdHandler.findCommand(CustUIFarmlistImportCmd.class
				.toString());
			if (importCmd != null)
				importCmd.cancel();
			// The flag and label are reset even when no import command was found.
			owner.village.importAttackList = false;
			owner.updateImportAttackLabel();
		}
	}
}

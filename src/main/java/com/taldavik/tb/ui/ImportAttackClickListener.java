package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustUIFarmlistImportCmd;
import com.taldavik.tb.dialog.FarmListImportDialog;

class ImportAttackClickListener implements View.OnClickListener {
	final FarmListView owner;

	ImportAttackClickListener(FarmListView v) {
		owner = v;
	}

	@Override
	public void onClick(View v) {
		if (!owner.activity.isVillageReady()
			|| owner.village == null) {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return;
		}

		if (!owner.village.importAttackList) {
			FarmListImportDialog d = new FarmListImportDialog(owner.activity, owner.village);
			d.show();
		} else {
			// a running import is cancelled on a second click
			CustUIFarmlistImportCmd c = (CustUIFarmlistImportCmd) owner.village.custUICmdHandler.findCommand(CustUIFarmlistImportCmd.class
				.toString());
			if (c != null)
				c.cancel();
			owner.village.importAttackList = false;
			owner.updateImportAttackLabel();
		}
	}
}

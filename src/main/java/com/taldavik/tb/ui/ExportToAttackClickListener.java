package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.dialog.ExportAttackDialog;

class ExportToAttackClickListener implements View.OnClickListener {
	final FarmListView owner;

	ExportToAttackClickListener(FarmListView v) {
		owner = v;
	}

	@Override
	public void onClick(View v) {
		final CustAttackCmd at = new CustAttackCmd();
		// stays paused unless the dialog confirms the export
		at.bPause = true;
		ExportAttackDialog e = new ExportAttackDialog(owner.activity, owner.village, at);
		e.show();
		e.dialog.setOnDismissListener(new ExportDismissListener(this, at));
	}
}

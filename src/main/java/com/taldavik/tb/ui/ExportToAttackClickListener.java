/*
 * Opens the export dialog on a fresh attack template and attaches the listener that copies this
 * template to farm-list targets once the dialog is dismissed.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.dialog.ExportAttackDialog;

class ExportToAttackClickListener implements View.OnClickListener {
	final FarmListView owner;

	ExportToAttackClickListener(FarmListView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final CustAttackCmd attackCmd = new CustAttackCmd();
		// stays paused unless the dialog confirms the export
		attackCmd.bPause = true;
		ExportAttackDialog dialog = new ExportAttackDialog(owner.activity, owner.village, attackCmd);
		dialog.show();
		// The dismiss listener shares this same template object, so whatever the dialog writes
		// into it is what gets copied.
		dialog.dialog.setOnDismissListener(new ExportDismissListener(this, attackCmd));
	}
}

package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustAttackCmd;

/**
 * Copies the select-all box to every attack command of the village, then redraws the list.
 */
class SelectAllClickListener implements View.OnClickListener {
	final MilitaryAttackView owner;

	SelectAllClickListener(MilitaryAttackView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.village == null)
			return;
		for (CustAttackCmd cmd : owner.village.custAttackCmdHandler.commands)
			cmd.checked = owner.selectAll.isChecked();
		owner.adapter.notifyDataSetChanged();
		owner.updateSelection();
	}
}

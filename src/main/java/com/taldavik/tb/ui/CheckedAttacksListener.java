package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.dialog.AttackDialog;

import java.util.Iterator;

/**
 * One item of the attack more menu, acting on every checked command of the village: EDIT opens
 * AttackDialog in edit mode, DELETE removes them, PAUSE and RESUME set bPause.
 */
class CheckedAttacksListener implements View.OnClickListener {
	static final int EDIT = 0, DELETE = 1, PAUSE = 2, RESUME = 3;
	final MilitaryAttackView owner;
	final int action;

	CheckedAttacksListener(MilitaryAttackView owner, int action) {
		this.owner = owner;
		this.action = action;
	}

	@Override
	public void onClick(View v) {
		owner.popup.dismiss();
		if (action == EDIT) {
			new AttackDialog(owner.activity, owner.village, true).show();
			return;
		}
		Iterator<CustAttackCmd> it = owner.village.custAttackCmdHandler.commands.iterator();
		while (it.hasNext()) {
			CustAttackCmd cmd = it.next();
			if (!cmd.checked)
				continue;
			if (action == DELETE)
				it.remove();
			else
				cmd.bPause = action == PAUSE;
		}
		owner.adapter.notifyDataSetChanged();
		owner.updateSelection();
	}
}

package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;

import com.taldavik.tb.command_ui.CustAttackCmd;

/**
 * A tap on an attack row checks or unchecks it; the checked rows are what the more menu acts on.
 */
class AttackCommandItemClickListener implements AdapterView.OnItemClickListener {
	final MilitaryAttackView owner;

	AttackCommandItemClickListener(MilitaryAttackView owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CustAttackCmd cmd = (CustAttackCmd) owner.adapter.getItem(position);
		cmd.checked = !cmd.checked;
		owner.adapter.notifyDataSetChanged();
		owner.updateSelection();
	}
}

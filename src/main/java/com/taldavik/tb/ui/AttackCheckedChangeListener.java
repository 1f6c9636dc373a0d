package com.taldavik.tb.ui;

import android.widget.CompoundButton;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmdHandler;

/**
 * The three attack options of the village (attack on some losses, on all losses, with animals)
 * follow their check boxes. Changes before a village is set are not stored.
 */
class AttackCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final MilitaryAttackView owner;

	AttackCheckedChangeListener(MilitaryAttackView owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (owner.village == null)
			return;
		CustAttackCmdHandler handler = owner.village.custAttackCmdHandler;
		int id = buttonView.getId();
		if (id == R.id.CheckBox_attack_some_losses)
			handler.bAttackSomeLoss = isChecked;
		else if (id == R.id.CheckBox_attack_all_losses)
			handler.bAttackAllLose = isChecked;
		else
			handler.bAttackAnimal = isChecked;
	}
}

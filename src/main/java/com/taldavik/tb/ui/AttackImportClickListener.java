package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ListDialog;
import com.taldavik.tb.helpers.AppUtils;

/**
 * Lists the stored files with the "attack" extension that AttackExportClickListener writes; the
 * chosen one is read by AttackImportCallback.
 */
class AttackImportClickListener implements View.OnClickListener {
	final MilitaryAttackView owner;

	AttackImportClickListener(MilitaryAttackView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.isVillageReady() && owner.village != null) {
			new ListDialog(owner.activity, R.string.Import, R.string.SelectOne,
					AppUtils.listFileNamesByExtension("attack"), new AttackImportCallback(this)).show();
		} else {
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
		}
	}
}

/*
 * Opens the military resource limit dialog for the view's village once the activity reports ready
 * and a village is set. Otherwise it shows a short prompt toast instead.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.MilitaryLimitDialog;

class ResLimitClickListener implements View.OnClickListener {

	final MilitaryView owner;

	ResLimitClickListener(MilitaryView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.activity.isVillageReady() && owner.village != null) {
			new MilitaryLimitDialog(owner.activity, owner.village, R.string.Military_res_limit).show();
		} else
			Toast.makeText(owner.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
	}

}

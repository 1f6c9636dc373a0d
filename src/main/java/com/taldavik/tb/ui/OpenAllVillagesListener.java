/*
 * Opens AllVillageActivity from the profile panel's village row using the panel's context, with no
 * extras.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.AllVillageActivity;

class OpenAllVillagesListener implements View.OnClickListener{

	final ProfilePanel panel;
	
	OpenAllVillagesListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.context.startActivity(new Intent(panel.context, AllVillageActivity.class));
	}
}

/*
 * Opens MilitaryActivity from the profile's farm-list row with "tag.page" 1, between the troop
 * row's 0 and the attack row's 2.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.MilitaryActivity;

class OpenFarmListTabListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenFarmListTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, MilitaryActivity.class);
		i.putExtra("tag.page", 1);
		panel.context.startActivity(i);							
	}

}

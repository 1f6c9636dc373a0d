/*
 * Opens MilitaryActivity from the profile's troop row with "tag.page" 0; the farm-list and attack
 * rows pass 1 and 2 to it.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.MilitaryActivity;

class OpenTroopTabListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenTroopTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, MilitaryActivity.class);
		i.putExtra("tag.page", 0);
		panel.context.startActivity(i);						
	}
}

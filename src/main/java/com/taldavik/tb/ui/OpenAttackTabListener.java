/*
 * Opens MilitaryActivity from the profile's attack row with "tag.page" 2; the troop and farm-list
 * rows open the same activity with 0 and 1.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.MilitaryActivity;

class OpenAttackTabListener implements View.OnClickListener{

	final ProfilePanel panel;
	
	OpenAttackTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, MilitaryActivity.class);
		i.putExtra("tag.page", 2);
		panel.context.startActivity(i);		
	}
}

/*
 * Opens DevelopActivity from the profile's building row with "tag.page" 0; the market and general
 * rows open the same activity with 1 and 2.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.DevelopActivity;

class OpenBuildingTabListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenBuildingTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, DevelopActivity.class);
		i.putExtra("tag.page", 0);
		panel.context.startActivity(i);		
	}
}

/*
 * Opens DevelopActivity from the profile's general row with "tag.page" 2; the building and market
 * rows pass 0 and 1 to the same activity.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.DevelopActivity;

class OpenGeneralTabListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenGeneralTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, DevelopActivity.class);
		i.putExtra("tag.page", 2);
		panel.context.startActivity(i);						
	}
}

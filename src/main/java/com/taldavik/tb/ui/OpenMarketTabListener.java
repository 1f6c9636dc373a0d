/*
 * Opens DevelopActivity from the profile's market row with "tag.page" 1, between the building
 * row's 0 and the general row's 2.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.DevelopActivity;

class OpenMarketTabListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenMarketTabListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, DevelopActivity.class);
		i.putExtra("tag.page", 1);
		panel.context.startActivity(i);				
	}
}

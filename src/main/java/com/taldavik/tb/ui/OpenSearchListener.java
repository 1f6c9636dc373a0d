/*
 * Opens SearchActivity from the profile panel's crop search row using the panel's context, with no
 * extras.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.SearchActivity;

class OpenSearchListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenSearchListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		panel.context.startActivity(new Intent(panel.context, SearchActivity.class));
	}

}

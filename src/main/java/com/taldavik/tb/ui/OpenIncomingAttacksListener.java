/*
 * Opens AllAttacksActivity from the profile's incoming-attack row, the row that shows
 * inAttackNumber, with no extras.
 */
package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.activity.AllAttacksActivity;

class OpenIncomingAttacksListener implements View.OnClickListener{
	final ProfilePanel panel;
	
	OpenIncomingAttacksListener(final ProfilePanel panel){
		this.panel = panel;
	}
	
	@Override
	public void onClick(View v) {
		Intent i = new Intent(panel.context, AllAttacksActivity.class);
		panel.context.startActivity(i);	
	}
}

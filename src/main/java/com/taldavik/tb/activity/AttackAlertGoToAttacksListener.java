/*
 * Handles the prompt button that opens the list of all attacks. It starts that activity, stops the
 * alert and then finishes the prompt, so going back does not return to it.
 */
package com.taldavik.tb.activity;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.helpers.AppUtils;

class AttackAlertGoToAttacksListener implements View.OnClickListener
{
	final AttackAlertPromptActivity activity;
	
	AttackAlertGoToAttacksListener(AttackAlertPromptActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(
				activity, AllAttacksActivity.class));
		AppUtils.stopAlert();
		activity.finish();
	}
	
}

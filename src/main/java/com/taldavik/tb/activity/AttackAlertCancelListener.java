/*
 * Handles the cancel button of the attack alert prompt by stopping the running alert through
 * AppUtils and closing the prompt activity.
 */
package com.taldavik.tb.activity;

import android.view.View;

import com.taldavik.tb.helpers.AppUtils;

class AttackAlertCancelListener implements View.OnClickListener
{
	final AttackAlertPromptActivity activity;
	
	AttackAlertCancelListener(AttackAlertPromptActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		AppUtils.stopAlert();
		activity.finish();
	}
	
}

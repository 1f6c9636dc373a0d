/*
 * Stores the new checkbox state in the current account's showActionPrompt. Returns true so the
 * preference saves it as well.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;

class PromptPreferenceListener implements Preference.OnPreferenceChangeListener{
	final SettingActivity activity;
	PromptPreferenceListener(SettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		activity.accountInfo.getAccountData().showActionPrompt = (Boolean)newValue;
		return true;
	}
}

/*
 * Copies the chosen attack alert value into the current account's data as a string. Returns true
 * so the preference stores it too.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;

class AttackAlertPreferenceListener implements Preference.OnPreferenceChangeListener{
	final SettingActivity activity;
	AttackAlertPreferenceListener(SettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		activity.accountInfo.getAccountData().attack_alert_value = (String)newValue;
		return true;
	}
}

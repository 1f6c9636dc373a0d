/*
 * Hands the new checkbox state to the current account through setCanRequestData. Returns true so
 * the preference keeps it.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;

class ConnectPreferenceListener implements Preference.OnPreferenceChangeListener{
	final SettingActivity activity;
	ConnectPreferenceListener(SettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		activity.accountInfo.setCanRequestData((Boolean)newValue);
		return true;
	}
}

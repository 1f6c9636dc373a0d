/*
 * Stores the new checkbox state in the current account's roundTransfer flag. Returns true so the
 * preference keeps the change too.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;

class RoundTransferPreferenceListener implements Preference.OnPreferenceChangeListener{
	final SettingActivity activity;
	RoundTransferPreferenceListener(SettingActivity settingActivity){
		activity = settingActivity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		activity.accountInfo.getAccountData().roundTransfer = (Boolean)newValue;
		return true;
	}
}

package com.taldavik.tb.activity;

import android.preference.Preference;

class EasyFirstToggleListener implements Preference.OnPreferenceChangeListener
{
	final AdventureActivity activity;
	
	EasyFirstToggleListener(AdventureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		// Stores the flag on the current account and always accepts the new value.
		activity.accountInfo.getAccountData().bEasyFirst=(Boolean) newValue;
		return true;
	}
}

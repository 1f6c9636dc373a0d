/*
 * Copies the adventure switch preference into the account's bAdventure flag and returns true, so
 * the preference keeps the new value as well.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;

class AdventureToggleListener implements Preference.OnPreferenceChangeListener
{
	final AdventureActivity activity;
	
	AdventureToggleListener(AdventureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		activity.accountInfo.getAccountData().bAdventure=(Boolean) newValue;
		return true;
	}

}

/*
 * Applies a refresh time typed in minutes. A non-empty value is stored in the account data in
 * milliseconds and the summary is rewritten, while an empty entry is rejected by returning false,
 * so the preference keeps its old text.
 */
package com.taldavik.tb.activity;

import android.preference.EditTextPreference;
import android.preference.Preference;
import android.text.InputType;

import com.taldavik.tb.R;

class RefreshTimePreferenceListener implements Preference.OnPreferenceChangeListener{
	final SettingActivity settingActivity;
	final EditTextPreference refreshPreference;
	RefreshTimePreferenceListener(SettingActivity settingActivity, EditTextPreference refreshPreference){
		this.settingActivity = settingActivity;
		this.refreshPreference = refreshPreference;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue){
		if(((String)newValue).length() != 0) {
			// Minutes to milliseconds: 5 becomes 300000, and the summary divides back to show 5.
			settingActivity.accountInfo.getAccountData().refreshTime = Integer.parseInt((String)newValue) * 60000;
			settingActivity.summaryText = settingActivity.getResources().getString(R.string.refreshtime_summary);
			refreshPreference.setSummary(String.format(settingActivity.summaryText, settingActivity.accountInfo.getAccountData().refreshTime/60000));
 			refreshPreference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
 			return true;
		}
		return false;
	}
}

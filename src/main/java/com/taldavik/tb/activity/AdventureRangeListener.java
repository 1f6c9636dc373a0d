/*
 * Parses a new adventure range preference from text, shows it in the preference summary and stores
 * it in the account data. Non-numeric input is logged, reported with a toast and refused.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.helpers.AppUtils;

class AdventureRangeListener implements Preference.OnPreferenceChangeListener
{
	final AdventureActivity activity;
	
	AdventureRangeListener(AdventureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		boolean bReturn=false;
		
		try{
			// Any integer is accepted without a range check.
			int range=Integer.parseInt((String)newValue);
			// The summary is formatted from the parsed number, so an entry of "05" is shown as 5.
			activity.rangePref.setSummary(String.format(
					activity.rangeSummary, range));
			activity.accountInfo.getAccountData().adventrueRange=range;
			bReturn=true;
		}
		catch(NumberFormatException e){
			AppUtils.logException(e);
			Toast.makeText(activity, R.string.WrongNumberFormat, 
					Toast.LENGTH_SHORT).show();
		}
		
		return bReturn;
	}
}

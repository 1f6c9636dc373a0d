/*
 * Checks a new minimum-health preference value that arrives as text. On success it updates the
 * preference summary and the account's minimumHealth; rejected input shows a toast and keeps the
 * old value.
 */
package com.taldavik.tb.activity;

import android.preference.Preference;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.helpers.AppUtils;

class AdventureMinHealthListener implements Preference.OnPreferenceChangeListener
{
	final AdventureActivity activity;
	
	AdventureMinHealthListener(AdventureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		
		boolean bReturn=false;
		
		try{
			int mh=Integer.parseInt((String)newValue);
			// Only the upper bound is checked, so 100 is accepted, 101 is rejected, and negative
			// numbers pass.
			if(mh>100)
				Toast.makeText(activity, R.string.HealthError, Toast.LENGTH_SHORT).show();
			else{
				activity.healthPref.setSummary(String.format(
						activity.healthSummary, mh));
				activity.accountInfo.getAccountData().minimumHealth=mh;
				bReturn=true;
			}
		}
		catch(NumberFormatException e){
			AppUtils.logException(e);
			Toast.makeText(activity, R.string.WrongNumberFormat, 
					Toast.LENGTH_SHORT).show();
		}
		
		return bReturn;
	}
}

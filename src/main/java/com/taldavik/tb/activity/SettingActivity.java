/*
 * Preference screen for the current account, loaded from R.xml.setting. onCreate takes the account
 * from TravianInfo and closes the screen if there is none. Otherwise it attaches one listener per
 * preference and seeds each widget from the account data. The listeners write changes straight
 * back into that data through this activity's accountInfo. The activity registers itself with the
 * application on create and removes itself on destroy.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.view.View;
import android.widget.ListView;

import com.taldavik.tb.R;
import com.taldavik.tb.TravianToolApp;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

@SuppressWarnings("deprecation")
public class SettingActivity extends PreferenceActivity{
	AccountInfo accountInfo = null;
	
	String summaryText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting);
		((TravianToolApp)this.getApplication()).pushActivity(this);
		
		getPreferenceScreen();
		EditTextPreference preference = (EditTextPreference)getPreferenceManager().findPreference("key_refreshtime");
		preference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

		accountInfo = TravianInfo.getCurrentAccountInfo();

		if(accountInfo == null) {
			// finish() does not return; the else branch is what keeps the rest of the setup from
			// running without an account.
			finish();
		} else {
			CheckBoxPreference connectPreference = (CheckBoxPreference)getPreferenceManager().findPreference("key_connect");
			connectPreference.setOnPreferenceChangeListener(new ConnectPreferenceListener(this));
			// Seeding through setChecked after attaching the listener does not invoke it, since
			// change listeners fire only on user edits.
			connectPreference.setChecked(accountInfo.getAccountData().canRequestData);

			CheckBoxPreference promptPreference = (CheckBoxPreference)getPreferenceManager().findPreference("key_show_prompt");
			promptPreference.setOnPreferenceChangeListener(new PromptPreferenceListener(this));
			promptPreference.setChecked(accountInfo.getAccountData().showActionPrompt);
						
			CheckBoxPreference roundTransferPreference = (CheckBoxPreference)getPreferenceManager().findPreference("key_round_transfer");
			roundTransferPreference.setOnPreferenceChangeListener(new RoundTransferPreferenceListener(this));
			roundTransferPreference.setChecked(accountInfo.getAccountData().roundTransfer);
			
			//预警设置
			preference.setOnPreferenceChangeListener(new RefreshTimePreferenceListener(this, preference));
			// Shown in minutes while refreshTime is kept in milliseconds; 600000 displays as 10.
			preference.setText(""+accountInfo.getAccountData().refreshTime/60000);
			ListPreference alertListPreference = (ListPreference)getPreferenceManager().findPreference("key_attack_alert");
			alertListPreference.setOnPreferenceChangeListener(new AttackAlertPreferenceListener(this));
			// A null stored value leaves the list preference on whatever it already holds.
			if(accountInfo.getAccountData().attack_alert_value != null) {
				alertListPreference.setValue(accountInfo.getAccountData().attack_alert_value);
			}
			
			// Shared field; RefreshTimePreferenceListener reloads it before formatting its own
			// summaries.
			summaryText = getResources().getString(R.string.refreshtime_summary);
			preference.setSummary(String.format(summaryText, accountInfo.getAccountData().refreshTime/60000));
			
 			preference.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
		}
	}
	
	@Override
	protected void onDestroy() {
		((TravianToolApp)this.getApplication()).removeActivity(this);
		super.onDestroy();
	}
		
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Adds nothing to Preference's binding; its protected no-argument constructor passes a null
	 * context.
	 */
	public static class TitlePreference extends Preference
	{

		@Override
		protected void onBindView(View view)
		{
			super.onBindView(view);
		}

		protected TitlePreference()
		{
			super(null);
		}
	}
}

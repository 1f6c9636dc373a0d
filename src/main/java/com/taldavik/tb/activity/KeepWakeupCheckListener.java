/*
 * When the keep-wakeup switch changes, this saves the new state under key_keep_wakeup and mirrors
 * it into TravianInfo.keepWakeup. It then starts TravianService with a keepWakeUp extra. That
 * extra always carries 0; the on/off state itself travels only through the preference and
 * TravianInfo.
 */
package com.taldavik.tb.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;

import com.taldavik.tb.TravianService;
import com.taldavik.tb.datahandler.TravianInfo;

//是否保持唤醒
class KeepWakeupCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AccountManagerActivity activity;

	KeepWakeupCheckListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(TravianInfo.getContext()).edit();
		editor.putBoolean("key_keep_wakeup", isChecked);
		editor.commit();
		TravianInfo.getInstance().keepWakeup = isChecked;
		Intent intent = new Intent(activity, TravianService.class);
		intent.putExtra("keepWakeUp", 0);
		activity.startService(intent);
	}
}

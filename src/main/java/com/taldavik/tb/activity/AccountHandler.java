/*
 * Reacts to two message codes on the thread it was created on. Code 1 is sent once the notice has
 * been fetched into activity.declareInfo. It shows that notice in a dialog at most once per
 * version, and only while the account screen is in the foreground. Code 2 runs one automatic login
 * pass, gated by the static autoSync flag. When connected, each working account is logged in on a
 * free agent; when offline, every account is marked not working.
 */
package com.taldavik.tb.activity;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountMgr;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.Iterator;

class AccountHandler extends Handler {
	final AccountManagerActivity activity;

	AccountHandler(AccountManagerActivity accountManagerActivity) {
		super();
		activity = accountManagerActivity;
	}

	public void handleMessage(Message message) {
		if (message.what == 1) {
			SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(activity);
			// Defaults to 1. On first run a notice with version 2 shows and 2 is then stored,
			// while a version of 1 never shows.
			int shownVersion = sharedpreferences.getInt("index", 1);
			int latestVersion = activity.declareInfo.version;
			if (shownVersion < latestVersion && AccountManagerActivity.isForeground) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setIcon(R.drawable.ic_launcher);
				builder.setTitle(R.string.app_name);
				builder.setMessage(activity.declareInfo.message);
				builder.setPositiveButton(R.string.confirm, new AlertOkListener(this));
				builder.create();
				builder.show();
				SharedPreferences.Editor editor = sharedpreferences.edit();
				// Written only when the dialog was shown, so a notice that arrived in the
				// background stays pending for a later code 1.
				editor.putInt("index", activity.declareInfo.version).commit();
			}
		}
		if (message.what == 2 && AccountManagerActivity.autoSync) {
			// Cleared before the pass so a repeated code 2 does nothing until autoSync is set
			// again.
			AccountManagerActivity.autoSync = false;
			if (activity.travianInfo.netStateManager.isConnected()) {
				Iterator<Account> iterator = TravianInfo.getInstance().allAccount.accounts.iterator();
				do {
					if (!iterator.hasNext())
						break;
					Account account = iterator.next();
					if (account.bWork) {
						AccountMgr.Agent agent = activity.travianInfo.allAccount.findFreeAgent();
						if (agent != null) {
							account.accountInfo.login(agent);
						}
					}
				} while (true);
			} else {
				Iterator<Account> iterator = TravianInfo.getInstance().allAccount.accounts.iterator();
				while (iterator.hasNext()) {
					Account account = iterator.next();
					account.bWork = false;
				}
			}
		}
		super.handleMessage(message);
	}
}

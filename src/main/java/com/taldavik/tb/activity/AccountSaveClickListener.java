/*
 * Save handler for the account edit dialog. It rejects the entry with a toast if server, name or
 * password is empty, checked in that order, so only the first empty field is reported. Otherwise
 * it updates the account at accountIndex, or adds a new one when accountIndex is -1. It then saves
 * all accounts, closes the dialog and redraws the list.
 */
package com.taldavik.tb.activity;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.dialog.AccountEditDialog;

class AccountSaveClickListener implements View.OnClickListener
{
	final AccountManagerActivity activity;
	final AccountEditDialog dialog;
	final int accountIndex;

	AccountSaveClickListener(AccountManagerActivity accountManagerActivity, AccountEditDialog dialog, int accountIndex)
	{
		activity = accountManagerActivity;
		this.dialog = dialog;
		this.accountIndex = accountIndex;
	}

	public void onClick(View view)
	{
		Account newAccount = dialog.readAccount();
		if(newAccount.server.length() == 0)
		{
			// The dialog stays open on any rejection so the field can be corrected.
			Toast.makeText(activity, activity.travianInfo.stringCache.accountPrompts[0], Toast.LENGTH_SHORT).show();
		} else
		if(newAccount.name.length() == 0)
		{
			Toast.makeText(activity, activity.travianInfo.stringCache.accountPrompts[1], Toast.LENGTH_SHORT).show();
		} else
		if(newAccount.password.length() == 0)
		{
			Toast.makeText(activity, activity.travianInfo.stringCache.accountPrompts[2], Toast.LENGTH_SHORT).show();
		} else
		{
			if(accountIndex != -1)
			{
				// Only server, name and password are copied into the existing object, so its other
				// state, such as login status, is kept.
				Account acc = activity.travianInfo.allAccount.getAccount(accountIndex);
				acc.server = newAccount.server;
				acc.name = newAccount.name;
				acc.password = newAccount.password;
			} else
			{
				activity.travianInfo.allAccount.addAccount(newAccount);
			}
			activity.travianInfo.saveAccounts();
			dialog.dismiss();
			activity.accountAdapter.notifyDataSetChanged();
		}
	}
}

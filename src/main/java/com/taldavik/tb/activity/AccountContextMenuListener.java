/*
 * Builds the long-press menu for the account at activity.selectedIndex, which must already name
 * the pressed row. Item id 1 reads Logout while that account's bWork is set and login otherwise;
 * ids 2 and 3 are Edit and delete.
 */
package com.taldavik.tb.activity;

import android.view.ContextMenu;
import android.view.View;

import com.taldavik.tb.R;

class AccountContextMenuListener implements View.OnCreateContextMenuListener
{
	final AccountManagerActivity activity;

	AccountContextMenuListener(AccountManagerActivity accountManagerActivity)
	{
		activity = accountManagerActivity;
	}

	public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
	{
		// Cleared first so entries from an earlier press are not carried over.
		menu.clear();
		if(activity.travianInfo.allAccount.getAccount(activity.selectedIndex).accountInfo.account.bWork)
		menu.add(1, 1, 1, R.string.Logout);
		else
		menu.add(1, 1, 1, R.string.login);
		menu.add(1, 2, 1, R.string.Edit);
		menu.add(1, 3, 1, R.string.delete);
		menu.setHeaderTitle(activity.travianInfo.allAccount.getAccount(activity.selectedIndex).name);
	}
}

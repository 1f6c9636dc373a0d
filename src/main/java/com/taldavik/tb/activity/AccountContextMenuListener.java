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

	public void onCreateContextMenu(ContextMenu contextmenu, View view, android.view.ContextMenu.ContextMenuInfo contextmenuinfo)
	{
		contextmenu.clear();
		if(activity.travianInfo.allAccount.getAccount(activity.selectedIndex).accountInfo.account.bWork)
		contextmenu.add(1, 1, 1, R.string.Logout);
		else
		contextmenu.add(1, 1, 1, R.string.login);
		contextmenu.add(1, 2, 1, R.string.Edit);
		contextmenu.add(1, 3, 1, R.string.delete);
		contextmenu.setHeaderTitle(activity.travianInfo.allAccount.getAccount(activity.selectedIndex).name);
	}
}

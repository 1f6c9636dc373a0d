/*
 * Tapping a row stores its position as the selected account, has the activity enter that account,
 * then redraws the rows.
 */
package com.taldavik.tb.activity;

import android.view.View;
import android.widget.AdapterView;

//ListView中选中的Account
class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final AccountManagerActivity activity;

	AccountItemClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.enterSelectedAccount();
		activity.accountAdapter.notifyDataSetChanged();
	}
}

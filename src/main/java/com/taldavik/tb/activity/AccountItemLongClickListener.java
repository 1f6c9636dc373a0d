/*
 * Records the long-pressed row as the selected account. Returning false leaves the event
 * unconsumed, so the context menu can still open for that row.
 */
package com.taldavik.tb.activity;

import android.view.View;
import android.widget.AdapterView;

class AccountItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final AccountManagerActivity activity;

	AccountItemLongClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		return false;
	}
}

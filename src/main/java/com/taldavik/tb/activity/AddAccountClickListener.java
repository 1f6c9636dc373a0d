/*
 * Passes every click to the owning activity's add-account dialog, always with the argument -1.
 */
package com.taldavik.tb.activity;

import android.view.View;

class AddAccountClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	AddAccountClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public void onClick(View view) {
		activity.showAddAccountDialog(-1);
	}
}

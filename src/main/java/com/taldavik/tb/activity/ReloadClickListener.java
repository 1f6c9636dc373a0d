package com.taldavik.tb.activity;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	ReloadClickListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public void onClick(View view) {
		activity.showAddAccountDialog(-1);
	}
}

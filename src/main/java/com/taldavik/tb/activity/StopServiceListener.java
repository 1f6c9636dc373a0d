/*
 * Click handler that asks the system to stop TravianService through an explicit intent; stopping a
 * service that is not running has no effect.
 */
package com.taldavik.tb.activity;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.TravianService;

//停止后台服务
class StopServiceListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	StopServiceListener(AccountManagerActivity accountManagerActivity) {
		activity = accountManagerActivity;
	}

	public void onClick(View v) {
		Intent intent = new Intent(activity, TravianService.class);
		activity.stopService(intent);
	}
}

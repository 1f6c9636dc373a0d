package com.taldavik.tb.activity_base;

import android.view.View;

/**
 * A tap on the title bar's refresh asks the activity to reload its page.
 */
class TitleRefreshListener implements View.OnClickListener {
	final TitleHandleActivity activity;

	TitleRefreshListener(TitleHandleActivity titleHandleActivity) {
		this.activity = titleHandleActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.onPageReady();
	}
}

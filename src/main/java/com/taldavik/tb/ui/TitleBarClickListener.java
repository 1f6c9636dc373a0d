package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.activity.SettingActivity;

/**
 * The title bar's log item opens or closes the log under the bar; its settings item opens the
 * account's settings screen.
 */
class TitleBarClickListener implements View.OnClickListener {
	final TitleBarView titleBar;

	TitleBarClickListener(TitleBarView titleBar) {
		this.titleBar = titleBar;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.TextView_Log) {
			if (titleBar.getLogView().isShowing()) {
				titleBar.getLogView().dismiss();
			} else {
				titleBar.refreshLog();
				titleBar.getLogView().showAsDropDown(titleBar);
			}
		} else {
			titleBar.context.startActivity(new Intent(titleBar.context, SettingActivity.class));
		}
	}
}

package com.taldavik.tb.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.ArrayList;

/**
 * The title bar of every TitleHandleActivity. setFields shows the items whose bit is set: 1 icon,
 * 2 log, 4 village switcher, 8 refresh, 16 settings, 32 title; all show until it is called. The
 * log drops down under the bar with the current account's log lines, newest first.
 */
public class TitleBarView extends LinearLayout {
	private static final int[] FIELD_IDS = { R.id.ImageView_Icon, R.id.TextView_Log,
			R.id.LinearLayout_Village, R.id.TextView_Refresh, R.id.TextView_Setting,
			R.id.TextView_Title };

	final Context context;
	private PopupWindow logView;
	private ArrayAdapter<String> logAdapter;

	public TitleBarView(Context context, View.OnClickListener refreshListener) {
		super(context);
		this.context = context;
		addView(inflate(context, R.layout.view_titlebar, null), LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		View.OnClickListener clickListener = new TitleBarClickListener(this);
		findViewById(R.id.TextView_Refresh).setOnClickListener(refreshListener);
		findViewById(R.id.TextView_Log).setOnClickListener(clickListener);
		findViewById(R.id.TextView_Setting).setOnClickListener(clickListener);

		logAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		ListView logList = new ListView(context);
		logList.setAdapter(logAdapter);
		// Half the screen high; focusable with a background, so a tap outside closes it.
		logView = new PopupWindow(logList, LayoutParams.MATCH_PARENT,
				getResources().getDisplayMetrics().heightPixels / 2, true);
		logView.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	public void setFields(int fields) {
		for (int i = 0; i < FIELD_IDS.length; i++)
			findViewById(FIELD_IDS[i]).setVisibility(
					(fields & (1 << i)) != 0 ? View.VISIBLE : View.GONE);
	}

	public void setTitle(String title) {
		((TextView) findViewById(R.id.TextView_Title)).setText(title);
	}

	public void setTitle(int resId) {
		((TextView) findViewById(R.id.TextView_Title)).setText(resId);
	}

	public PopupWindow getLogView() {
		return logView;
	}

	/**
	 * Reloads the log list from the account that is current now.
	 */
	public void refreshLog() {
		logAdapter.clear();
		AccountInfo accountInfo = TravianInfo.getCurrentAccountInfo();
		if (accountInfo != null)
			logAdapter.addAll(accountInfo.getLogList());
	}
}

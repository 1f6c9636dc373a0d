package com.taldavik.tb.ui;

import android.content.Context;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.taldavik.tb.R;

/**
 * Lists every village of the current account with its stock and production; a tap opens that
 * village in DevelopActivity.
 */
public class VillageListView extends LinearLayout {
	public VillageListAdapter adapter = null;
	final Context context;

	public VillageListView(Context context) {
		super(context);
		this.context = context;
		addView(inflate(context, R.layout.view_list, null));

		ListView listView = (ListView) findViewById(R.id.listView01);
		adapter = new VillageListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new VillageListItemClickListener(this));
	}
}

package com.taldavik.tb.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

import java.util.ArrayList;

/**
 * The title bar's village drop-down. Rows follow the order of the account's village list, so a
 * tapped position indexes that list.
 */
public class VillageListPopup extends PopupWindow {
	private ArrayAdapter<String> adapter;

	public VillageListPopup(Context context, AdapterView.OnItemClickListener itemClickListener) {
		super(context);
		adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
				new ArrayList<String>());
		ListView listView = new ListView(context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		setContentView(listView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a tap outside closes it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
	}

	/**
	 * Reloads the rows from the account that is current now, e.g. "Alpha(12,-5)".
	 */
	public void refresh() {
		adapter.clear();
		AccountInfo accountInfo = TravianInfo.getCurrentAccountInfo();
		if (accountInfo == null)
			return;
		for (VillageData village : accountInfo.getAccountData().villages)
			adapter.add(String.format("%s(%d,%d)", village.name, village.x, village.y));
	}
}

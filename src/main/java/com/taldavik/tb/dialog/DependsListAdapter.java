/*
 * Feeds a list view from a list of prepared strings. Each string becomes one plain text row, and
 * the adapter formats nothing itself.
 */
package com.taldavik.tb.dialog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One text row per building the chosen building still needs ("name current -> target").
 */
class DependsListAdapter extends BaseAdapter {
	final ArrayList<String> rows;

	DependsListAdapter(AutoBuildDialog owner, ArrayList<String> rows) {
		// Keeps the caller's list itself, not a copy, so later changes to that list show once the
		// list view is refreshed.
		this.rows = rows;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView
				: new TextView(parent.getContext());
		row.setPadding(8, 4, 8, 4);
		row.setText(rows.get(position));
		return row;
	}
}

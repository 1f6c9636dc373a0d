/*
 * Lists the found oases from a private snapshot of the account's found-elephant list. The snapshot
 * is taken at construction and again on each notifyDataSetChanged, so the row count stays fixed
 * between refreshes. Rows are inflated from item_search_custom, and recycled views are reused.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.JsonSearchConvertItem;

import java.util.ArrayList;

/**
 * The animal-search twin of CropResultAdapter: shows a copy of account.foundElephants, refreshed
 * by notifyDataSetChanged. A row shows the oasis, its distance to the search centre and the ten
 * animal counts, elephants last.
 */
public class SearchResultAdapter extends BaseAdapter {
	final GeneralSearchPanel panel;
	ArrayList<JsonSearchConvertItem> oases = new ArrayList<JsonSearchConvertItem>();

	public SearchResultAdapter(GeneralSearchPanel panel) {
		this.panel = panel;
		// A null list leaves the snapshot empty until the next refresh.
		if (panel.account.foundElephants != null)
			oases.addAll(panel.account.foundElephants);
	}

	@Override
	public int getCount() {
		return oases.size();
	}

	@Override
	public Object getItem(int index) {
		return oases.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(panel.activity).inflate(R.layout.item_search_custom, null);
		}
		JsonSearchConvertItem item = oases.get(index);
		// The distance is Euclidean, in tiles from the search centre. For example, dx 3 and dy 4
		// give 5.0, shown with one decimal and followed by a colon.
		int dx = item.x - panel.account.custUISearchCmd.centerX;
		int dy = item.y - panel.account.custUISearchCmd.centerY;
		StringBuilder sb = new StringBuilder(String.format("%.1f:", Math.sqrt(dx * dx + dy * dy)));
		// Each animal count follows after a space, in the array's own order.
		for (int n : item.animals)
			sb.append(' ').append(n);
		((ImageView) (convertView.findViewById(R.id.ImageView_MapItem))).setImageResource(item.getIconRes());
		((TextView) (convertView.findViewById(R.id.TextView_Title))).setText(item.getTitle());
		((TextView) (convertView.findViewById(R.id.TextView_Summary))).setText(sb.toString());
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		// Clearing before adding keeps the snapshot equal to the account list instead of growing
		// with each refresh.
		oases.clear();
		oases.addAll(panel.account.foundElephants);
		super.notifyDataSetChanged();
	}
}

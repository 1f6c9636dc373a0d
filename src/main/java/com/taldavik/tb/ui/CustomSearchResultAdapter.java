/*
 * Adapts account.searchData to list rows by reading the array live on each call rather than
 * copying it, so a refresh needs only notifyDataSetChanged. Each row shows the item's icon, title
 * and description.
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

public class CustomSearchResultAdapter extends BaseAdapter {
	final CustomSearchPanel panel;
	
	public CustomSearchResultAdapter(CustomSearchPanel panel) {
		this.panel = panel;
	}

	@Override
	public int getCount() {
		// A null array counts as zero rows.
		return panel.account.searchData != null ? panel.account.searchData.length : 0;
	}

	@Override
	public Object getItem(int index) {
		return panel.account.searchData[index];
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(panel.activity).inflate(R.layout.item_search_custom, null);
		}
		
		// Checks the index against the current array length, and a row past the end keeps what the
		// recycled view last showed.
		if(index < panel.account.searchData.length){
			JsonSearchConvertItem item = panel.account.searchData[index];
			((ImageView)(convertView.findViewById(R.id.ImageView_MapItem))).setImageResource(item.getIconRes());
			((TextView)(convertView.findViewById(R.id.TextView_Title))).setText(item.getTitle());
			((TextView)(convertView.findViewById(R.id.TextView_Summary))).setText(item.getDescription());
		}
		
		return convertView;
	}

}

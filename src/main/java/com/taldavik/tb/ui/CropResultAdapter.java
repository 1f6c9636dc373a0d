/*
 * Backs a ListView of crop-search results. It copies the account's foundCrops into a private list
 * and draws each entry's distance from the search centre, its coordinates, its crop field count
 * and its crop bonus. Rows change only when the panel calls notifyDataSetChanged.
 */
package com.taldavik.tb.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.constants.BuildingSiteTable;

import java.util.ArrayList;

public class CropResultAdapter extends BaseAdapter {
	final GeneralSearchPanel panel;
	/**
	 * Snapshot of panel.account.foundCrops, which stays empty when that list is null at
	 * construction.
	 */
	ArrayList<JsonSearchConvertItem> crops = new ArrayList<JsonSearchConvertItem>();
	
	public CropResultAdapter(GeneralSearchPanel panel) {
		this.panel = panel;
		if (panel.account.foundCrops != null)
			crops.addAll(panel.account.foundCrops);
	}

	@Override
	public int getCount() {
		return crops.size();
	}

	@Override
	public Object getItem(int index) {
		return crops.get(index);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(panel.activity).inflate(R.layout.item_search_general_crop, null);
		}
		// The distance is Euclidean from the search centre: an item at (13,4) with centre (10,0)
		// gives sqrt(9+16) = 5.0. The type reads column 3 of fieldCounts at the 1-based
		// dorf1MapIndex, and the bonus shown is resBonus[3].
		JsonSearchConvertItem item = crops.get(index);
		
		((TextView)(convertView.findViewById(R.id.TextView_Distance))).setText(
				String.format("%.1f", Math.sqrt(square(item.x - panel.account.custUISearchCmd.centerX) + 
								     square(item.y - panel.account.custUISearchCmd.centerY))));
		((TextView)(convertView.findViewById(R.id.TextView_Position))).setText(String.format("(%d|%d)", item.x, item.y));
		((TextView)(convertView.findViewById(R.id.TextView_Type))).setText(
				String.format(panel.getResources().getString(R.string.CropType), 
						BuildingSiteTable.fieldCounts[item.dorf1MapIndex - 1][3]));
		((TextView)(convertView.findViewById(R.id.TextView_CropBonus))).setText(String.format("%d%%", item.resBonus[3]));
		
		return convertView;
	}
	
	@Override
	public void notifyDataSetChanged(){
		// Clearing before refilling keeps repeated refreshes from duplicating rows, and the super
		// call comes last so the list sees the new data.
		crops.clear();
		crops.addAll(panel.account.foundCrops);
		super.notifyDataSetChanged();
	}
	
	private int square(int value){
		return value * value;
	}
}

/*
 * Toggles the checked state of the tapped search result, then syncs the select-all box, redraws
 * the list and updates the counter.
 */
package com.taldavik.tb.activity;

import android.view.View;
import android.widget.AdapterView;

import com.taldavik.tb.data.JsonSearchConvertItem;

class SearchFilterItemClickListener implements AdapterView.OnItemClickListener
{
	final SearchFilterResultActivity activity;
	
	SearchFilterItemClickListener(SearchFilterResultActivity activity){
		this.activity=activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		JsonSearchConvertItem item=activity.items[position];
		item.bChecked=!item.bChecked;
		int selected=activity.countChecked();
		// Select-all is ticked only when every item is checked. The counter reads checked/total,
		// for example 3/10.
		activity.selectAllBox.setChecked(selected==activity.items.length);
		activity.resultAdapter.notifyDataSetChanged();
		activity.numberText.setText(String.format("%d/%d",
				selected, activity.items.length));
	}
	
}

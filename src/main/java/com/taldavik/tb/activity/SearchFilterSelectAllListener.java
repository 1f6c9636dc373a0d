/*
 * Applies the select-all box state to every search result, redraws the list and updates the
 * counter.
 */
package com.taldavik.tb.activity;

import android.view.View;

import com.taldavik.tb.data.JsonSearchConvertItem;

class SearchFilterSelectAllListener implements View.OnClickListener
{
	final SearchFilterResultActivity activity;
	
	SearchFilterSelectAllListener(SearchFilterResultActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		for(JsonSearchConvertItem item:activity.items)
			item.bChecked=activity.selectAllBox.isChecked();
		activity.resultAdapter.notifyDataSetChanged();
		// The count comes from the box, not from a recount: checked gives total/total, for example
		// 10/10, and unchecked gives 0/10.
		activity.numberText.setText(String.format("%d/%d", 
				activity.selectAllBox.isChecked()?activity.items.length:0,
				activity.items.length));
	}
}

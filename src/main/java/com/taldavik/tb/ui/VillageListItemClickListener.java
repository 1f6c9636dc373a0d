package com.taldavik.tb.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.taldavik.tb.activity.DevelopActivity;

/**
 * Opens the tapped village in DevelopActivity; the position is its index in the village list.
 */
class VillageListItemClickListener implements AdapterView.OnItemClickListener {
	final VillageListView listView;

	VillageListItemClickListener(VillageListView listView) {
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(listView.context, DevelopActivity.class);
		intent.putExtra("villageIndex", position);
		listView.context.startActivity(intent);
	}
}

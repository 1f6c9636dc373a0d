package com.taldavik.tb.activity_base;

import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped position is used as an index into the account's village list, so both lists must be
 * in the same order.
 */
class VillageItemClickListener implements AdapterView.OnItemClickListener {
	final TitleHandleActivity activity;

	VillageItemClickListener(TitleHandleActivity titleHandleActivity) {
		this.activity = titleHandleActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// Runs before curVillageId changes, so the callback still sees the previous village.
		this.activity.onVillageSelected(position);
		this.activity.accountInfo.curVillageId = this.activity.accountInfo
				.getAccountData().villages.get(position).getVillageId();
		this.activity.villageDropdown.dismiss();
	}
}

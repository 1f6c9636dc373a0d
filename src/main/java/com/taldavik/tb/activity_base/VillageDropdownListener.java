package com.taldavik.tb.activity_base;

import android.view.View;

import com.taldavik.tb.R;

/**
 * Opens the village list under the village name bar.
 */
class VillageDropdownListener implements View.OnClickListener {
	final TitleHandleActivity activity;

	VillageDropdownListener(TitleHandleActivity titleHandleActivity) {
		this.activity = titleHandleActivity;
	}

	@Override
	public void onClick(View view) {
		this.activity.villageDropdown.refresh();
		this.activity.villageDropdown
				.showAsDropDown(this.activity
						.findViewById(R.id.LinearLayout_Village));
	}
}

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
		((TitleHandleActivity) this.activity).villageDropdown.refresh();
		((TitleHandleActivity) this.activity).villageDropdown
				.showAsDropDown(this.activity
						.findViewById(R.id.LinearLayout_Village));
	}
}

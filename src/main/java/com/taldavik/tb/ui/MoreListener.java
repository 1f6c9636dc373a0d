/*
 * Click handler for the "more" button. When the village is ready and set, each click builds a new
 * popup anchored to that button with three items: clear all, import and export. The popup is
 * stored in outer.moreMenu so the item listeners can dismiss it. Otherwise the click only shows
 * the init prompt toast.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.popup.MenuItem;
import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;

class MoreListener implements View.OnClickListener {
	final BuildingView outer;

	MoreListener(BuildingView buildingView) {
		outer = buildingView;
	}

	@Override
	public void onClick(View v) {
		if (outer.activity.isVillageReady() && outer.village != null) {
			outer.moreMenu = new QuickBarPopup(outer.findViewById(R.id.LinearLayout_More));
			outer.moreMenu.addItem(new MenuItem(outer.account.getStringCache().clearAll, new ClearBuildListener(this)));
			outer.moreMenu.addItem(new MenuItem(R.string.Import, new BuildImportClickListener(this)));
			outer.moreMenu.addItem(new MenuItem(R.string.Export, new BuildExportClickListener(this)));

			// Sets the popup's arrow position to 4.
			outer.moreMenu.setArrowPosition(4);
			outer.moreMenu.show();
		} else
			Toast.makeText(outer.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();

	}
}

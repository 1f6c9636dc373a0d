package com.taldavik.tb.activity_base;

import android.os.Bundle;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;

import java.util.ArrayList;

/**
 * Base for activities that show one village's resources in the shared header. Subclasses set
 * village; while it is null, updates are ignored.
 */
public abstract class ResourceHandleActivity extends ViewPagerActivity {
	protected VillageData village = null;

	@Override
	protected void loadItems(ArrayList<UpdateFlag> updateFlags) {
		// With no village the method returns before super.loadItems, so the title log and village
		// list are not refreshed either.
		if (village == null)
			return;
		else {
			// Resource views are redrawn only for flag 4 raised for this village's id.
			if (ViewUpdateManager.hasMatchingFlag(updateFlags, 4,
					village.getVillageId()))
				updateResourceViews();
		}
		// Runs after the resource redraw, so header updates follow the village data.
		super.loadItems(updateFlags);
	}

	/**
	 * Needs a non-null village; the only caller here checks that. The name shows as "name(x,y)",
	 * e.g. "Alpha(12,-5)".
	 */
	protected void updateResourceViews() {
		setVillageName(String.format("%s(%d,%d)", village.name, village.x,
				village.y));
		setResourceText(R.id.TextView_Wood_Storage, village.resInfo.storage.l1,
				village.resInfo.maxStorage.l1);
		setResourceText(R.id.TextView_Clay_Storage, village.resInfo.storage.l2,
				village.resInfo.maxStorage.l2);
		setResourceText(R.id.TextView_Iron_Storage, village.resInfo.storage.l3,
				village.resInfo.maxStorage.l3);
		setResourceText(R.id.TextView_Crop_Storage, village.resInfo.storage.l4,
				village.resInfo.maxStorage.l4);
		((TextView) findViewById(R.id.TextView_Wood_Production))
				.setText(String.format("%d", village.resInfo.production.l1));
		((TextView) findViewById(R.id.TextView_Clay_Production))
				.setText(String.format("%d", village.resInfo.production.l2));
		((TextView) findViewById(R.id.TextView_Iron_Production))
				.setText(String.format("%d", village.resInfo.production.l3));
		((TextView) findViewById(R.id.TextView_Crop_Production))
				.setText(String.format("%d", village.resInfo.production.l4));
		((TextView) findViewById(R.id.TextView_Crop_Free))
				.setText(String.format("%d", village.resInfo.production.l5));
		((TextView) findViewById(R.id.TextView_Warehouse)).setText(""
				+ village.resInfo.maxStorage.l1);
		((TextView) findViewById(R.id.TextView_Granary)).setText(""
				+ village.resInfo.maxStorage.l4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}

/*
 * Pager screen holding three search panels, in this order: general, custom and map, which tag.page
 * indexes. The chosen village is kept in the public currentVillage and titled with its name and
 * coordinates; the resource bar is hidden. canSearch is the check for a search. It requires at
 * least one village, a logged-in account and a chosen village, and shows a prompt and returns
 * false otherwise.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.ViewPagerActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.ui.CustomSearchPanel;
import com.taldavik.tb.ui.GeneralSearchPanel;
import com.taldavik.tb.ui.SearchMapView;

import java.util.ArrayList;

/**
 * 寻找资源地界面
 * 
 */
public class SearchActivity extends ViewPagerActivity {
	GeneralSearchPanel generalPage = null;
	CustomSearchPanel customPage = null;
	SearchMapView mapPage = null;

	public VillageData currentVillage = null;

	@Override
	public void onPageReady() {
	}

	@Override
	protected void onVillageSelected(final int index) {
		// With no villages, currentVillage is left as it was.
		if (accountInfo.getAccountData().villages.size() > 0) {
			currentVillage = accountInfo.getAccountData().villages.get(index);
		}

		if (currentVillage != null) {
			// Example: a village named Oak at (12,-5) is titled Oak(12,-5).
			setVillageName(String.format("%s(%d,%d)", currentVillage.name, currentVillage.x, currentVillage.y));
		}

	}

	@Override
	protected void loadItems(ArrayList<UpdateFlag> messageFlag) {
		super.loadItems(messageFlag);
	}

	public boolean canSearch() {
		if ((accountInfo.getAccountData().villages.size() == 0) || (!accountInfo.bLogin)
				|| (currentVillage == null)) {
			Toast.makeText(this, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar.setFields(31);
		resourceInfoLayout.setVisibility(View.GONE);

		generalPage = new GeneralSearchPanel(this);
		customPage = new CustomSearchPanel(this);
		mapPage = new SearchMapView(this);

		pageViews.add(generalPage);
		pageViews.add(customPage);
		pageViews.add(mapPage);
		pagerAdapter.notifyDataSetChanged();

		pageTitles.add(getResources().getString(R.string.general));
		pageTitles.add(getResources().getString(R.string.Custom));
		pageTitles.add(getResources().getString(R.string.Map));

		// Looked up first so indexOf below can find its position. If it is null, index 0 is tried,
		// which on an empty list leaves currentVillage null.
		currentVillage = accountInfo.getAccountData().getVillageById(accountInfo.curVillageId);

		if (currentVillage == null) {
			onVillageSelected(0);
		} else {
			onVillageSelected(accountInfo.getAccountData().villages.indexOf(currentVillage));
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Reapplied from the launching intent on each resume, before super.onResume.
		if (getIntent().hasExtra("tag.page")) {
			int index = getIntent().getIntExtra("tag.page", 0);
			pager.setCurrentItem(index);
		}
		super.onResume();
	}

}

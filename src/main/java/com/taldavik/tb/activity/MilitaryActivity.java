/*
 * Pager screen for one village with three pages, in this order: troops (0), farm list (1) and
 * attack (2). The tag.page extra selects among them by index. onCreate picks the account's current
 * village, falling back to index 0. onVillageSelected pushes the chosen village to all three pages
 * and the resource bar. When a page becomes ready, onPageReady resets the refresh dates on the
 * village command handler matching that page.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.ResourceHandleActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.ui.FarmListView;
import com.taldavik.tb.ui.MilitaryAttackView;
import com.taldavik.tb.ui.MilitaryView;

import java.util.ArrayList;

/**
 * 军队中心
 * 
 */
public class MilitaryActivity extends ResourceHandleActivity {
	MilitaryView troopsPage = null;
	FarmListView farmListPage = null;
	MilitaryAttackView attackPage = null;

	private void updateViews() {
		// With no village yet, selecting index 0 calls back into updateViews once, which then
		// takes the first branch.
		if (village != null) {
			attackPage.setVillage(village);
			farmListPage.setVillage(village);
			troopsPage.setVillage(village);
		} else {
			// 之前未选中，更新成选中
			if (accountInfo.getAccountData().villages.size() > 0)
				onVillageSelected(0);
		}

		// Rechecked because the else branch may have just set village through onVillageSelected.
		if (village != null) {
			updateResourceViews();
		}
	}

	@Override
	public void onPageReady() {
		if (village != null) {
			AppUtils.logMessage(accountInfo, "curPageIndex " + currentPage);
			// Indices follow the order pages are added in onCreate; the farm list page has nothing
			// to reset.
			switch (currentPage) {
			case 0:// 部队
				village.custTroopCmdHandler.resetRefreshDates();
				break;
			case 1:
				break;
			case 2:// 攻击
				village.custAttackCmdHandler.resetRallyRefreshDate();
				break;
			}
		}
	}

	@Override
	protected void onVillageSelected(final int index) {
		// With no villages, the previous value of village, possibly null, is kept.
		if (accountInfo.getAccountData().villages.size() > 0)
			village = accountInfo.getAccountData().villages.get(index);

		if ((village != null) && (village.custBuildCmdHandler.dorf1RefreshDate.getTime() != 1) &&
				(village.custBuildCmdHandler.dorf2RefreshDate.getTime() == 1)) {
		}
		updateViews();
	}

	@Override
	protected void loadItems(ArrayList<UpdateFlag> messageFlag) {
		super.loadItems(messageFlag);
	}

	public boolean isVillageReady() {
		// A getTime() of 1 on either build refresh date counts as not ready.
		return (village != null) && ((village.custBuildCmdHandler.dorf1RefreshDate.getTime() != 1)
				&& (village.custBuildCmdHandler.dorf2RefreshDate.getTime() != 1));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		titleBar.setFields(31);

		farmListPage = new FarmListView(this);
		troopsPage = new MilitaryView(this);
		attackPage = new MilitaryAttackView(this);

		pageViews.add(troopsPage);
		pageViews.add(farmListPage);
		pageViews.add(attackPage);
		pagerAdapter.notifyDataSetChanged();

		pageTitles.add(getResources().getString(R.string.military));
		pageTitles.add(getResources().getString(R.string.farmlist));
		pageTitles.add(getResources().getString(R.string.attack));

		VillageData foundVillage = accountInfo.getAccountData().getVillageById(accountInfo.curVillageId);
		if (foundVillage == null) {
			onVillageSelected(0);
		} else {
			// indexOf turns the stored village id back into a list position.
			onVillageSelected(accountInfo.getAccountData().villages.indexOf(foundVillage));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// Read from the launching intent on every resume, so a villageIndex or tag.page is
		// reapplied each time the screen returns.
		if (getIntent().hasExtra("villageIndex")) {
			onVillageSelected(getIntent().getIntExtra("villageIndex", 0));
		}
		if (getIntent().hasExtra("tag.page")) {
			int index = getIntent().getIntExtra("tag.page", 0);
			pager.setCurrentItem(index);
		}
		super.onResume();
	}

}

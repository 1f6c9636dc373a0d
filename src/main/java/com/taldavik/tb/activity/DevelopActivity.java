/*
 * Paged screen for one village with building, market and general settings pages. village holds the
 * selected village: onVillageSelected picks it by index, and refreshPages binds all three views to
 * it and updates the resource views. onPageReady resets dorf1RefreshDate for every page, plus a
 * refresh date specific to the building or market page. onResume applies the villageIndex and
 * tag.page extras from the launching intent.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.ResourceHandleActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.ui.BuildingView;
import com.taldavik.tb.ui.MarketView;
import com.taldavik.tb.ui.VillageSettingView;

import java.util.ArrayList;

public class DevelopActivity extends ResourceHandleActivity {
    MarketView marketView = null;
    BuildingView buildingView = null;
    VillageSettingView generalView = null;

    /**
     * With no village but at least one in the account, it calls onVillageSelected(0), which sets
     * village and comes back here to bind it. With no villages at all, nothing is bound.
     */
    private void refreshPages() {
        // 刷新界面，所有当前村子
        if (village != null) {

            buildingView.setVillage(village);
            marketView.setVillage(village);
            generalView.bindVillage(village);

        } else if (accountInfo.getAccountData().villages.size() > 0) {
            onVillageSelected(0);
        }

        if (village != null) {
            updateResourceViews();

        }

    }

    @Override
    public void onPageReady() {
        // 刷新界面，所有当前村子
        if (village == null) {
            return;
        }

        AppUtils.logMessage(accountInfo, "curPageIndex " + currentPage);

        // Page 0 also resets dorf2RefreshDate, page 1 resets marketRefreshDate, and page 2 resets
        // nothing else.
        village.custBuildCmdHandler.dorf1RefreshDate.setTime(0);

        switch (currentPage) {
            case 0:
                village.custBuildCmdHandler.dorf2RefreshDate.setTime(0);
                break;

            case 1:
                village.custMarketCmdHandler.marketRefreshDate.setTime(0);
                break;

        }

    }
    /**
     * position must be a valid index into the villages list, because get() throws on any other
     * value; with no villages, village is left unchanged.
     */
    @Override
    protected void onVillageSelected(int position) {

        if (accountInfo.getAccountData().villages.size() > 0) {
            village = accountInfo.getAccountData().villages
                    .get(position);
        }

        refreshPages();

    }

    @Override
    protected void loadItems(ArrayList<UpdateFlag> items) {

        super.loadItems(items);

    }

    /**
     * A refresh date of exactly 1 ms counts as not ready; any other value, including the 0 that
     * onPageReady sets, counts as ready.
     */
    public boolean isVillageReady() {
        return village != null
                && village.custBuildCmdHandler.dorf1RefreshDate.getTime() != 1
                && village.custBuildCmdHandler.dorf2RefreshDate.getTime() != 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        titleBar.setFields(31);

        buildingView = new BuildingView(this);

        marketView = new MarketView(this);
        generalView = new VillageSettingView(this);


        // The order of the page views must match pageTitles and the currentPage cases in
        // onPageReady: 0 building, 1 market, 2 general.
        pageViews.add(buildingView);
        pageViews.add(marketView);
        pageViews.add(generalView);

        pagerAdapter.notifyDataSetChanged();

        pageTitles.add(getResources().getString(R.string.building));

        pageTitles.add(getResources().getString(R.string.market));

        pageTitles.add(getResources().getString(R.string.general));



        // 获取当前村子

        village = accountInfo.getAccountData().getVillageById(
                accountInfo.curVillageId);

        // Falls back to the first village when curVillageId matches none.
        if (village == null) {
            onVillageSelected(0);
        } else {
            onVillageSelected(accountInfo.getAccountData().villages
                    .indexOf(village));
        }

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // The extras stay on the launching intent, so they are applied again on every resume, not
        // only the first.
        if (getIntent().hasExtra("villageIndex")) {
            int villageIndex = getIntent().getIntExtra("villageIndex", 0);
            onVillageSelected(villageIndex);
        }



        if (getIntent().hasExtra("tag.page")) {
            int page = getIntent().getIntExtra("tag.page", 0);
            // The page index selects among the three pages added in onCreate.
            pager.setCurrentItem(page);
        }

        super.onResume();
    }


}

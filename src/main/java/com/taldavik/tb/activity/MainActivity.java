/*
 * Paged account screen with profile, hero and inventory pages and the resource bar hidden. When
 * the account is logged in, onPageReady resets to time 0 the refresh date behind the current page:
 * page 0 resets the account data, and pages 1 and 2 both reset the inventory data.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;
import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.ViewPagerActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.ui.HeroView;
import com.taldavik.tb.ui.InventoryView;
import com.taldavik.tb.ui.ProfilePanel;

import java.util.ArrayList;

public class MainActivity extends ViewPagerActivity {
    HeroView heroView = null;
    ProfilePanel profileView = null;
    InventoryView itemView = null;

    @Override
    public void onPageReady() {

        // Skips forcing any refresh while the account is not logged in.
        if (!accountInfo.bLogin) {
            return;
        }

        AppUtils.logMessage(accountInfo, "curPageIndex " + currentPage);

        switch (currentPage) {
            case 0:
                // 设置刷新，强制刷新
                accountInfo.getAccountData().accountRefreshDate.setTime(0);
                break;

            case 1:
                // 设置刷新，强制刷新

                accountInfo.getAccountData().inventoryRefreshDate.setTime(0);
                break;

            case 2:
                // 设置刷新，强制刷新
                accountInfo.getAccountData().inventoryRefreshDate.setTime(0);
                break;
        }

    }

    @Override
    protected void onVillageSelected(int position) {
    }

    @Override
    protected void loadItems(ArrayList<UpdateFlag> items) {
        super.loadItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hides the resource bar inherited from the base layout, since these pages concern the
        // account rather than one village.
        resourceInfoLayout.setVisibility(View.GONE);

        profileView = new ProfilePanel(this);

        heroView = new HeroView(this);
        itemView = new InventoryView(this);
        // The order must match pageTitles and the currentPage cases in onPageReady: 0 profile, 1
        // hero, 2 items.
        pageViews.add(profileView);
        pageViews.add(heroView);
        pageViews.add(itemView);

        pagerAdapter.notifyDataSetChanged();

        pageTitles.add(getResources().getString(R.string.profile));

        pageTitles.add(getResources().getString(R.string.hero));

        pageTitles.add(getResources().getString(R.string.item));

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

}

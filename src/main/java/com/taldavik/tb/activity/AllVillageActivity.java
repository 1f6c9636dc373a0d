/*
 * Title-bar screen that lists all villages of the current account in a VillageListView added to
 * the layout's list container. onPageReady resets every village's dorf1RefreshDate to time 0 to
 * force a reload, and update flag 4 with id -1 redraws the list.
 */
package com.taldavik.tb.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.taldavik.tb.R;
import com.taldavik.tb.activity_base.TitleHandleActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.ui.VillageListView;

import java.util.ArrayList;

public class AllVillageActivity extends TitleHandleActivity {
    VillageListView villagesView = null;

    @Override
    public void onPageReady() {
        // 刷新界面，所有村
        for (VillageData villageData : accountInfo.getAccountData().villages) {
            // Setting time 0 marks each village's overview as stale so it is fetched again.
            villageData.custBuildCmdHandler.dorf1RefreshDate.setTime(0);

        }

    }

    @Override
    protected void onVillageSelected(int position) {
    }

    @Override
    protected void loadItems(ArrayList<UpdateFlag> items) {
        // Id -1 matches the flag for the whole village list, not for one village.
        if (ViewUpdateManager.hasMatchingFlag(items, 4, -1)) {
            villagesView.adapter.notifyDataSetChanged();
        }
        super.loadItems(items);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_allvillage);

        LinearLayout listLayout = (LinearLayout) findViewById(R.id.LinearLayout_List);
        villagesView = new VillageListView(this);

        listLayout.addView(villagesView);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

}

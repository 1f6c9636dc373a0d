/*
 * Shows the account inventory in a list backed by InventoryAdapter and redraws it when an update
 * flag 5 with value 0 arrives.
 */
package com.taldavik.tb.ui;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;

import java.util.ArrayList;

public class InventoryView extends BaseBuildingView {
    //物品列表
    private ListView listView = null;
    private InventoryAdapter adapter = null;
    public InventoryView(Context context) {
        super(context);
        // The layout is inflated without a parent and added to fill this view, which is why
        // ListView_Item can then be found through this view.
        View v = inflate(context, R.layout.view_item, null);
        addView(v, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView = (ListView) findViewById(R.id.ListView_Item);
        adapter = new InventoryAdapter(this, context);
        listView.setAdapter(adapter);
    }
    /**
     * Only notifies the adapter; rows reread the inventory data as they are redrawn.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDataChanged(ArrayList<UpdateFlag> flags)
    {
        // All other flags are ignored.
        if (ViewUpdateManager.hasMatchingFlag(flags, 5, 0)) {
            refresh();
        }
    }
}

/*
 * Empties the source village's market command list from the More popup, then posts update flag 102
 * for that village so MarketView redraws its command list.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.alert.ViewUpdateManager;

class ClearCommandsClickListener implements View.OnClickListener{
    final MoreClickListener owner;
    ClearCommandsClickListener(MoreClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View arg0) {
        // The popup closes first, whatever the list holds.
        owner.owner.popupMenu.dismiss();
        //清空商队命令
        if (owner.owner.srcVillage.custMarketCmdHandler.getCommand(0) != null){
            owner.owner.srcVillage.custMarketCmdHandler.commands.clear();
            ViewUpdateManager.addFlag(102, owner.owner.srcVillage.getVillageId());
        }
    }
}

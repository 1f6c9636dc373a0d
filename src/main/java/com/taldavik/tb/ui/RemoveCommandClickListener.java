/*
 * Deletes one market command from the source village's list via its row popup, then closes the
 * popup and redraws the list.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustMarketCmd;

class RemoveCommandClickListener implements View.OnClickListener{
    final CommandItemClickListener owner;
    final CustMarketCmd cmd;
    RemoveCommandClickListener(CommandItemClickListener owner, CustMarketCmd cmd){
        this.owner = owner;
        this.cmd = cmd;
    }
    @Override
    public void onClick(View v) {
        //删除命令
        owner. owner.srcVillage.custMarketCmdHandler.commands.remove(cmd);
        owner. owner.popupMenu.dismiss();
        owner. owner.commandAdapter.notifyDataSetChanged();
    }
}

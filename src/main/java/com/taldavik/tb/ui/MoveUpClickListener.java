/*
 * Moves one market command a step earlier in the source village's list, then closes the row popup
 * and redraws the list.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustMarketCmd;

class MoveUpClickListener implements View.OnClickListener{
    final CommandItemClickListener owner;
    final CustMarketCmd cmd;
    final int position;
    MoveUpClickListener(CommandItemClickListener owner, CustMarketCmd cmd, int position ){
        this.owner = owner;
        this.cmd = cmd;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        //上移命令
        owner.owner.srcVillage.custMarketCmdHandler.commands.remove(cmd);
        owner.owner.srcVillage.custMarketCmdHandler.addCommand(cmd, position - 1);
        owner.owner.popupMenu.dismiss();
        owner.owner.commandAdapter.notifyDataSetChanged();
    }
}

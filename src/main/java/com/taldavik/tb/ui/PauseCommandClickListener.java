/*
 * Pauses one market command by setting bPause on the command object itself, then closes the row
 * popup and redraws the list, so the row's next popup offers resume.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustMarketCmd;

class PauseCommandClickListener implements View.OnClickListener{
    final CommandItemClickListener owner;
    final CustMarketCmd cmd;
    PauseCommandClickListener(CommandItemClickListener owner, CustMarketCmd cmd){
        this.owner = owner;
        this.cmd = cmd;
    }
    @Override
    public void onClick(View v) {
        //暂停命令
        cmd.bPause = true;
        owner. owner.popupMenu.dismiss();
        owner. owner.commandAdapter.notifyDataSetChanged();
    }
}

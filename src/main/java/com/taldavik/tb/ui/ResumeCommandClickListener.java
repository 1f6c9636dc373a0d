/*
 * Resumes a paused market command by clearing bPause on the command object, then closes the row
 * popup and redraws the list, so its next popup offers pause.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.command_ui.CustMarketCmd;

class ResumeCommandClickListener implements View.OnClickListener{
    final CommandItemClickListener owner;
    final CustMarketCmd cmd;
    ResumeCommandClickListener(CommandItemClickListener owner, CustMarketCmd cmd){
        this.owner = owner;
        this.cmd = cmd;
    }
    @Override
    public void onClick(View v) {
        //恢复命令
        cmd.bPause = false;
        owner.owner.popupMenu.dismiss();
        owner.owner.commandAdapter.notifyDataSetChanged();
    }
}

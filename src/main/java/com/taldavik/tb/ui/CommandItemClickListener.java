/*
 * Builds the popup for a tapped market command row. It offers delete, then pause or resume
 * depending on the command's state, then move down and move up where the row has a neighbour. Each
 * item listener gets this object and the command, and reaches the list, popup and adapter through
 * owner.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.AdapterView;

import com.taldavik.popup.MenuItem;
import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;

class CommandItemClickListener implements AdapterView.OnItemClickListener{
    final MarketView owner;
    CommandItemClickListener(MarketView owner){
        this.owner = owner;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The popup is anchored on the row's own popup icon and stored on MarketView, so the item
        // listeners can dismiss it.
        owner.popupMenu = new QuickBarPopup(view.findViewById(R.id.ImageView_Popup));
        CustMarketCmd cmd = owner.srcVillage.custMarketCmdHandler.getCommand(position);
        owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().delete, new RemoveCommandClickListener(this, cmd)));
        // Exactly one of resume or pause is offered: resume when the command is paused.
        if (cmd.bPause)
        {
            //恢复命令
            owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().resume, new ResumeCommandClickListener(this, cmd)));
        }
        else
        {
            //暂停命令
            owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().pause, new PauseCommandClickListener(this, cmd)));
        }

        // Move down is offered only above the last row. With 3 commands, row 2 gets none, since 2
        // < 2 fails.
        if (position < owner.srcVillage.custMarketCmdHandler.commands.size() - 1)
        {
            owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().moveDown, new MoveDownClickListener(this, cmd, position)));
        }

        // Move up is left out on row 0, so MoveUpClickListener never receives a position below 1.
        if (position != 0)
        {
            owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().moveUp, new MoveUpClickListener(this, cmd, position)));
        }

        owner.popupMenu.setArrowPosition(4);
        owner.popupMenu.show();
    }
}

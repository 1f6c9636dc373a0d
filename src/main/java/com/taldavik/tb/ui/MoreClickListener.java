/*
 * Opens the More popup under the More button with three items: clear all, import and export. The
 * popup is stored on MarketView, so each item listener can dismiss it through this object before
 * acting.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.popup.MenuItem;
import com.taldavik.popup.QuickBarPopup;
import com.taldavik.tb.R;

class MoreClickListener implements View.OnClickListener{
    final MarketView owner;
    MoreClickListener(MarketView owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Without a ready activity and a source village, only the InitPrompt toast appears, so the
        // item listeners run only when srcVillage is set.
        if (owner.activity.isVillageReady() && owner.srcVillage != null)
        {
            owner.popupMenu = new QuickBarPopup(owner.findViewById(R.id.LinearLayout_More));
            owner.popupMenu.addItem(new MenuItem(owner.account.getStringCache().clearAll, new ClearCommandsClickListener(this)));
            owner.popupMenu.addItem(new MenuItem(R.string.Import, new ImportClickListener(this)));
            owner.popupMenu.addItem(new MenuItem(R.string.Export, new ExportClickListener(this)));
            owner.popupMenu.setArrowPosition(4);
            owner.popupMenu.show();
        }
        else
        {
            Toast.makeText(owner. activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
        }
    }
}

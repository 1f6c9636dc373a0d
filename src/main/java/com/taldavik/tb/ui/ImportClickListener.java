/*
 * Handles the More popup's Import item: closes the popup and lists stored names with the "market"
 * extension in a ListDialog. The pick goes to ImportCallback, which appends ".market" to the
 * chosen name.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ListDialog;
import com.taldavik.tb.helpers.AppUtils;

class ImportClickListener implements View.OnClickListener{
    final MoreClickListener owner;
    ImportClickListener(MoreClickListener owner){
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.popupMenu.dismiss();
        new ListDialog(owner. owner.activity, R.string.Import, R.string.SelectOne, AppUtils.listFileNamesByExtension("market"), new ImportCallback(this)).show();
    }
}

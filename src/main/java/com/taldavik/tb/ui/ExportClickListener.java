/*
 * Handles the More popup's Export item: closes the popup, then asks for a file name in a
 * CommonEditDialog whose result goes to ExportCallback.
 */
package com.taldavik.tb.ui;

import android.view.View;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.CommonEditDialog;

class ExportClickListener implements View.OnClickListener{
    final MoreClickListener owner;
    ExportClickListener(MoreClickListener owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.owner.popupMenu.dismiss();
        new CommonEditDialog(owner. owner.activity, R.string.Export,
                R.string.InputName, new ExportCallback(this)).show();
    }
}

/*
 * Negative-button handler for the text-entry dialog. It hides the soft keyboard using the window
 * token of the view that currently has focus in the owning dialog, then cancels without calling
 * the result callback.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;

class CommonEditCancelListener implements DialogInterface.OnClickListener {
    final CommonEditDialog owner;

    CommonEditCancelListener(CommonEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) TravianInfo
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.cancel();
    }
}

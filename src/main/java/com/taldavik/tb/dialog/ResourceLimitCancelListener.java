/*
 * Negative-button handler for the resource-limit dialog. It calls AppUtils.setDialogShowing with
 * true, the same call saveLimits makes before dismissing, then hides the soft keyboard through the
 * focused view and cancels without saving.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

class ResourceLimitCancelListener implements DialogInterface.OnClickListener {
    final ResourceLimitDialog owner;

    ResourceLimitCancelListener(ResourceLimitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.setDialogShowing(dialog, true);
        InputMethodManager imm = (InputMethodManager) TravianInfo
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.cancel();
    }
}

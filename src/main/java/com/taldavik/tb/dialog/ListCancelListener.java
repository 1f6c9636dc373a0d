/*
 * Negative-button handler for the list dialog; it cancels without reporting any selection.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ListCancelListener implements DialogInterface.OnClickListener {
    final ListDialog owner;

    ListCancelListener(ListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}

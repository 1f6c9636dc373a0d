/*
 * Positive-button handler for the list dialog. It reports the wheel's current index and text to
 * the owner's callback, then cancels the dialog.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ListConfirmListener implements DialogInterface.OnClickListener {
    final ListDialog owner;

    ListConfirmListener(ListDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The bounds check skips the callback when the list is empty or the index is past the end,
        // for example index 3 with 3 items.
        if (owner.items.size() > 0 && owner.selectedIndex < owner.items.size()) {
            owner.callback.onItemSelected(owner.selectedIndex,
                    owner.items.get(owner.selectedIndex));
        }
        dialog.cancel();
    }
}

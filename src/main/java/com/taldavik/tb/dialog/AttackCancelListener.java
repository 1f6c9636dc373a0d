/*
 * Negative-button handler for the attack dialog; it only cancels, so no attack command is created
 * or changed.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class AttackCancelListener implements DialogInterface.OnClickListener {
    final AttackDialog owner;

    AttackCancelListener(AttackDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}

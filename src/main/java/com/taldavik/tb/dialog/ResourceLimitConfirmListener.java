/*
 * Positive-button handler for the resource-limit dialog; it delegates all validation and saving to
 * the owner's saveLimits.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

class ResourceLimitConfirmListener implements DialogInterface.OnClickListener {
    final ResourceLimitDialog owner;

    ResourceLimitConfirmListener(ResourceLimitDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.saveLimits();
    }
};

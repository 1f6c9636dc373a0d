/*
 * Editor-action handler on the upper crop field, the last field, so that the keyboard's Done key
 * runs the same validate-and-save path as OK.
 */
package com.taldavik.tb.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ResourceLimitDoneListener implements TextView.OnEditorActionListener {
    final ResourceLimitDialog owner;

    ResourceLimitDoneListener(ResourceLimitDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.saveLimits();
        }
        // Returning true consumes every editor action, Done or not.
        return true;
    }
}

/*
 * Editor-action handler on the lower crop field, the last of the lower-limit row. It moves focus
 * to the upper wood field so the keyboard's Next key continues into the second row.
 */
package com.taldavik.tb.dialog;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.taldavik.tb.R;

class ResourceLimitNextListener implements TextView.OnEditorActionListener {
    final ResourceLimitDialog owner;

    ResourceLimitNextListener(ResourceLimitDialog owner) {
        this.owner = owner;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            owner.view.findViewById(R.id.EditText_UpperLimit_Wood).requestFocus();
        }
        // Returning true consumes every editor action on this field, not only Next.
        return true;
    }
}

/*
 * Positive-button handler for the text-entry dialog. It passes the entered text to the owner's
 * callback, hides the soft keyboard through the focused view's window token, and cancels the
 * dialog.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.TravianInfo;

class CommonEditConfirmListener implements DialogInterface.OnClickListener {
    final CommonEditDialog owner;

    CommonEditConfirmListener(CommonEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EditText et = (EditText) owner.view.findViewById(R.id.EditText_Result);
        // The callback receives the raw field text, which may be empty, before the keyboard is
        // hidden or the dialog closed.
        owner.callback.onResult(et.getText().toString());
        InputMethodManager imm = (InputMethodManager) TravianInfo
                .getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        dialog.cancel();
    }
}

/*
 * Single-line text-entry dialog with a title and a prompt. The entered text goes to a
 * ResultCallback only when the confirm button is pressed, through CommonEditConfirmListener;
 * cancelling through CommonEditCancelListener calls nothing. Both listeners reach back into this
 * object's dialog, view and callback.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;

public class CommonEditDialog {

    CustomDialog dialog = null;
    View view = null;
    CustMarketCmd cmd = null;
    /**
     * Called by the confirm listener with the text of EditText_Result.
     */
    ResultCallback callback = null;

    /**
     * nTitle and nPrompt are string resource ids; the title is resolved here, and the prompt id is
     * passed straight to setText.
     */
    public CommonEditDialog(Context context,
                            int nTitle, int nPrompt, ResultCallback callback) {
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(context.getResources().getString(nTitle));
        view = LayoutInflater.from(context).inflate(
                R.layout.layout_common_edit, null);
        ((TextView) view.findViewById(R.id.TextView_Prompt)).setText(nPrompt);
        builder.setCustomView(view);
        this.callback = callback;

        // Unlike the other dialogs here, these labels come from resources rather than from the
        // account string cache.
        builder.setPositiveButton(R.string.confirm,
                new CommonEditConfirmListener(this)).setNegativeButton(
                R.string.cancel, new CommonEditCancelListener(this));

        // show() must be called to display the dialog.
        dialog = builder.create();
    }
    public void show() {
        dialog.show();
    }
}

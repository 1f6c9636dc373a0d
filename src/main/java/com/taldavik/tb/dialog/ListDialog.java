/*
 * Picker dialog that shows a list of strings on a scrolling wheel. WheelScrollListener keeps
 * selectedIndex in step with the wheel as it moves. On confirm, ListConfirmListener reports that
 * index and its string to an ItemCallback, while cancelling reports nothing. The items list is
 * shared with the listeners and read again when the user confirms.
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
import com.taldavik.wheel.WheelAdapter;
import com.taldavik.wheel.WheelView;

import java.util.ArrayList;

public class ListDialog {
    CustomDialog dialog = null;
    private View view = null;
    CustMarketCmd cmd = null;
    ItemCallback callback = null;
    /**
     * The same list passed in, not a copy, so changes made by the caller before confirming affect
     * what is reported.
     */
    ArrayList<String> items = null;
    Context context = null;
    /**
     * Stays 0 until the wheel changes, so confirming without scrolling reports the first item.
     */
    int selectedIndex = 0;
    public ListDialog(Context context,
                      int nTitle, int nPrompt, ArrayList<String> items, ItemCallback callback) {
        this.items = items;
        this.context = context;
        DialogBuilder builder = new DialogBuilder(context);

        builder.setTitle(context.getResources().getString(nTitle));
        view = LayoutInflater.from(context).inflate(
                R.layout.layout_common_list, null);
        ((TextView) view.findViewById(R.id.TextView_Prompt)).setText(nPrompt);
        builder.setCustomView(view);
        this.callback = callback;

        WheelView itemWheel = ((WheelView) view
                .findViewById(R.id.WheelView_CmdList));
        // The wheel adapter is built from an array snapshot of the items, while the confirm
        // listener later reads from the live list.
        itemWheel.setAdapter(new WheelAdapter<>(this.items.toArray()));
        // Seven rows are visible at once on the wheel.
        itemWheel.setVisibleItems(7);
        itemWheel.addChangingListener(new WheelScrollListener(this));

        // Labels come from resources: confirm and cancel.
        builder.setPositiveButton(R.string.confirm,
                new ListConfirmListener(this)).setNegativeButton(
                R.string.cancel, new ListCancelListener(this));

        dialog = builder.create();
    }

    public void show() {
        dialog.show();
    }
}

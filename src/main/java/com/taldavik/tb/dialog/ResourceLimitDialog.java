/*
 * Edits a village's lower and upper limits for wood, clay, iron and crop. It pre-fills eight
 * fields from village.resLimit and wires keyboard Next and Done actions. On OK or Done, saveLimits
 * checks each field against the village's maximum storage for that resource. If every field
 * passes, it writes all eight values back and raises update flag 19; otherwise, each offending
 * field is clamped down to the maximum, a toast is shown, and AppUtils.setDialogShowing is called
 * with false.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.MaxLengthTextWatcher;
import com.taldavik.tb.extension.SelectAllOnFocusListener;
import com.taldavik.tb.helpers.AppUtils;

public class ResourceLimitDialog {

    CustomDialog dialog = null;
    AccountInfo accountInfo = null;
    View view = null;
    private VillageData village = null;
    private Context context = null;
    public ResourceLimitDialog(Context context, VillageData village,
                               int nTitle) {
        this.village = village;
        this.context = context;
        DialogBuilder builder = new DialogBuilder(context);
        accountInfo = TravianInfo.getCurrentAccountInfo();
        builder.setTitle(context.getResources().getString(nTitle));
        view = LayoutInflater.from(context).inflate(
                R.layout.layout_village_resource_limit, null);
        ((EditText) view.findViewById(R.id.EditText_LowerLimit_Crop))
                .setOnEditorActionListener(new ResourceLimitNextListener(this));
        ((EditText) view.findViewById(R.id.EditText_UpperLimit_Crop))
                .setOnEditorActionListener(new ResourceLimitDoneListener(this));

        // The l1 to l4 slots hold wood, clay, iron and crop, in that order, for both the limits
        // and the storage maximums.
        fillField(R.id.EditText_LowerLimit_Wood, village.resLimit.lowerLimit.l1);
        fillField(R.id.EditText_LowerLimit_Clay, village.resLimit.lowerLimit.l2);
        fillField(R.id.EditText_LowerLimit_Iron, village.resLimit.lowerLimit.l3);
        fillField(R.id.EditText_LowerLimit_Crop, village.resLimit.lowerLimit.l4);
        fillField(R.id.EditText_UpperLimit_Wood, village.resLimit.upperLimit.l1);
        fillField(R.id.EditText_UpperLimit_Clay, village.resLimit.upperLimit.l2);
        fillField(R.id.EditText_UpperLimit_Iron, village.resLimit.upperLimit.l3);
        fillField(R.id.EditText_UpperLimit_Crop, village.resLimit.upperLimit.l4);
        // The fields are filled before the view is attached, so the dialog opens with the current
        // limits.
        builder.setCustomView(view);

        // OK saves through saveLimits, and cancel discards the edits.
        builder.setPositiveButton(accountInfo.getStringCache().okText,
                new ResourceLimitConfirmListener(this))
                .setNegativeButton(accountInfo.getStringCache().cancelText,
                        new ResourceLimitCancelListener(this));

        dialog = builder.create();
    }

    /**
     * Only one field holds focus, so when several fields are clamped, focus ends on the last one
     * clamped.
     */
    private void focusField(int id) {
        view.findViewById(id).requestFocus();
    }

    /**
     * Besides setting the text, each call adds a MaxLengthTextWatcher with a length of 8 and a
     * select-all focus listener. checkLimit calls this again on an existing field, which adds
     * another watcher.
     */
    private void fillField(int id, int v) {
        EditText edittext = (EditText) view.findViewById(id);
        edittext.setText(String.format("%d", v));
        edittext.addTextChangedListener(new MaxLengthTextWatcher(edittext, 8));
        edittext.setOnFocusChangeListener(new SelectAllOnFocusListener(
                edittext));
    }

    /**
     * An empty field reads as 0. Integer.parseInt throws NumberFormatException for text that is
     * not a decimal integer, or that is too large for int.
     */
    private int readInt(int id) {
        int v = 0;
        String s = ((EditText) view.findViewById(id)).getText().toString();
        if (s.length() > 0) {
            v = Integer.parseInt(s);
        }
        return v;
    }

    /**
     * Uses the non-short-circuit & so every field is checked and clamped even after one has
     * failed. Example: if wood storage is 800 and both wood fields hold 1000, both are reset to
     * "800", and the upper wood field ends up focused.
     */
    void saveLimits() {
        boolean bCorrect = true;
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_LowerLimit_Wood,
                village.resInfo.maxStorage.l1);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_LowerLimit_Clay,
                village.resInfo.maxStorage.l2);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_LowerLimit_Iron,
                village.resInfo.maxStorage.l3);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_LowerLimit_Crop,
                village.resInfo.maxStorage.l4);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_UpperLimit_Wood,
                village.resInfo.maxStorage.l1);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_UpperLimit_Clay,
                village.resInfo.maxStorage.l2);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_UpperLimit_Iron,
                village.resInfo.maxStorage.l3);
        bCorrect = bCorrect
                & checkLimit(R.id.EditText_UpperLimit_Crop,
                village.resInfo.maxStorage.l4);

        // The keyboard is hidden and the dialog dismissed before the fields are read; the view
        // object stays valid after dismissal, so the reads still work.
        if (bCorrect) {
            InputMethodManager imm = (InputMethodManager) TravianInfo
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            AppUtils.setDialogShowing(dialog, true);
            dialog.dismiss();

            // Only the storage maximum is enforced; the code does not compare a lower limit with
            // its upper limit.
            village.resLimit.lowerLimit.l1 = readInt(R.id.EditText_LowerLimit_Wood);
            village.resLimit.lowerLimit.l2 = readInt(R.id.EditText_LowerLimit_Clay);
            village.resLimit.lowerLimit.l3 = readInt(R.id.EditText_LowerLimit_Iron);
            village.resLimit.lowerLimit.l4 = readInt(R.id.EditText_LowerLimit_Crop);
            village.resLimit.upperLimit.l1 = readInt(R.id.EditText_UpperLimit_Wood);
            village.resLimit.upperLimit.l2 = readInt(R.id.EditText_UpperLimit_Clay);
            village.resLimit.upperLimit.l3 = readInt(R.id.EditText_UpperLimit_Iron);
            village.resLimit.upperLimit.l4 = readInt(R.id.EditText_UpperLimit_Crop);

            ViewUpdateManager
                    .addFlag(
                            19,
                            this.village.getVillageId());
        } else {
            // The toast is shown with the values already clamped in the fields, so a second OK can
            // succeed.
            Toast.makeText(this.context, R.string.ResourceLimitPrompt2, Toast.LENGTH_SHORT).show();
            AppUtils.setDialogShowing(dialog, false);
        }
    }

    /**
     * Returns false and rewrites the field with the limit when the entered value is above the
     * limit; a value equal to the limit passes.
     */
    private boolean checkLimit(int id, int limit) {
        boolean bCorrect = true;
        if (readInt(id) > limit) {
            fillField(id, limit);
            focusField(id);
            bCorrect = false;
        }
        return bCorrect;
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Dialog for entering a marketplace transfer of wood, clay, iron and crop for a village into a
 * prepared CustMarketCmd. The four amount fields share one TotalsTextWatcher, are limited to 8
 * characters and select all on focus. The prompt starts from the village's carry figure and a
 * total of 0. OK or the crop field's Done action calls confirm, which hides the keyboard, rejects
 * an all-zero transfer with a toast, and otherwise adds the command to the village's market
 * handler and raises update flag 102.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.MaxLengthTextWatcher;
import com.taldavik.tb.extension.SelectAllOnFocusListener;

public class TransferDialog {

    CustomDialog dialog = null;
    AccountInfo accountInfo = null;
    int sendCount = 1;
    int repeatCount = 1;
    int sentWood = 0;
    int sentClay = 0;
    TextView promptView;
    /**
     * One watcher instance, created with this dialog, is shared by all four resource fields.
     */
    TextWatcher textWatcher = new TotalsTextWatcher(this);
    EditText woodField;
    EditText clayField;
    EditText ironField;
    EditText cropField;
    VillageData village = null;
    /**
     * The command being filled; confirm writes into it and hands it to the village's market
     * handler.
     */
    CustMarketCmd cmd = null;
    private View view = null;

    public TransferDialog(Context context, VillageData village,
                          CustMarketCmd cmd, int nTitle) {
        this.village = village;
        this.cmd = cmd;
        DialogBuilder builder = new DialogBuilder(context);

        accountInfo = TravianInfo.getCurrentAccountInfo();
        builder.setTitle(context.getResources().getString(nTitle));
        view = LayoutInflater.from(context).inflate(
                R.layout.layout_custom_transfer, null);
        // The crop field is the last input, so its editor action gets DoneActionListener.
        cropField = ((EditText) view
                .findViewById(R.id.EditText_Crop));
        cropField
                .setOnEditorActionListener(new DoneActionListener(this));
        woodField = ((EditText) view.findViewById(R.id.EditText_Wood));
        clayField = ((EditText) view.findViewById(R.id.EditText_Clay));
        ironField = ((EditText) view.findViewById(R.id.EditText_Iron));

        // The same watcher is registered on all four fields, so an edit to any of them reaches it.
        woodField.addTextChangedListener(textWatcher);
        clayField.addTextChangedListener(textWatcher);
        ironField.addTextChangedListener(textWatcher);
        cropField.addTextChangedListener(textWatcher);

        woodField
                .setOnFocusChangeListener(new SelectAllOnFocusListener(woodField));
        clayField
                .setOnFocusChangeListener(new SelectAllOnFocusListener(clayField));
        ironField
                .setOnFocusChangeListener(new SelectAllOnFocusListener(ironField));
        cropField
                .setOnFocusChangeListener(new SelectAllOnFocusListener(cropField));

        // Each amount field is limited to 8 characters.
        woodField.addTextChangedListener(new MaxLengthTextWatcher(woodField, 8));
        clayField.addTextChangedListener(new MaxLengthTextWatcher(clayField, 8));
        ironField.addTextChangedListener(new MaxLengthTextWatcher(ironField, 8));
        cropField.addTextChangedListener(new MaxLengthTextWatcher(cropField, 8));

        promptView = (TextView) view.findViewById(R.id.TextView_Prompt);
        // Formatted with the handler's carry value and 0 as the starting total.
        promptView.setText(String.format(accountInfo.getStringCache().transferPromptFormat,
                village.custMarketCmdHandler.carry, 0));

        builder.setCustomView(view);
        // The cancel button uses HideKeyboardClickListener rather than a plain cancel.
        builder.setPositiveButton(accountInfo.getStringCache().okText,
                new TransferConfirmListener(this))
                .setNegativeButton(accountInfo.getStringCache().cancelText,
                        new HideKeyboardClickListener(this));

        dialog = builder.create();
    }

    /**
     * An empty field reads as 0; text that Integer.parseInt cannot parse throws
     * NumberFormatException.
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
     * The keyboard is hidden first, so it closes even when validation fails and the dialog stays
     * open.
     */
    void confirm() {
        InputMethodManager imm = (InputMethodManager) TravianInfo
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(dialog.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        cmd.res.l1 = readInt(R.id.EditText_Wood);
        cmd.res.l2 = readInt(R.id.EditText_Clay);
        cmd.res.l3 = readInt(R.id.EditText_Iron);
        cmd.res.l4 = readInt(R.id.EditText_Crop);
        // Example: all four fields blank gives a total of 0, the CustResPrompt toast, and no
        // dismiss. Any single nonzero amount passes.
        if (cmd.res.total() == 0) {
            Toast.makeText(TravianInfo.getContext(),
                    R.string.CustResPrompt, Toast.LENGTH_SHORT).show();
        } else {
            dialog.dismiss();
            // The repeat limit is read only after validation, and only when the command is
            // accepted.
            cmd.limitTimes = readInt(R.id.EditText_Times);
            // The command is added with -1 as the second argument to addCommand.
            village.custMarketCmdHandler.addCommand(cmd, -1);

            ViewUpdateManager
                    .addFlag(
                            102,
                            this.village.getVillageId());
        }
    }

    public void show() {
        dialog.show();
    }
}

/*
 * Builds the attack dialog, which either creates a new attack command or edits the commands
 * already checked in a village. In edit mode the target row is hidden and the fields are
 * pre-filled from the first checked command. In new mode the Raid type is preselected. Troop icons
 * are chosen from the account's tribe. The OK button hands control to AttackConfirmListener, which
 * calls back into applyAttack to copy the dialog's fields into a command.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.extension.CustomDialog;
import com.taldavik.tb.extension.DialogBuilder;
import com.taldavik.tb.extension.SelectAllOnFocusListener;
import com.taldavik.tb.helpers.AppUtils;

public class AttackDialog {

    /**
     * Built once in the constructor; show() displays it.
     */
    CustomDialog dialog = null;
    AccountInfo accountInfo = null;
    /**
     * The inflated attack layout; the confirm listener reads all its inputs from here.
     */
    View view = null;
    /**
     * Set by the confirm listener only when a new command is created.
     */
    CustAttackCmd attackCmd = null;
    /**
     * When true, the dialog edits the checked commands instead of creating one.
     */
    boolean isEdit = false;
    public AttackDialog(Context context, final VillageData village,
                        boolean isEdit) {
        DialogBuilder builder = new DialogBuilder(context);
        accountInfo = TravianInfo.getCurrentAccountInfo();
        this.isEdit = isEdit;
        builder.setTitle(R.string.attack);
        view = LayoutInflater.from(context).inflate(R.layout.layout_attack,
                null);
        builder.setCustomView(view);

        // Precondition for edit mode: at least one command in the village's list has checked set,
        // because its values fill the form.
        if (this.isEdit) {
            view.findViewById(R.id.LinearLayout_Target)
                    .setVisibility(View.GONE);
            CustAttackCmd cmd = null;
            for (CustAttackCmd c : village.custAttackCmdHandler.commands) {
                if (c.checked) {
                    cmd = c;
                    break;
                }
            }
            fillField(R.id.EditText_Interval_Min, cmd.attack_interval_min);
            fillField(R.id.EditText_Interval_Max, cmd.attack_interval_max);
            // decrease_max is kept as a fraction and shown as a whole percentage; for example,
            // 0.25 is displayed as 25, and 0.256 is rounded to 26.
            fillField(R.id.EditText_Max_Decrease,
                    (int) Math.round(cmd.decrease_max * 100));
            fillField(R.id.EditText_Attack_Times, cmd.attackTimes_Limit);

            ((RadioGroup) view.findViewById(R.id.RadioGroup_Attack_Type))
                    .check(cmd.type + R.id.Radio_Attack_Raid - 1);

            // The radio group is set by offset, type 1 mapping to Radio_Attack_Raid, which is the
            // inverse of the mapping in applyAttack.
            for (int i = 0; i < 9; i++) {
                ((EditText) view.findViewById(R.id.EditText_Troop_1 + i))
                        .setText("" + cmd.troops_max[i]);
            }
            ((CheckBox) view.findViewById(R.id.CheckBox_Attack_WithHero))
                    .setChecked(cmd.bWithHero);
            ((CheckBox) view.findViewById(R.id.CheckBox_Continous))
                    .setChecked(cmd.bContinuous);
        }

        // Raid is the default type for a new attack only
        if (!this.isEdit) {
            ((RadioButton) view.findViewById(R.id.Radio_Attack_Raid)).setChecked(true);
        }

        // troop icons are laid out per tribe, 10 per tribe
        for (int i = 0; i < 9; i++) {
            ((ImageView) view.findViewById(R.id.ImageView_Troop_1 + i))
                    .setImageResource(R.drawable.t1
                            + (accountInfo.getAccountData().tribe - 1) * 10
                            + i);
        }

        // Each troop field selects its whole text on focus. The interval, decrease and times
        // fields get the same listener only through fillField, which runs in edit mode alone.
        for (int i = 0; i < 9; i++) {
            EditText edittext = ((EditText) view.findViewById(R.id.EditText_Troop_1
                    + i));
            edittext.setOnFocusChangeListener(new SelectAllOnFocusListener(
                    edittext));
        }

        // Button labels come from the current account's string cache rather than from resources.
        builder.setPositiveButton(accountInfo.getStringCache().okText,
                new AttackConfirmListener(this, context, village))
                .setNegativeButton(accountInfo.getStringCache().cancelText,
                        new AttackCancelListener(this));

        dialog = builder.create();
    }

    /**
     * Writes v as a decimal string into the field and attaches a select-all-on-focus listener to
     * it.
     */
    private void fillField(int id, int v) {
        EditText edittext = (EditText) view.findViewById(id);
        edittext.setText(String.format("%d", v));
        edittext.setOnFocusChangeListener(new SelectAllOnFocusListener(
                edittext));
    }

    public void show() {
        dialog.show();
    }

    /**
     * Copies the dialog's state into attackCmd. The troops array is stored by reference, so in
     * edit mode every checked command receives the same array object.
     */
    void applyAttack(CustAttackCmd attackCmd, int targetX, int targetY,
                     int[] troops, boolean bWithHero, boolean bContinous) {

        attackCmd.troops_max = troops;
        attackCmd.target_x = targetX;
        attackCmd.target_y = targetY;
        attackCmd.attack_interval_min = AppUtils
                .parseIntOrZero(((EditText) view.findViewById(R.id.EditText_Interval_Min))
                        .getText().toString());
        attackCmd.attack_interval_max = AppUtils
                .parseIntOrZero(((EditText) view.findViewById(R.id.EditText_Interval_Max))
                        .getText().toString());
        // Entered as a whole percentage and stored as a fraction, so 25 becomes 0.25.
        attackCmd.decrease_max = AppUtils
                .parseIntOrZero(((EditText) view.findViewById(R.id.EditText_Max_Decrease))
                        .getText().toString()) / 100d;
        attackCmd.attackTimes_Limit = AppUtils
                .parseIntOrZero(((EditText) view.findViewById(R.id.EditText_Attack_Times))
                        .getText().toString());
        attackCmd.bWithHero = bWithHero;
        attackCmd.bContinuous = bContinous;
        // Converts the checked radio id back into a type by its offset from Radio_Attack_Raid.
        // Raid gives 1 and the next ids give 2, 3 and so on, which assumes the radio ids are
        // consecutive and ordered by type.
        attackCmd.type = ((RadioGroup) view.findViewById(R.id.RadioGroup_Attack_Type))
                .getCheckedRadioButtonId()
                - R.id.Radio_Attack_Raid + 1;
        // Runs only after every field above has been written on the command.
        attackCmd.randomizeTroops();
    }
}

/*
 * Positive-button handler for the attack dialog. It reads nine troop counts and the hero and
 * continuous checkboxes from the owner's view, and refuses to proceed unless at least one troop
 * count is positive or the hero is included. In new mode it reads the target, creates a command,
 * puts it at the front of the village's list and fills it through the owner's applyAttack. In edit
 * mode it applies the same values to every checked command. On success it dismisses the dialog and
 * raises update flag 100 for the village.
 */
package com.taldavik.tb.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

class AttackConfirmListener implements DialogInterface.OnClickListener {
    final AttackDialog owner;
    final Context context;
    final VillageData village;

    AttackConfirmListener(AttackDialog owner, Context context, VillageData village) {
        this.owner = owner;
        this.context = context;
        this.village = village;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // The array has ten slots, but the loop fills only indices 0 to 8, so index 9 stays 0.
        int[] troops = new int[10];
        boolean hasTroop = false;
        for (int i = 0; i < 9; i++) {
            // The troop field ids are reached by offset from EditText_Troop_1, so the nine fields
            // must have consecutive resource ids.
            troops[i] = AppUtils
                    .parseIntOrZero(((EditText) owner.view.findViewById(R.id.EditText_Troop_1
                            + i)).getText().toString());
            if (troops[i] > 0) {
                hasTroop = true;
            }
        }

        boolean bWithHero = ((CheckBox) owner.view
                .findViewById(R.id.CheckBox_Attack_WithHero)).isChecked();
        boolean bContinuous = ((CheckBox) owner.view
                .findViewById(R.id.CheckBox_Continous)).isChecked();

        // Example: all troop fields at 0 with the hero unchecked leads to the NoTroop toast, and
        // no command is touched.
        if (hasTroop || bWithHero) {
            if (!owner.isEdit) {
                String targetX = ((EditText) owner.view.findViewById(R.id.EditText_Target_X))
                        .getText()
                        .toString();
                String targetY = ((EditText) owner.view.findViewById(R.id.EditText_Target_Y))
                        .getText()
                        .toString();
                int x = AppUtils.parseIntOrZero(targetX);
                int y = AppUtils.parseIntOrZero(targetY);
                // A target of (0,0) is treated as no target; (0,5) or (3,0) is accepted.
                if (x != 0 || y != 0) {
                    owner.attackCmd = new CustAttackCmd();
                    // Index 0 puts the new command ahead of existing ones, and it is linked before
                    // applyAttack fills its fields.
                    village.custAttackCmdHandler.commands.add(0, owner.attackCmd);
                    owner.applyAttack(owner.attackCmd, x, y, troops, bWithHero,
                            bContinuous);
                } else {
                    Toast.makeText(context, R.string.Add_Attack_Prompt_NotTarget,
                            Toast.LENGTH_SHORT).show();
                    // The early return skips both the dismiss and the update flag below.
                    return;
                }
            } else {
                // In edit mode each checked command keeps its own stored target; only the troop,
                // hero, continuous and dialog-field values are overwritten.
                for (CustAttackCmd cmd : village.custAttackCmdHandler.commands) {
                    if (cmd.checked) {
                        owner.applyAttack(cmd, cmd.target_x, cmd.target_y, troops,
                                bWithHero, bContinuous);
                    }
                }
            }
            dialog.dismiss();

            ViewUpdateManager.addFlag(
                    100,
                    village.getVillageId());
        } else {
            Toast.makeText(context, R.string.Add_Attack_Prompt_NoTroop,
                    Toast.LENGTH_SHORT).show();
        }
    }
}

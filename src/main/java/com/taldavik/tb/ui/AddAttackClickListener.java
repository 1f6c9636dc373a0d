/*
 * Opens AttackDialog for the attack view's village, or shows the init prompt while the activity or
 * village isn't ready.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.AttackDialog;

class AddAttackClickListener implements View.OnClickListener {
    final MilitaryAttackView attackView;

    AddAttackClickListener(MilitaryAttackView militaryAttackView) {
        this.attackView = militaryAttackView;
    }

    @Override
    public void onClick(View arg0) {
        // The village is checked as well as the activity, so the dialog is never opened with a
        // null village.
        if (! attackView.activity.isVillageReady() || attackView.village == null)
        {
            Toast.makeText(attackView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
            return;
        }
        // false opens it outside edit mode; CheckedAttacksListener's EDIT passes true.
        AttackDialog dlg = new AttackDialog(attackView.activity, attackView.village, false);
        dlg.show();
    }
}

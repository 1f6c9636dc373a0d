/*
 * Opens a name-entry dialog to export the attack view's commands, but only once the activity
 * reports ready and the view has a village. The entered name goes to an AttackCommandSaver built
 * around this listener.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.CommonEditDialog;

class AttackExportClickListener implements View.OnClickListener{
    final MilitaryAttackView owner;
    AttackExportClickListener(MilitaryAttackView owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Both conditions must hold; otherwise only the InitPrompt toast appears and no dialog
        // opens.
        if (owner. activity.isVillageReady() && owner.village != null) {
            new CommonEditDialog(owner. activity, R.string.Export,
                    R.string.InputName, new AttackCommandSaver(this)).show();
        }else{
            Toast. makeText(owner. activity, R.string.InitPrompt, Toast. LENGTH_SHORT).show();
        }
    }
}

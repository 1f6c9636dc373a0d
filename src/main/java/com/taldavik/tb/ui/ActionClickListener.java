package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.AttackDialog;

/**
 * Opens the attack dialog for a MilitaryAttackView's village, after the same initialization and
 * binding check the settings listeners use.
 */
class ActionClickListener implements View.OnClickListener {
    final MilitaryAttackView settingsView;

    ActionClickListener(MilitaryAttackView militaryAttackView) {
        this.settingsView = militaryAttackView;
    }

    @Override
    public void onClick(View arg0) {
        if (! settingsView.activity.isVillageReady() || settingsView.village == null)
        {
            Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
            return;
        }
        AttackDialog dlg = new AttackDialog(settingsView.activity, settingsView.village, false);
        dlg.show();
    }
}

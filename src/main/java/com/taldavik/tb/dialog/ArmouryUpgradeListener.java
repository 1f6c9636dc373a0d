/*
 * Positive-button handler for the upgrade-level dialog. It closes the dialog, copies the owner's
 * chosen level into the military command as its armoury target, sets the command to upgrade, and
 * raises update flag 103 for the village so its views refresh.
 */
package com.taldavik.tb.dialog;

import android.content.DialogInterface;

import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.command_ui.CustMilitaryCmd;
import com.taldavik.tb.datahandler.VillageData;

class ArmouryUpgradeListener implements DialogInterface.OnClickListener {
    final UpgradeLevelDialog owner;
    final CustMilitaryCmd cmd;
    final VillageData village;

    ArmouryUpgradeListener(UpgradeLevelDialog owner, CustMilitaryCmd cmd, VillageData village) {
        this.owner = owner;
        this.cmd = cmd;
        this.village = village;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        cmd.armouryTargetLevel = owner.level;
        cmd.willUpgrade = true;
        ViewUpdateManager.addFlag(103, this.village.getVillageId());
    }
}

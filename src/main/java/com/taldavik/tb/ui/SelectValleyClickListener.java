/*
 * Opens the found-village dialog for the bound village, or shows the init prompt if no village is
 * bound and ready yet.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.FoundVillageDialog;

class SelectValleyClickListener implements View.OnClickListener {
    final VillageSettingView settingsView;

    SelectValleyClickListener(VillageSettingView villageSettingView) {
        this.settingsView = villageSettingView;
    }

    @Override
    public void onClick(View v) {
        if (! settingsView.activity.isVillageReady() || settingsView.village == null)
        {
            Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
            return;
        }
        FoundVillageDialog dlg = new FoundVillageDialog(settingsView.activity, settingsView.village);
        dlg.show();			
    }
}

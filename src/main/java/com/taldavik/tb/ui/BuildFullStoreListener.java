/*
 * Stores the storage check box state on the bound village, but only once a village is bound and
 * ready; otherwise it shows the init prompt instead.
 */
package com.taldavik.tb.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.taldavik.tb.R;

class BuildFullStoreListener implements CompoundButton.OnCheckedChangeListener {
    final VillageSettingView settingsView;

    BuildFullStoreListener(VillageSettingView villageSettingView) {
        this.settingsView = villageSettingView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (! settingsView.activity.isVillageReady() || settingsView.village == null)
        {
            Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
            return;
        }
        settingsView.village.bBuildFullStore = isChecked;
    }
}

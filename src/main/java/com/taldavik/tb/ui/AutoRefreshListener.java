/*
 * Writes one auto-refresh check box back to the bound village. It finds the box's slot from its id
 * offset and maps that slot through the settings view's building ids to a village flag. Nothing is
 * written until a village is bound and ready.
 */
package com.taldavik.tb.ui;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.taldavik.tb.R;

class AutoRefreshListener implements CompoundButton.OnCheckedChangeListener {

    final VillageSettingView settingsView;

    AutoRefreshListener(VillageSettingView villageSettingView) {
        this.settingsView = villageSettingView;
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (! settingsView.activity.isVillageReady() || settingsView.village == null)
        {
            Toast.makeText(settingsView.activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
            return;
        }
        // The auto-refresh boxes have consecutive ids, so the offset is the index into
        // buildingIds; e.g. the first box gives index 0, building 17.
        int index = buttonView.getId() - R.id.CheckBox_AutoRefresh;
        // 101 stands for the village center
        if(settingsView.buildingIds[index] == 101)
        {
            // The prompt appears only on a real change, so rebinding a village with the same value
            // stays silent.
            if(settingsView.village.autoRefreshDorf2 != isChecked)
            {
                Toast.makeText(settingsView.activity, R.string.autorefresh_dorf2_prompt, Toast.LENGTH_SHORT).show();
            }
            settingsView.village.autoRefreshDorf2 = isChecked;
        }
        else		
            settingsView.village.autoRefreshBuilding[settingsView.buildingIds[index] - 1] = isChecked;
    }        			
}

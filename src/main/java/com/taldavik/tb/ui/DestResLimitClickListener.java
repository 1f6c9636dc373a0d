/*
 * Opens the resource limit dialog for the selected destination village. It shows the InitPrompt
 * toast instead when the activity is not ready or no source village is set.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ResourceLimitDialog;

class DestResLimitClickListener implements View.OnClickListener{
    final MarketView owner;
    DestResLimitClickListener(MarketView owner){
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // Only the source village is tested here; destVillage is passed on as it stands, including
        // null.
        if (owner. activity.isVillageReady() && owner.srcVillage != null){
            new ResourceLimitDialog(owner. activity, owner.destVillage, R.string.DestVillageResLimit).show();
        }else{
            Toast. makeText(owner. activity, R.string.InitPrompt, Toast. LENGTH_SHORT).show();
        }
    }
}

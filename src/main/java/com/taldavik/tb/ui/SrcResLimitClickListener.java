/*
 * Opens the resource limit dialog for the source village when the activity is ready and a village
 * is set; otherwise it shows the InitPrompt toast.
 */
package com.taldavik.tb.ui;

import android.view.View;
import android.widget.Toast;

import com.taldavik.tb.R;
import com.taldavik.tb.dialog.ResourceLimitDialog;

class SrcResLimitClickListener implements View.OnClickListener{
    final MarketView owner;
    SrcResLimitClickListener(MarketView owner){
        this.owner = owner;
    }
    //源村庄资源限制细节
    @Override
    public void onClick(View v) {
        // The same two checks guard every market button, so the dialog always receives a non-null
        // village.
        if (owner.activity.isVillageReady() && owner.srcVillage != null)    //数据已初始化且已有村庄
        {
            new ResourceLimitDialog(owner. activity, owner.srcVillage, R.string.SrcVillageResLimit).show();
        }
        else
        {
            Toast.makeText(owner. activity, R.string.InitPrompt, Toast.LENGTH_SHORT).show();
        }
    }
}

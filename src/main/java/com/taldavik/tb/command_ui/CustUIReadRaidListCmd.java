/*
 * Logs, then queues one request for the village's farm-list page. The caller's handler is passed
 * straight to the task as its callback. The last StepTask argument is formatted from string cache
 * entry 24 with the village name.
 */
package com.taldavik.tb.command_ui;

import android.content.res.Resources;

import com.taldavik.tb.R;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class CustUIReadRaidListCmd extends CustUICmd {
    VillageData village = null;
    AccountInfo accountInfo = null;
    
    public CustUIReadRaidListCmd (VillageData village){
        this.village = village;
        this.accountInfo = village.accountInfo;
    }
    
    @Override
    public boolean execute(PageHandler callback){
        Resources res = TravianInfo.getContext().getResources();
        String sLog = res.getString(R.string.Log_ReadRaidList);
        accountInfo.addLog(String.format(sLog, village.name));
        StepTask task = new StepTask(
                accountInfo,
                String.format(
                        "/build.php%sid=39&tt=99&gid=16",
                        accountInfo.buildVillageQuery(village, false)
                ),
                null, accountInfo.getJavascripts().get("farmlist_info"), String.format(accountInfo.getStringCache().strings[24], 
                        village.name));
        // No wrapper callback sits in between here, unlike the delete and import commands, so the
        // caller gets the page result directly.
        task.setCallback(callback);
        accountInfo.cmdManager.addTask(task);
        return true;
    }
}

/*
 * Deletes one farm list, identified by raid.lid, in the given village. execute logs the deletion,
 * queues a single StepTask for the deleteList action, keeps the caller's PageHandler, and sends
 * the page result to a FarmListDeleteCallback built around this command. execute returns true once
 * the task is queued.
 */
package com.taldavik.tb.command_ui;

import android.content.res.Resources;

import com.taldavik.tb.R;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.data.JsonFarmList.JsonRaid;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class CustUIFarmListDeleteCmd extends CustUICmd {
    VillageData village = null;
    AccountInfo accountInfo = null;
    JsonRaid raid = null;
    PageHandler resultListener = null;
    
    public CustUIFarmListDeleteCmd (VillageData village, JsonRaid raid){
        this.village = village;
        this.accountInfo = village.accountInfo;
        this.raid = raid;
    }
    
    @Override
    public boolean execute(PageHandler resultListener){
        Resources res = TravianInfo.getContext().getResources();
        String sLog = res.getString(R.string.Log_DeleteRaidList);
        accountInfo.addLog(String.format(sLog, village.name, raid.name));
        StepTask task = new StepTask(
                accountInfo,
                String.format(
                        "/build.php%sid=39&tt=99&gid=16&action=deleteList&lid=%d",
                        accountInfo.buildVillageQuery(village, false), raid.lid
                ),
                null, accountInfo.getJavascripts().get("farmlist_info"), null);
        // The listener is stored before the task is queued, so it is already in place when the
        // task enters the queue.
        this.resultListener = resultListener;
        task.setCallback(onDeleteResult);
        accountInfo.cmdManager.addTask(task);
        return true;
    }
    
    /**
     * The field initializer runs at construction, so the callback is bound to this instance.
     */
    PageHandler onDeleteResult = new FarmListDeleteCallback(this);
}

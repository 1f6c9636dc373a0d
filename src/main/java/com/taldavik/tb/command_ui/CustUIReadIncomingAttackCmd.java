/*
 * Reads one page of the village's incoming-attack listing per execute, with the page chosen by
 * curPage. hasMore is cleared before the request is queued. The result goes to an
 * IncomingAttackPageCallback built around this instance, and the caller's handler is kept in
 * onCommandResult. Nothing here reads workOn or changes curPage.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.R;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;

public class CustUIReadIncomingAttackCmd extends CustUICmd {
    VillageData village = null;
    AccountInfo accountInfo = null;
    public boolean hasMore = false;
    public boolean workOn = true;
    public int curPage = 1;
    PageHandler onCommandResult = null;
    
    public CustUIReadIncomingAttackCmd (VillageData villageData){
        this.village = villageData;
        this.accountInfo = villageData.accountInfo;
    }
    
    @Override
    public boolean execute(PageHandler onCommandResult){
        String format = TravianInfo.getContext().getResources().getString(R.string.Log_ReadIncomingAttack);
        // The page number is added as plain text after the resource string, so the format only
        // fills in the village name.
        format += " " + curPage;
        accountInfo.addLog(String.format(format, village.name));
        StepTask task = new StepTask(
                accountInfo,
                String.format(
                        "/build.php%sgid=16&filter=1&tt=1&page=" + curPage,
                        accountInfo.buildVillageQuery(village, false)
                ),
                null, accountInfo.getJavascripts().get("incoming_attack_info"), null);
        task.setCallback(onStepCommandResult);
        // Cleared on every run so a value from an earlier page does not carry over.
        hasMore = false;
        accountInfo.cmdManager.addTask(task);
        this.onCommandResult = onCommandResult;
        return true;
    }
    
    PageHandler onStepCommandResult = new IncomingAttackPageCallback(this);

}

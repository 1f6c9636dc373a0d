/*
 * Imports attack targets into farm lists one step at a time. The constructor keeps one command per
 * target coordinate and skips the village's own square. On a first run execute creates a list
 * named baseListName, while a run with targetIndex above 0 resumes adding targets. Each target
 * goes out as a FarmListTargetStep whose result reaches onAddTargetResult, and a list holding 100
 * entries leads to a new list with a _NN suffix. The import ends by calling
 * resultListener.onPage(null, null), clearing village.importAttackList and raising view flag 11.
 * baseListName must be set before execute; nothing in this class assigns farmListId or
 * targetIndex.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.R;
import com.taldavik.tb.action.FarmListTargetStep;
import com.taldavik.tb.action.PageHandler;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;

public class CustUIFarmlistImportCmd extends CustUICmd {
    VillageData village = null;
    AccountInfo accountInfo = null;
    String listName = null;
    public String baseListName = null;
    PageHandler resultListener = null;
    boolean cancelled = false;
    int farmListId = 0;
    int targetIndex = 0;
    private int listIndex = 0;
    ArrayList<CustAttackCmd> targets = new ArrayList<CustAttackCmd>();
    
    public CustUIFarmlistImportCmd (VillageData village, ArrayList<CustAttackCmd> cmds){
        this.village = village;
        this.accountInfo = village.accountInfo;
        for (CustAttackCmd cmd : cmds)
        {
            // Dedup keeps the first command for each coordinate pair; later commands for the same
            // square are dropped.
            if (cmd.target_x == village.x && cmd.target_y == village.y)
                continue;
            boolean existed = false;
            for (CustAttackCmd targetcmd : targets)
            {
                if (cmd.target_x == targetcmd.target_x && cmd.target_y == targetcmd.target_y)
                    existed = true;
            }
            
            if (!existed)
                targets.add(cmd);
        }
    }
    
    final void createList()
    {
        listName = baseListName;
        // listIndex 3 yields baseListName + "_03"; the first list, at index 0, has no suffix.
        if (listIndex > 0)
            listName += String.format("_%02d", listIndex);
        String sLog = TravianInfo.getContext().getResources().getString(R.string.Log_AddNewRaidList);
        accountInfo.addLog(String.format(sLog, village.name, listName));

        StepTask task = new StepTask(
                accountInfo,
                String.format(
                        "/build.php%stt=99&gid=16&action=addList&did=%d&name=%s",
                        accountInfo.buildVillageQuery(village, false), village.getVillageId(), AppUtils.urlEncode(listName)
                ),
                null, accountInfo.getJavascripts().get("farmlist_info"), null);
        // The result of creating a list goes to FarmlistImportEndCallback rather than straight to
        // target adding.
        task.setCallback(onAddNewResult);
        accountInfo.cmdManager.addTask(task);
    }
    
    final void addNextTarget()
    {
        FarmListTargetStep step;
        // find a place to add the next target
        CustFarmListCmd farmlistCmd = village.custFarmListCmdHandler.findByLid(farmListId);
        // With no list matching farmListId, the import ends in the same way as when targets run
        // out.
        if (farmlistCmd == null)
        {
            resultListener.onPage(null, null);
            village.importAttackList = false;
            ViewUpdateManager.addFlag(11, village.getVillageId());
            return;
        }
        // A list holding 100 entries is treated as full. If targets remain, a new list is created,
        // and the import continues after it is added; if none remain, the import ends below.
        if (farmlistCmd != null && farmlistCmd.raid.number == 100 && targetIndex < targets.size())
        {
            listIndex ++;
            createList();
            return;
        }
        if (targetIndex >= targets.size())
        {
            resultListener.onPage(null, null);
            village.importAttackList = false;
            ViewUpdateManager.addFlag(11, village.getVillageId());
            return;
        }
        CustAttackCmd cmd = targets.get(targetIndex);
        String sLog = TravianInfo.getContext().getResources().getString(R.string.Log_AddItemToRaidList);
        // The log shows the list's current entry count before this target is added.
        accountInfo.addLog(String.format(sLog, village.name, cmd.target_x, cmd.target_y, listName, farmlistCmd.raid.number));
        step = new FarmListTargetStep(accountInfo,
                String.format("/build.php%stt=99&gid=16&action=showSlot&lid=%d", accountInfo.buildVillageQuery(village, false), farmListId),
                village, cmd);
        step.setCallback(onAddTargetResult);
        accountInfo.cmdManager.addTask(step);
    }
    
    public void cancel()
    {
        cancelled = true;
    }
    
    @Override
    public boolean execute(PageHandler resultListener){
        this.resultListener = resultListener;
        // A targetIndex above 0 means targets were already added, so execute resumes without
        // creating another list.
        if (targetIndex > 0)
        {
            addNextTarget();
            return true;
        }
        
        createList();
        return true;
    }
    
    private PageHandler onDeleteResult = new FarmlistImportStepCallback(this);
    
    private PageHandler onAddNewResult = new FarmlistImportEndCallback(this);
    
    /**
     * Each target step's result goes to FarmlistImportAdvanceCallback, which holds this command.
     */
    private PageHandler onAddTargetResult = new FarmlistImportAdvanceCallback(this);
}

/*
 * Decides per village whether to queue a resource-balancing task. execute first checks
 * canUpgradeSite(17) and isPaused, then calls updateAll, which recomputes every command's error
 * through updateCommand. updateCommand splits the current total storage by the command's
 * proportion, clamps that split with redistributeOverflow, then checks the chosen resource against
 * its threshold in both the projected split and live storage. The first started command still at
 * ERROR_NONE gets a ResBalanceStep queued, and the scan stops there, so each execute call adds at
 * most one task. If any command's error changed, view flag 104 is raised for the village.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.action.ResBalanceStep;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.ResInt;

import java.util.ArrayList;

public class CustResBalanceCmdHandler extends BaseCmdHandler
{
    public ArrayList<CustResBalanceCmd> commands = null;
    public boolean limitFull = true;
    
    public CustResBalanceCmdHandler()
    {
        // List order is priority order, because execute takes the first eligible command it meets.
        commands = new ArrayList<CustResBalanceCmd>();
        
        commands.add(new CustResBalanceCmd(4, true, 99, new ResInt(4, 5, 3, 0)));
        commands.add(new CustResBalanceCmd(4, false, 5, new ResInt(0, 0, 0, 1)));
        commands.add(new CustResBalanceCmd(1, true, 99, new ResInt(0, 0, 0, 1)));
        commands.add(new CustResBalanceCmd(2, true, 99, new ResInt(0, 0, 0, 1)));
        commands.add(new CustResBalanceCmd(3, true, 99, new ResInt(0, 0, 0, 1)));
    }

    @Override
    public int getPriority()
    {
        return 1;
    }

    /**
     * Takes the live stored amount and limit of the resource picked by gid 1 to 4. A threshold of
     * 100 or less is a percentage of that resource's storage limit, and a larger value is an
     * absolute amount: threshold 99 with limit 80000 gives 79200. Returns true when bMore holds
     * and stored >= threshold, or when bMore is false and stored <= threshold. For a gid outside 1
     * to 4, cur and threshold both stay 0, and the result is true either way.
     */
    private boolean meetsThreshold(CustResBalanceCmd cmd)
    {
        double cur = 0;
        double threshold = 0;
        if (cmd.gid == 1)
        {
            cur = villageData.resInfo.storage.l1;
            threshold = cmd.threshold;
            if (cmd.threshold <= 100)
                threshold = cmd.threshold * (double) villageData.resInfo.maxStorage.l1 / 100;
        }
        if (cmd.gid == 2)
        {
            cur = villageData.resInfo.storage.l2;
            threshold = cmd.threshold;
            if (cmd.threshold <= 100)
                threshold = cmd.threshold * (double) villageData.resInfo.maxStorage.l2 / 100;
        }
        if (cmd.gid == 3)
        {
            cur = villageData.resInfo.storage.l3;
            threshold = cmd.threshold;
            if (cmd.threshold <= 100)
                threshold = cmd.threshold * (double) villageData.resInfo.maxStorage.l3 / 100;
        }
        if (cmd.gid == 4)
        {
            cur = villageData.resInfo.storage.l4;
            threshold = cmd.threshold;
            if (cmd.threshold <= 100)
                threshold = cmd.threshold * (double) villageData.resInfo.maxStorage.l4 / 100;
        }
        
        // Despite the name, true here means the threshold is reached; updateCommand treats a false
        // result as ERROR_WAIT_THRESHOLD.
        boolean newError = false;
        if (cmd.bMore && cur >= threshold)
            newError = true;
        if (!cmd.bMore && cur <= threshold)
            newError = true;

        return newError;
    }
    
    @Override
    public void execute()
    {
        // nothing to do without building gid 17 in this village
        if (!villageData.custBuildCmdHandler.canUpgradeSite(17))
            return;
        if (isPaused())
            return;

        // Refreshing every error first means the pick below uses the current storage figures.
        updateAll();
        for (CustResBalanceCmd resCmd : commands)
        {
            if (!resCmd.bStart)
                continue;

            if (resCmd.error == CustResBalanceCmd.ERROR_NONE)
            {
                String url = String.format("/build.php%st=0&gid=17", accountInfo
                    .buildVillageQuery(villageData, false));

                accountInfo.cmdManager.addTask(new ResBalanceStep(accountInfo, url, villageData, resCmd, String.format(
                    accountInfo.getStringCache().strings[28], villageData.name)));
                // Stops after the first task so a single execute never queues two balance steps.
                break;
            }
        }
    }
    
    /**
     * Clamps each resource to its storage limit and spreads the overflow equally over the resources
     * that are not full. The remaining difference to the total goes to the first resources that still have room.
     * @param total amount of all resources
     * @param res amounts to adjust, changed in place
     */
    public void redistributeOverflow(int total, ResInt res)
    {
    	// check overflow items
    	boolean over[] = {false, false, false, false};
    	int count;
    	int moreAll;
    	for (int i = 0; i < 4; i++){
    		count = moreAll = 0;
    		// The >= test means a resource exactly at its limit also counts as over and gets no
    		// share; the over[] flags keep a resource excluded in later passes.
    		if (res.l1 >= villageData.resInfo.maxStorage.l1 || over[0]){
    			over[0] = true;
    			count ++;
    			moreAll += res.l1 - villageData.resInfo.maxStorage.l1;
    			res.l1 = villageData.resInfo.maxStorage.l1;
    		}
    		if (res.l2 >= villageData.resInfo.maxStorage.l2 || over[1]){
    			over[1] = true;
    			count ++;
    			moreAll += res.l2 - villageData.resInfo.maxStorage.l2;
    			res.l2 = villageData.resInfo.maxStorage.l2;
    		}
    		if (res.l3 >= villageData.resInfo.maxStorage.l3 || over[2]){
    			over[2] = true;
    			count ++;
    			moreAll += res.l3 - villageData.resInfo.maxStorage.l3;
    			res.l3 = villageData.resInfo.maxStorage.l3;
    		}
    		if (res.l4 >= villageData.resInfo.maxStorage.l4 || over[3]){
    			over[3] = true;
    			count ++;
    			moreAll += res.l4 - villageData.resInfo.maxStorage.l4;
    			res.l4 = villageData.resInfo.maxStorage.l4;
    		}
    		// When all four are over, count is 4 and every !over test is false, so the division by
    		// 4 - count never runs.
    		if (count == 0)
    			break;
    		// Integer division drops the remainder. Pooling 100 over three open resources adds 33
    		// each, and the leftover 1 is handled by the delta pass below.
    		if (!over[0]) res.l1 += moreAll / (4 - count);
    		if (!over[1]) res.l2 += moreAll / (4 - count);
    		if (!over[2]) res.l3 += moreAll / (4 - count);
    		if (!over[3]) res.l4 += moreAll / (4 - count);
    	}
    	// A positive delta means too little was assigned and a negative one means too much; each
    	// block below takes as much as fits and passes the rest along.
    	int delta = total - res.l1 - res.l2 - res.l3 - res.l4;
    	if (!over[0] && delta != 0){
    		res.l1 += delta;
    		if (res.l1 > villageData.resInfo.maxStorage.l1){
    			delta = res.l1 - villageData.resInfo.maxStorage.l1;
    			res.l1 = villageData.resInfo.maxStorage.l1;
    		}
    		else
    			delta = 0;
    		// A negative delta can push the value below zero; it is clamped at 0 and the shortfall
    		// moves on to the next resource.
    		if (res.l1 < 0){
    			delta = res.l1;
    			res.l1 = 0;
    		}
    	}
    	if (!over[1] && delta != 0){
    		res.l2 += delta;
    		if (res.l2 > villageData.resInfo.maxStorage.l2){
    			delta = res.l2 - villageData.resInfo.maxStorage.l2;
    			res.l2 = villageData.resInfo.maxStorage.l2;
    		}
    		else
    			delta = 0;
    		if (res.l2 < 0){
    			delta = res.l2;
    			res.l2 = 0;
    		}
    	}
    	if (!over[2] && delta != 0){
    		res.l3 += delta;
    		if (res.l3 > villageData.resInfo.maxStorage.l3){
    			delta = res.l3 - villageData.resInfo.maxStorage.l3;
    			res.l3 = villageData.resInfo.maxStorage.l3;
    		}
    		else
    			delta = 0;
    		if (res.l3 < 0){
    			delta = res.l3;
    			res.l3 = 0;
    		}
    	}
    	if (!over[3] && delta != 0){
    		res.l4 += delta;
    		if (res.l4 > villageData.resInfo.maxStorage.l4){
    			delta = res.l4 - villageData.resInfo.maxStorage.l4;
    			res.l4 = villageData.resInfo.maxStorage.l4;
    		}
    		else
    			delta = 0;
    		if (res.l4 < 0){
    			delta = res.l4;
    			res.l4 = 0;
    		}
    	}
    }

    /**
     * Resets the error, then runs its checks in order, so the last failing check wins:
     * ERROR_NO_GOLD over ERROR_WAIT_THRESHOLD over ERROR_LOOP over ERROR_STORAGE_FULL. Returns
     * true only if none fail. The result is written into resCmd.average in place.
     */
    public boolean updateCommand(CustResBalanceCmd resCmd)
    {
        resCmd.error = CustResBalanceCmd.ERROR_NONE;

        int totalStored = (int) villageData.resInfo.storage.total();
        ResInt ave = resCmd.average;
        // The proportion total must be nonzero, because the integer divisions below would
        // otherwise throw ArithmeticException.
        int proportionTotal = resCmd.proportion.total();
        // Multiplication comes before division to keep precision. Proportion 4,5,3,0 with 24000
        // stored gives 8000, 10000, 6000 and 0, and any truncation loss is put back by
        // redistributeOverflow's delta pass.
        ave.l1 = resCmd.proportion.l1 * totalStored / proportionTotal;
        ave.l2 = resCmd.proportion.l2 * totalStored / proportionTotal;
        ave.l3 = resCmd.proportion.l3 * totalStored / proportionTotal;
        ave.l4 = resCmd.proportion.l4 * totalStored / proportionTotal;
        if (limitFull && (ave.l1 > villageData.resInfo.maxStorage.l1
        	|| ave.l2 > villageData.resInfo.maxStorage.l2
        	|| ave.l3 > villageData.resInfo.maxStorage.l3
        	|| ave.l4 > villageData.resInfo.maxStorage.l4))
        	resCmd.error = CustResBalanceCmd.ERROR_STORAGE_FULL;
        // Clamping happens after the storage-full test, so that test sees the unclamped split.
        redistributeOverflow(totalStored, ave);
        double cur = 0;
        double threshold = 0;
        if (resCmd.gid == 1)
        {
            cur = ave.l1;
            threshold = resCmd.threshold;
            if (resCmd.threshold <= 100)
                threshold = resCmd.threshold * (double) villageData.resInfo.maxStorage.l1 / 100;
        }
        if (resCmd.gid == 2)
        {
            cur = ave.l2;
            threshold = resCmd.threshold;
            if (resCmd.threshold <= 100)
                threshold = resCmd.threshold * (double) villageData.resInfo.maxStorage.l2 / 100;
        }
        if (resCmd.gid == 3)
        {
            cur = ave.l3;
            threshold = resCmd.threshold;
            if (resCmd.threshold <= 100)
                threshold = resCmd.threshold * (double) villageData.resInfo.maxStorage.l3 / 100;
        }
        if (resCmd.gid == 4)
        {
            cur = ave.l4;
            threshold = resCmd.threshold;
            if (resCmd.threshold <= 100)
                threshold = resCmd.threshold * (double) villageData.resInfo.maxStorage.l4 / 100;
        }

        // Compares the projected post-balance amount, not live storage, and uses strict
        // comparisons, unlike meetsThreshold's inclusive ones.
        if (resCmd.bMore && cur > threshold)
            resCmd.error = CustResBalanceCmd.ERROR_LOOP;
        if (!resCmd.bMore && cur < threshold)
            resCmd.error = CustResBalanceCmd.ERROR_LOOP;

        if (!meetsThreshold(resCmd))
            resCmd.error = CustResBalanceCmd.ERROR_WAIT_THRESHOLD;
        
        // Fewer than 3 gold always ends as ERROR_NO_GOLD, whatever the checks above found.
        if (accountInfo.getAccountData().gold < 3)
            resCmd.error = CustResBalanceCmd.ERROR_NO_GOLD;

        return resCmd.error == CustResBalanceCmd.ERROR_NONE;
    }

    /**
     * Raises view flag 104 only once per call, however many commands changed their error.
     */
    public void updateAll()
    {
        boolean changed = false;
        for (CustResBalanceCmd resCmd : commands)
        {
            int oldError = resCmd.error;
            updateCommand(resCmd);
            if (oldError != resCmd.error)
                changed = true;
        }
        if (changed)
            ViewUpdateManager.addFlag(104, villageData.getVillageId());
    }
    
    /**
     * Always false, so the pause check in execute never returns early.
     */
    public boolean isPaused()
    {
        return false;
    }
}

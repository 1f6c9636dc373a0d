/*
 * Automates merchant transfers from one village to other villages or coordinates. execute first
 * makes sure the carry per merchant and the market data are loaded, queuing page loads otherwise.
 * Only when the account's cmdManager has no current task does it run refreshCommands, which
 * advances each command's trip state and blocking reason. findFreeCommand then picks the first
 * ready command, and a MerchantSendStep is queued for it. distributeResources rebuilds a command's
 * cargo from current storage on every refresh. The merchant counts in merchant are shared by all
 * commands, and view flag 102 is raised when something visible changed.
 */
package com.taldavik.tb.command_ui;

import android.annotation.SuppressLint;

import com.taldavik.tb.action.MerchantSendStep;
import com.taldavik.tb.action.VillageStep;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.data.JsonMerchants;
import com.taldavik.tb.data.ResDouble;
import com.taldavik.tb.data.ResInt;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;

@SuppressLint("DefaultLocale")
public class CustMarketCmdHandler extends BaseCmdHandler {
	/**
	 * Starting at the epoch makes the first age checks in refreshMarketData and
	 * refreshMerchantIfNeeded exceed any threshold, so the first pass queues a market page load.
	 */
	public Date marketRefreshDate = null;
	public Date marketStartBuildDate = null;
	/**
	 * Free and under-way merchant counts; refreshCommand moves a finished trip's merchants from
	 * underWay back to free.
	 */
	public JsonMerchants merchant; 
	/**
	 * Amount one merchant carries; 0 means not yet known, and refreshMerchantIfNeeded then queues
	 * a load instead of letting any send happen.
	 */
	public int carry = 0; 
	/**
	 * Order matters: findFreeCommand takes the first ready entry, and addCommand can insert at a
	 * given position.
	 */
	public ArrayList<CustMarketCmd> commands = null;
	
	public CustMarketCmdHandler(){
		
		marketRefreshDate = new Date(0L);
		marketStartBuildDate = new Date();
		this.commands = new ArrayList<CustMarketCmd>();  
	}
	
	 /**
	  * Advances one command by the clock and re-evaluates why it can't be sent, returning true
	  * when the view should be updated. A command whose curTimes has reached a nonzero limitTimes
	  * is removed, so limitTimes 0 means no limit. Otherwise a SEND trip past arriveTime becomes
	  * BACK, a trip past backTime becomes FREE, and a FREE command gets fresh cargo and a reason.
	  * The reasons are checked in order: merchants, destination upper limit, source lower limit.
	  */
	 private boolean refreshCommand(CustMarketCmd cmd){
		  Date now = new Date();
		 VillageData destVillData;
		 AccountData accountDataNow = this.accountInfo.getAccountData();
		
		 boolean bRet = false;
		 if( (cmd.curTimes == cmd.limitTimes) && (cmd.limitTimes!=0) ){
			 this.commands.remove(cmd);
			 ViewUpdateManager.addFlag(102, villageData.getVillageId() );
			 bRet = true;
		 }else{
			 destVillData = accountDataNow.getVillageById( cmd.destVillageID );
			 if(cmd.state!=CustMarketCmd.COMMAND_FREE){
				 if( destVillData!=null && cmd.arriveTime.before(now) && cmd.state == CustMarketCmd.COMMAND_SEND ){
					 // The cargo is added to the destination's stored amounts only when its
					 // resInfo.bakDate is earlier than arriveTime.
					 if(destVillData.resInfo.bakDate.before(cmd.arriveTime)){
						 destVillData.addResources( cmd.res );
					 }
					 cmd.state = CustMarketCmd.COMMAND_BACK;
				 }
				 
				 if( cmd.backTime.before(now) ){
					 cmd.state = CustMarketCmd.COMMAND_FREE;
					 bRet = true;
					 cmd.reason = CustMarketCmd.REASON_NONE;
					 // Merchants are given back only if underWay can cover them, so the counter
					 // can't go below zero. A flexible command returns usedMerchants, the count it
					 // actually sent, rather than its configured merchants.
					 if(merchant.underWay >= cmd.usedMerchants){
						 if(cmd.bFlexible){
							merchant.free += cmd.usedMerchants;
							merchant.underWay -= cmd.usedMerchants;
						 }else{
							merchant.free += cmd.merchants;
							merchant.underWay -= cmd.merchants;
						 }
						 
					 }
					 cmd.usedMerchants = 0;
				 }
			 }
			 
			 if(cmd.state == CustMarketCmd.COMMAND_FREE){
				 // Cargo is recomputed on every refresh so the limit checks below test what would
				 // be sent now.
				 this.distributeResources(cmd);
				 
				 if(cmd.merchants == 0){
					 // With no merchant count set, it is derived from the cargo total; e.g. a
					 // total of 1,500 at carry 500 gives 3 merchants.
					 cmd.merchants = Math.round( cmd.res.total()/carry );
				 }
				 
				 // Each branch sets bRet only when the reason actually changes, so an unchanged
				 // block doesn't trigger a view update.
				 if(cmd.merchants > merchant.free){
					 if(cmd.reason != CustMarketCmd.REASON_MERCHANT_NOT_ENOUGH){
						 cmd.reason = CustMarketCmd.REASON_MERCHANT_NOT_ENOUGH;
						 bRet = true;
					 }
				 }else if(  destVillData!=null && exceedsUpperLimit(cmd.res, 
						 destVillData.resInfo.storage.plus( destVillData.getIncomingResources() ), 
						 destVillData.percentToAmount(cmd.destUpperLimit) ) ){
					 if(cmd.reason != CustMarketCmd.REASON_MORE_THAN_TOP_AFTER){
						 cmd.reason = CustMarketCmd.REASON_MORE_THAN_TOP_AFTER;
						 bRet = true;
					 }
				 }else if( isBelowLowerLimit(cmd.res, villageData.resInfo.storage, 
						 villageData.percentToAmount(cmd.srcLowerLimit) ) ){
					 if(cmd.reason != CustMarketCmd.REASON_LESS_THAN_LOW_AFTER){
						 cmd.reason = CustMarketCmd.REASON_LESS_THAN_LOW_AFTER;
						 bRet = true;
					 }
				 }else{
					 if(cmd.reason != CustMarketCmd.REASON_NONE){
						 cmd.reason = CustMarketCmd.REASON_NONE;
						 bRet = true;
					 }
				 }
			 }
		 }
		 return bRet;
	 }
	
	 /**
	  * Visits every command once and raises view flag 102 for this village if any refresh reported
	  * a change.
	  */
	 private void refreshCommands( ){
		 boolean bRet = false;
		 int size = commands.size();
		 // iterate backwards since finished commands are removed from the list
		 for( int i = size - 1; i >= 0 ; i-- ){
			 CustMarketCmd cmd = commands.get(i);
			 if( refreshCommand( cmd ) )
				 bRet = true;
				  
		 }
		 if(bRet){
			 ViewUpdateManager.addFlag(102, villageData.getVillageId() );
		 }
	 }
		 
	 /**
	  * Returns the first command in list order that is not paused, is FREE and has REASON_NONE, or
	  * null; list position therefore acts as priority.
	  */
	 private CustMarketCmd findFreeCommand( ){
		 CustMarketCmd cmd = null;
		 for(int i=0; i<this.commands.size() ;i++){
			 if( commands.get(i).bPause == false && commands.get(i).state == CustMarketCmd.COMMAND_FREE
			    && commands.get(i).reason == CustMarketCmd.REASON_NONE )
		    {
				 cmd = commands.get(i);
				 break;
			 }
		 }
		 return cmd;
	 }
	 
	
	@Override
	public int getPriority() {
		return 3;
	}

	/**
	 * Only runs while canUpgradeSite(17) holds and refreshMerchantIfNeeded queued nothing, and
	 * each pass queues at most one task: a page load or one send. refreshMarketData is checked
	 * after a command is chosen, so market data more than two minutes old delays the send by one
	 * pass.
	 */
	@Override
	public void execute() {
		if( villageData.custBuildCmdHandler.canUpgradeSite(17) ){
			if(! this.refreshMerchantIfNeeded() ){
				if( accountInfo.cmdManager.current() == null && commands.size() >0){
					// Refreshing first lets findFreeCommand see current states and reasons.
					this.refreshCommands();
					
					CustMarketCmd cmd = this.findFreeCommand();
					if(cmd != null && !this.refreshMarketData(17)){
						
							// For a flexible command, each refreshCommand call below redistributes
							// the cargo for the larger count and re-runs the checks. E.g. starting
							// at 3, passing at 4 and 5 and failing at 6 leaves usedMerchants 5,
							// with the cargo computed for 5. merchants and reason are then
							// restored, so only usedMerchants and res keep the trial result.
							if(cmd.bFlexible){
								// raise the merchant count until a limit is hit, then step back one
								int backUpMerchants = cmd.merchants;
								while( cmd.reason == CustMarketCmd.REASON_NONE ){
									cmd.merchants ++;
									refreshCommand(cmd);
								}
								cmd.merchants--;
								distributeResources(cmd);
								cmd.usedMerchants = cmd.merchants;
								cmd.merchants = backUpMerchants;
								cmd.reason = CustMarketCmd.REASON_NONE;
							}
							// The send goes through the t=5 page of gid 17, the same page
							// refreshMerchantIfNeeded loads for the carry. The task's description
							// is string 17 filled with the source name, destination name and
							// cargo.
							String key = accountInfo.buildVillageQuery(villageData, false);
							String url = String.format("/build.php%st=5&gid=17",key);
							String destName = null;
							VillageData destVillage = accountInfo.getAccountData().getVillageById( cmd.destVillageID );
							// A village that is no longer the account's is named by its coordinates,
							// where the merchants go.
							if(cmd.destVillageID == 0 || destVillage == null){
								destName = String.format("(%d,%d)",cmd.posX,cmd.posY);
							}else{		
								destName = destVillage.name;
							}
							
							accountInfo.cmdManager.addTask( new MerchantSendStep(this.accountInfo, url, cmd, 
									String.format( accountInfo.getStringCache().strings[17], villageData.name,destName,cmd.res.toString())));
					}
					
				}
			}
		}
	}
	
	/**
	 * Fills cmd.res with carry × merchants spread over the four resources; with STRATEGY_NONE the
	 * cargo is left as configured. Both strategies rank resources by a fill ratio and level them.
	 * The most oversupplied resource (source strategy) or the least supplied (destination
	 * strategy) moves first until it matches the next, then both move together, and so on. Each
	 * resource's share is weighted by its maximum storage. Once the budget is reached, the rest is
	 * split in proportion to those maxima.
	 */
	public void distributeResources(CustMarketCmd cmd){
		if(cmd.strategy != CustMarketCmd.STRATEGY_NONE){
			VillageData destVillage = this.accountInfo.getAccountData().getVillageById( cmd.destVillageID );
			ResDouble destStorage = null;
			ResDouble destMaxStorage = null;
			// A destination that is not among the account's villages is treated as empty, with
			// unlimited storage.
			if(destVillage == null){
				destStorage = new ResDouble(0,0,0,0);
				destMaxStorage = new ResDouble( Integer.MAX_VALUE , Integer.MAX_VALUE , Integer.MAX_VALUE , Integer.MAX_VALUE );
			}else{
				destStorage = destVillage.resInfo.storage;
				destMaxStorage = new ResDouble( destVillage.resInfo.maxStorage );
			}
			
			int[] part = new int[]{0,0,0,0};
			double[] result = new double[]{0,0,0,0};
			if( cmd.strategy == CustMarketCmd.STRATEGY_BALANCE_SRC_RES_LOWER_LIMIT ){
				double cmp[] = new double[4];
				// Total to distribute: e.g. carry 500 and 2 merchants give 1,000.
				double restTotal = this.carry * cmd.merchants;
				ResDouble lowerLimitRate = new ResDouble(0,0,0,0);
				double destMax[] = new double[]{ 
						(double)villageData.resInfo.maxStorage.l1,
						(double)villageData.resInfo.maxStorage.l2,
						(double)villageData.resInfo.maxStorage.l3,
						(double)villageData.resInfo.maxStorage.l4}; 
				ResDouble lowerLimit = new ResDouble(cmd.srcLowerLimit);
				
				// limits in (0,100] are percentages of the storage, others are absolute amounts
				if(lowerLimit.l1 > 100 || lowerLimit.l1 <= 0){
					lowerLimitRate.l1  = lowerLimit.l1/villageData.resInfo.maxStorage.l1;
				}else{
					lowerLimitRate.l1 = lowerLimit.l1/100;
					lowerLimit.l1 = (lowerLimit.l1 * villageData.resInfo.maxStorage.l1)/100;
				}
				
				if(lowerLimit.l2 > 100 || lowerLimit.l2 <=0){
					lowerLimitRate.l2 = lowerLimit.l2/villageData.resInfo.maxStorage.l2;
				}else{
					lowerLimitRate.l2 = lowerLimit.l2/100;
					lowerLimit.l2 = (lowerLimit.l2 * villageData.resInfo.maxStorage.l2)/100;
				}
				
				if(lowerLimit.l3 > 100 || lowerLimit.l3<=0){
					lowerLimitRate.l3 = lowerLimit.l3/villageData.resInfo.maxStorage.l3;
				}else{
					lowerLimitRate.l3 = lowerLimit.l3/100;
					lowerLimit.l3 = (lowerLimit.l3 * villageData.resInfo.maxStorage.l3)/100;
				}
				
				if(lowerLimit.l4 > 100 || lowerLimit.l4<=0){
					lowerLimitRate.l4 = lowerLimit.l4/villageData.resInfo.maxStorage.l4;
				}else{
					lowerLimitRate.l4 = lowerLimit.l4/100;
					lowerLimit.l4 = (lowerLimit.l4 * villageData.resInfo.maxStorage.l4)/100;
				}
				
				
				// cmp holds each source resource's fill fraction above its lower limit; e.g. 6,000
				// of 10,000 with a 20% limit gives 0.4.
				cmp[0] = villageData.resInfo.storage.l1/villageData.resInfo.maxStorage.l1 - lowerLimitRate.l1; 
				cmp[1] = villageData.resInfo.storage.l2/villageData.resInfo.maxStorage.l2 - lowerLimitRate.l2; 
				cmp[2] = villageData.resInfo.storage.l3/villageData.resInfo.maxStorage.l3 - lowerLimitRate.l3; 
				cmp[3] = villageData.resInfo.storage.l4/villageData.resInfo.maxStorage.l4 - lowerLimitRate.l4;
				
				// Excluded resources get -1, which ranks them after any resource still at or above
				// its lower limit.
				if(cmd.bNoCrop)
					cmp[3] = -1;
				
				if(cmd.bOnlyCrop)
					cmp[0] = cmp[1] = cmp[2] = -1;
				
				double[] backup = cmp.clone();
				
				// order resource indices by descending fill above the lower limit
				double temp = cmp[0];
				// Selection sort into part: part[i] is the index of the i-th largest cmp, and
				// taken entries become -2 so they are not picked again. part[i] keeps its initial
				// 0 when backup[0] is the largest, because only a strictly greater value replaces
				// the first entry.
				for(int i=0;i<4;i++){
					temp = backup[0];
					for(int k=0;k<4;k++){
						if( temp < backup[k] ){
							temp = backup[k];
							part[i] = k;
						}
					}
					backup[  part[i] ] = -2;
				}
				
				// Water-filling, where result[i] is the amount of resource part[i]. Example with
				// equal maxima of 10,000, cmp 0.5, 0.45, 0.2, 0.1 and 1,000 to send: leveling the
				// top one down to 0.45 takes 500. Leveling both down to 0.2 would take 5,000 more,
				// so that step is undone and the remaining 500 is split 250/250, giving 750 and
				// 250.
				if(restTotal > 0){
					result[0] += (cmp[  part[0] ] - cmp[ part[1] ]) * destMax[  part[0] ];
					if(result[0]>=restTotal){
						result[0] = restTotal;
					}else{
						result[0] += (cmp[ part[1] ]- cmp[ part[2] ]) * destMax[ part[0] ];
						result[1] += (cmp[ part[1] ]- cmp[ part[2] ]) * destMax[ part[1] ];
						if(result[0] + result[1] >=restTotal){
							result[0] -= (cmp[ part[1] ]- cmp[ part[2] ]) * destMax[ part[0] ];
							result[1] -= (cmp[ part[1] ]- cmp[ part[2] ]) * destMax[ part[1] ];
							double sumMax = destMax[ part[0] ] + destMax[ part[1] ];
							double rest = restTotal - result[0];
							result[0] += rest/sumMax*destMax[ part[0] ];
							result[1] += rest/sumMax*destMax[ part[1] ];
						}else{
							result[0] += (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[0] ];
							result[1] += (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[1] ];
							result[2] += (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[2] ];
							if(result[0] + result[1] + result[2] >=restTotal){
								result[0] -= (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[0] ];
								result[1] -= (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[1] ];
								result[2] -= (cmp[ part[2] ] - cmp[ part[3] ])*destMax[ part[2] ];
								double sumMax = destMax[ part[0] ] + destMax[ part[1] ] + destMax[ part[2] ];
								double rest = restTotal - result[0] - result[1];
								result[0] += rest/sumMax*destMax[ part[0] ];
								result[1] += rest/sumMax*destMax[ part[1] ];
								result[2] += rest/sumMax*destMax[ part[2] ];
							}else{
								double sumMax = destMax[ part[0] ] + destMax[ part[1] ] + destMax[ part[2] ] + destMax[ part[3] ];
								double rest = restTotal - result[0] - result[1] - result[2];
								result[0] += rest/sumMax*destMax[ part[0] ];
								result[1] += rest/sumMax*destMax[ part[1] ];
								result[2] += rest/sumMax*destMax[ part[2] ];
								result[3] += rest/sumMax*destMax[ part[3] ];
							}
						}
					}
				}
				
			}else if( cmd.strategy == CustMarketCmd.STRATEGY_BALANCE_DEST_RES_UPPER_LIMIT ){
				double cmp[] = new double[4];
				double restTotal = this.carry * cmd.merchants;
				ResDouble upperLimitRate = new ResDouble(0,0,0,0);
				ResDouble upperLimit = new ResDouble(cmd.destUpperLimit);
				// limits in (0,100] are percentages of the storage, others are absolute amounts
				if(upperLimit.l1 > 100 || upperLimit.l1 <=0){
					upperLimitRate.l1 = upperLimit.l1/destMaxStorage.l1;
				}else{
					upperLimitRate.l1 = upperLimit.l1/100.0;
					upperLimit.l1 = (upperLimit.l1*destMaxStorage.l1)/100.0;
				}
				
				if(upperLimit.l2 > 100 || upperLimit.l2 <=0 ){
					upperLimitRate.l2 = upperLimit.l2/destMaxStorage.l2;
				}else{
					upperLimitRate.l2 = upperLimit.l2/100.0;
					upperLimit.l2 = (upperLimit.l2 * destMaxStorage.l2)/100.0;
				}
				
				if(upperLimit.l3 > 100 || upperLimit.l3 <= 0){
					upperLimitRate.l3 = upperLimit.l3/destMaxStorage.l3;
				}else{
					upperLimitRate.l3 = upperLimit.l3/100.0;
					upperLimit.l3 = (upperLimit.l3 * destMaxStorage.l3)/100.0;
				}
				
				if(upperLimit.l4 > 100 || upperLimit.l4 <= 0){
					upperLimitRate.l4 = upperLimit.l4/destMaxStorage.l4;
				}else{
					upperLimitRate.l4 = upperLimit.l4/100.0;
					upperLimit.l4 = (upperLimit.l4 * destMaxStorage.l4)/100.0;
				}
				
				
				
				double[] destMax = new double[]{ 
						(double)destMaxStorage.l1,
						(double)destMaxStorage.l2,
						(double)destMaxStorage.l3,
						(double)destMaxStorage.l4}; 
				// cmp is each destination resource's stock as a fraction of its upper-limit
				// amount; e.g. 3,000 held under a 6,000 limit gives 0.5.
				cmp[0] = destStorage.l1/upperLimit.l1;
				cmp[1] = destStorage.l2/upperLimit.l2;
				cmp[2] = destStorage.l3/upperLimit.l3;
				cmp[3] = destStorage.l4/upperLimit.l4;
				
				// Excluded resources get a very large ratio, so they rank after the resources
				// still being filled.
				if(cmd.bNoCrop)
					cmp[3] = Integer.MAX_VALUE;
				
				if(cmd.bOnlyCrop)
					cmp[0] = cmp[1] = cmp[2] = Integer.MAX_VALUE;
				
				double[] backup = cmp.clone();
				
				// order resource indices by ascending fill relative to the upper limit
				double temp = cmp[0];
				// Takes the largest remaining ratio for part[3] down to part[0], so part[0] ends
				// as the emptiest. With <= the later index wins ties, and taken entries become -1.
				for(int i=3;i>=0;i--){
					temp = backup[0];
					for(int k=0;k<4;k++){
						if( temp <= backup[k] ){
							temp = backup[k];
							part[i] = k;
						}
					}
					backup[  part[i] ] = -1;
				}
				
				// Same leveling as the source strategy, but raising the emptiest resources. The
				// lowest is filled up to the next ratio, then both, and so on, each in proportion
				// to destination maximum storage.
				if(restTotal > 0){
					result[0] += (cmp[  part[1] ] - cmp[ part[0] ]) * destMax[  part[0] ];
					if(result[0]>=restTotal){
						result[0] = restTotal;
					}else{
						result[1] += (cmp[ part[2] ] - cmp[ part[1] ]) * destMax[ part[1] ];
						result[0] += (cmp[ part[2] ]- cmp[ part[1] ]) * destMax[ part[0] ];
						if(result[0] + result[1] >=restTotal){
							result[0] -= (cmp[ part[2] ]- cmp[ part[1] ]) * destMax[ part[0] ];
							result[1] -= (cmp[ part[2] ]- cmp[ part[1] ]) * destMax[ part[1] ];
							double sumMax = destMax[ part[0] ] + destMax[ part[1] ];
							double rest = restTotal - result[0];
							result[0] += rest/sumMax*destMax[ part[0] ];
							result[1] += rest/sumMax*destMax[ part[1] ];
						}else{
							result[0] += (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[0] ];
							result[1] += (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[1] ];
							result[2] += (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[2] ];
							if(result[0] + result[1] + result[2] >=restTotal){
								result[0] -= (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[0] ];
								result[1] -= (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[1] ];
								result[2] -= (cmp[ part[3] ] - cmp[ part[2] ])*destMax[ part[2] ];
								double sumMax = destMax[ part[0] ] + destMax[ part[1] ] + destMax[ part[2] ];
								double rest = restTotal - result[0] - result[1];
								result[0] += rest/sumMax*destMax[ part[0] ];
								result[1] += rest/sumMax*destMax[ part[1] ];
								result[2] += rest/sumMax*destMax[ part[2] ];
							}else{
								double sumMax = destMax[ part[0] ] + destMax[ part[1] ] + destMax[ part[2] ] + destMax[ part[3] ];
								double rest = restTotal - result[0] - result[1] - result[2];
								result[0] += rest/sumMax*destMax[ part[0] ];
								result[1] += rest/sumMax*destMax[ part[1] ];
								result[2] += rest/sumMax*destMax[ part[2] ];
								result[3] += rest/sumMax*destMax[ part[3] ];
							}
						}
					}
				}
			}
			
			// result is indexed by rank, so part maps each rank back to its resource field; the
			// double is truncated to int.
			for(int i=0;i<4;i++){
				switch(part[i]){
				case 0:
					cmd.res.l1 = (int)result[i];
					break;
				case 1:
					cmd.res.l2 = (int)result[i];
					break;
				case 2:
					cmd.res.l3 = (int)result[i];
					break;
				case 3:
					cmd.res.l4 = (int)result[i];
					break;
				}
			}
			
			// l2 is reset to what carry × merchants leaves after the other three, so truncation
			// losses land in l2 and the four fields add up to the full load.
			cmd.res.l2 = carry * cmd.merchants  - cmd.res.l1 - cmd.res.l3 - cmd.res.l4;
			
			if(this.accountInfo.getAccountData().roundTransfer){
				// round every amount down to hundreds and give the remainders back in blocks of 100
				int modPart[] = new int[]{cmd.res.l1%100,cmd.res.l2%100,cmd.res.l3%100,cmd.res.l4%100};
				// Example: 1234, 566, 0, 200 gives remainders 34, 66, 0, 0 (total 100) and floors
				// 1200, 500, 0, 200. The largest remainder is at l2, which gets 100 back, so the
				// cargo becomes 1200, 600, 0, 200 and the total of 2000 is kept.
				int totalRest = modPart[0] + modPart[1] + modPart[2] + modPart[3];
				cmd.res.l1 = cmd.res.l1 - cmd.res.l1%100;
				cmd.res.l2 = cmd.res.l2 - cmd.res.l2%100;
				cmd.res.l3 = cmd.res.l3 - cmd.res.l3%100; 
				cmd.res.l4 = cmd.res.l4 - cmd.res.l4%100; 
				
				int big = 0;
				int pos = 0;
				for(int i = 0; i<4 ; i++){
					big = 0;
					pos = 0;
					for(int k = 0; k<4 ; k++){ 
						if(modPart[k]>big){
							big = modPart[k];
							pos = k;
						}
					}
					modPart[pos] = 0;
					// At most 100 per round and at most four rounds; each pick zeroes its
					// remainder, so the next round takes the next largest.
					int mayAdd = (totalRest>100)?100:totalRest;
					switch(pos){
					case 0:
						cmd.res.l1 += mayAdd;
						break;
					case 1:
						cmd.res.l2 += mayAdd;
						break;
					case 2:
						cmd.res.l3 += mayAdd;
						break;
					case 3:
						cmd.res.l4 += mayAdd;
						break;
					}
					totalRest -= mayAdd;
					if(totalRest <= 0)
						break;
				}
				
			}
			
		}
	}
	
	/**
	 * idx -1 appends; any other value inserts at that position, moving later commands one place
	 * further back.
	 */
	public void addCommand(CustMarketCmd cmd, int idx){
		if(idx == -1) {
			this.commands.add(cmd);
		}else {
			this.commands.add(idx, cmd);
		}
	}
	
	/**
	 * When marketRefreshDate is more than two minutes (120,000 ms) old, queues a reload of the
	 * market overview page (t=0) with the merchant_info script and returns true, so the caller
	 * waits for fresh data.
	 */
	public boolean refreshMarketData(int pos) {
		long delta = (new Date()).getTime() - marketRefreshDate.getTime();
		if( delta > 1000*60*2 )
		{
			String url;
			AppUtils.logMessage(accountInfo, "market of village " + villageData.name +
					" refresh market date" + AppUtils.formatDateTime(marketRefreshDate));
			String key = accountInfo.buildVillageQuery(villageData, false);
			url = String.format("/build.php%st=0&gid=17",key);
			accountInfo.cmdManager.addTask( new VillageStep(this.accountInfo, url, null,
					this.accountInfo.getJavascripts().get("merchant_info"), 
					String.format( accountInfo.getStringCache().strings[15],villageData.name), villageData) ); 
			return true;
		}
		return false;
	}
	
	/**
	 * Returns null only for an empty list; on a non-empty list, a pos out of range makes
	 * ArrayList.get throw IndexOutOfBoundsException.
	 */
	public CustMarketCmd getCommand(int pos) {
		if(commands.size() > 0)
			return this.commands.get(pos);
		else
			return null;
	}
	
	/**
	 * Returns true when it queued a page load, which makes execute skip sending this pass. With
	 * carry unknown (0), it loads the t=5 page with the carry_info script. Otherwise it reloads
	 * merchant_info once the millisecond age of marketRefreshDate exceeds the account's
	 * refreshTime, and only if autoRefreshBuilding[16] is set.
	 */
	public boolean refreshMerchantIfNeeded() {
		Date now = new Date();
		long delta = 0;
		
		if(carry == 0) {
			AppUtils.logMessage(accountInfo, "refresh merchant carry");
			String key = accountInfo.buildVillageQuery(villageData, false);
			String url = String.format("/build.php%st=5&gid=17",key);
			accountInfo.cmdManager.addTask( new VillageStep(this.accountInfo, url, null,
					this.accountInfo.getJavascripts().get("carry_info"), 
					String.format( accountInfo.getStringCache().strings[16],villageData.name), villageData) ); 
			return true;
		}else {
			delta = now.getTime() - marketRefreshDate.getTime(); 
			if( delta > accountInfo.getAccountData().refreshTime  && villageData.autoRefreshBuilding[16]) 
			{
				AppUtils.logMessage(accountInfo, "merchant of " +  villageData.name +
						" refresh date" + AppUtils.formatDateTime(marketRefreshDate));
				String key = accountInfo.buildVillageQuery(villageData, false);
				String url = String.format("/build.php%st=0&gid=17",key);
				accountInfo.cmdManager.addTask( new VillageStep(this.accountInfo, url, null,
						this.accountInfo.getJavascripts().get("merchant_info"), 
						String.format( accountInfo.getStringCache().strings[15],villageData.name), villageData) ); 
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True if any resource actually being sent (nonzero) would leave the source below its limit.
	 * E.g. holding 5,000 and sending 3,000 against a limit of 2,500 leaves 2,000, so the result is
	 * true. Resources not being sent never block.
	 */
	public boolean isBelowLowerLimit( ResInt resSend, ResDouble resCurrent, ResInt resLowerLimit ){
		return  (resSend.l1!=0 && resCurrent.l1 - resSend.l1 < resLowerLimit.l1) || 
				(resSend.l2!=0 && resCurrent.l2 - resSend.l2 < resLowerLimit.l2) ||
				(resSend.l3!=0 && resCurrent.l3 - resSend.l3 < resLowerLimit.l3) || 
				(resSend.l4!=0 && resCurrent.l4 - resSend.l4 < resLowerLimit.l4);
	}
	
	/**
	 * Counterpart of isBelowLowerLimit for the destination: true if any nonzero amount sent, plus
	 * what is there, exceeds its limit. refreshCommand passes storage plus incoming resources as
	 * the current amount.
	 */
	public boolean exceedsUpperLimit( ResInt resSend, ResDouble resCurrent, ResInt resUpperLimit ){
		return  (resSend.l1!=0 && resSend.l1 + resCurrent.l1 > resUpperLimit.l1) ||
		        (resSend.l2!=0 && resSend.l2 + resCurrent.l2 > resUpperLimit.l2) ||
		        (resSend.l3!=0 && resSend.l3 + resCurrent.l3 > resUpperLimit.l3) || 
		        (resSend.l4!=0 && resSend.l4 + resCurrent.l4 > resUpperLimit.l4);
	}
}

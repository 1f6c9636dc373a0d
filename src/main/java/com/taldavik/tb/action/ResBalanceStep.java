/*
 * Balances a village's stock through a staged script exchange. Stage 0 queues an info script.
 * Stage 1 passes its report to account data and starts balancing once the handler accepts the
 * command. Stage 2 answers "js:sum" replies with balance calls built from the command's averages,
 * and re-queues a zero call otherwise. It ends on success or after more than ten identical replies
 * in a row. Any stage above 2 lets onFinish record the time and raise flag 104.
 */
package com.taldavik.tb.action;

import android.os.Handler;

import com.taldavik.tb.command_ui.CustResBalanceCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.helpers.AppUtils;

import java.util.Date;
import java.util.Timer;

/*
 * 资源均衡
 */
public class ResBalanceStep extends StepTask {
	private int stage = 0;
	CustResBalanceCmd balanceCmd = null;
	VillageData village = null;
	Handler handler = null;
	Timer timer = null;
	String lastResponse = "";
	int sameCount = 0;

	public ResBalanceStep(AccountInfo account, String loadUrl,VillageData village, CustResBalanceCmd balanceCmd, String tips) {
		super(account, loadUrl, null, null, tips);
		this.balanceCmd = balanceCmd;
		this.village = village;
	}

	@Override
	public void onPageLoaded(String url, String response) {
		if (stage == 0) {
			this.addCurrentStep(beginMarker +villageInfoMarker+TravianInfo.getInstance().javascripts.get("merchant_info")+ endMarker); //获取库存资源
			stage++;
		} else if (stage == 1) {
			account.getAccountData().handleResponse(response);
			// If the handler rejects the command, stage stays 1 and no step is queued here.
			if (village.custResBalanceCmdHandler.updateCommand(balanceCmd)) {
				addCurrentStep(TravianInfo.getInstance().javascripts.get("balance_step")+"balance(0,0,0,0)");
				stage++;
			}
		} else if (stage == 2) {
			AppUtils.logMessage(account,"Balance:"+response);
			if (response.startsWith("js:sum")) {
				final String sumPrefix = "js:sum";
				// For example, "js:sum12000" gives 12000, which redistributeOverflow spreads into
				// the command's average before the four values are sent.
				int sum = Integer.parseInt(response.substring(sumPrefix.length()));
				village.custResBalanceCmdHandler.redistributeOverflow(sum,balanceCmd.average);

				String balance = String.format("balance(%d,%d,%d,%d);",balanceCmd.average.l1,balanceCmd.average.l2,balanceCmd.average.l3,balanceCmd.average.l4);
				this.addCurrentStep(TravianInfo.getInstance().javascripts.get("balance_step")+balance);
			} else {
				// Counts identical replies in a row. The count passes 10 on the twelfth identical
				// reply, and stage 3 then ends the loop without a success.
				if(response.equals(lastResponse)){
					sameCount++;
					if(sameCount>10){
						stage++;
					}
				}
				if(response.startsWith("js:success")){
					// A success reply and a full repeat count can both advance stage here, which
					// can reach 4; onFinish only tests for more than 2.
					this.setWait(20);
					this.addCurrentStep("/dorf1.php");
					stage++;
				}
				// Only while still in stage 2 is the zero-amount balance call queued again.
				if(stage == 2){
					this.addCurrentStep(TravianInfo.getInstance().javascripts.get("balance_step")+"balance(0,0,0,0);");
				}
			}
			// 仅在结果变化时重新计数
			if(!response.equals(this.lastResponse)){
				this.sameCount = 0;
			}
			this.lastResponse = response;
		}
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		if (this.stage > 2) {
			account.getAccountData().handleResponse(response);
			this.balanceCmd.lastTime = new Date();
			// 通知命令列表状态更新
			ViewUpdateManager.addFlag(104,
					village.getVillageId());
		}
		super.onFinish(url, response);
	}

}

/*
 * Sends resources from the market using a script built from the command's target position and four
 * amounts. Replies prefixed with "js:" set the outcome or the travel time. A "carry=" reply
 * updates the source village's carry capacity. Once an outcome is known, the marketplace page is
 * queued. When that build.php page loads after a successful send, arrival and return times are set
 * and the send count goes up. Until then, any other page re-queues the market script while no
 * reason is set.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustMarketCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.helpers.AppUtils;

import java.util.Date;

/**
 * 
 *         商人运输资源
 * 
 */
public class MerchantSendStep extends StepTask {
	CustMarketCmd marketCmd = null;
	boolean merchantReady = false;
	/**
	 * Stays 0 unless an h:m:s reply arrives before the build.php page, and then both times below
	 * equal now.
	 */
	private long travelMillis = 0; // 到达对方所用的时间
	/**
	 * Set only by a success reply; it gates the command update and the view flag in onFinish.
	 */
	private boolean sendDone = false;

	public MerchantSendStep(AccountInfo account, String loadUrl,
			CustMarketCmd marketCmd, String startTips) {
		super(account, loadUrl, null, null, startTips);
		
		setAfterUrl(beginMarker + TravianInfo.getInstance().javascripts.get("merchant_info") + villageInfoMarker + endMarker);
		this.marketCmd = marketCmd;
		setLoadUrl(TravianInfo.getInstance().javascripts.get("market_send")
				+ String.format("MarketSend(%d, %d, %d ,%d, %d, %d);",
						marketCmd.posX, marketCmd.posY, marketCmd.res.l1,
						marketCmd.res.l2, marketCmd.res.l3, marketCmd.res.l4));

	}

	@Override
	public void onPageLoaded(String url, String response) {
		if (response.contains("carry=")) {
			try {
				// Everything after "carry=" must be a bare integer; any trailing text makes
				// parseInt throw, and the error is only logged. A value of 0 keeps the old carry.
				String carry = response.substring(response.indexOf("carry=") + 6);
				int amount = Integer.parseInt(carry);
				if (amount != 0)
					account.getAccountData().getVillageById(marketCmd.srcVillageID).custMarketCmdHandler.carry = amount;
			
			} catch (Exception e) {
				AppUtils.logException(e);
			}
		}
		if(response.startsWith("js:")){
			String info = response.substring(3);
			AppUtils.logMessage(account, response);
			if(info.contains("success")){
				this.sendDone = true;
				// gid=17 is the marketplace page; it is queued on every outcome except a
				// travel-time reply.
				addCurrentStep("/build.php?t=0&gid=17");
			}else if(info.contains("dest_fail")){
				marketCmd.reason = CustMarketCmd.REASON_DEST_NONE;
				addCurrentStep("/build.php?t=0&gid=17");
			}else if(info.contains("merchants_not_enough")){
				addCurrentStep("/build.php?t=0&gid=17");
			}else if(info.matches("\\d+:\\d+:\\d+")){                 //本次旅程的耗时
				this.travelMillis = AppUtils.parseDuration(info)*1000L;
			}
		}
		
		if(url.contains("build.php")){
			if(this.sendDone){
				// For example, 0:10:00 gives travelMillis 600,000, so arrival is 10 minutes from
				// now and return 20 minutes.
				marketCmd.arriveTime = new Date(System.currentTimeMillis()+travelMillis);
				marketCmd.backTime = new Date(System.currentTimeMillis()+travelMillis*2);
				marketCmd.reason = CustMarketCmd.REASON_WORKING;
				marketCmd.state = CustMarketCmd.COMMAND_SEND;
				marketCmd.curTimes++;
			}
		}else if (!this.sendDone && marketCmd.reason == CustMarketCmd.REASON_NONE) {
			this.addCurrentStep(TravianInfo.getInstance().javascripts
					.get("market_step"));
		}
		super.onPageLoaded(url, response);
	}

	@Override
	public boolean process() {
		return super.process();
	}

	@Override
	public void onFinish(String url, String response) {
		if(sendDone)
			ViewUpdateManager.addFlag(102,
					marketCmd.srcVillageID);
		super.onFinish(url, response);
	}
}

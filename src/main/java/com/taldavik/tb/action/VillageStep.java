/*
 * StepTask subclass that holds the VillageData it acts on; both callbacks delegate to the parent
 * unchanged.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;

/**
 *
 * 村庄相关的步骤
 * 
 */
public class VillageStep extends StepTask {
	VillageData village = null;

	public VillageStep(AccountInfo account,String startTips,String loadUrl,String afterUrl,String queryUrl, VillageData village) {
		// Passes its four strings to the parent in the order received: startTips, loadUrl,
		// afterUrl, queryUrl.
		super(account,startTips,loadUrl,afterUrl,queryUrl);
		this.village = village;
		
	}

	@Override
	public void onPageLoaded(String url, String response) {
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String response, String info) {
		super.onFinish(response, info);
	}
}

/*
 * Founds a new village over three pages. The load URL clicks the confirm button. The first page
 * queues the founding script. The second reads the script's reply and either queues the returned
 * code or records an error and stops. The third scrapes the travel duration into the handler's end
 * time. Any failure clears running, so onFinish marks the village founded and raises view flag 105
 * only on a clean run.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustFoundVillageCmdHandler;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.helpers.AppUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 建立新村庄
 * 
 */
public class FoundVillageStep extends StepTask {
	private int pageCount = 0;
	/**
	 * Once false, later pages skip all parsing and pass straight to the parent.
	 */
	private boolean running = true;
	VillageData village = null;

	public FoundVillageStep(AccountInfo account, String queryUrl,
			VillageData village, String tips) {
		super(account, queryUrl, null, null, tips);
		setLoadUrl(TravianInfo.getInstance().javascripts
				.get("click_button") + "clickButtonById('btn_ok');");
		this.village = village;
	}

	@Override
	public void onPageLoaded(String url, String response) {
		pageCount++;
		if (!running) {
			super.onPageLoaded(url, response);
			return;
		}

		if (pageCount == 1) {
			this.addCurrentStep(TravianInfo.getInstance().javascripts
					.get("found_village_step"));
		} else if (pageCount == 2) {
			if(response.startsWith("js:success")){
				// Ten characters is the length of "js:success", so only the code after that prefix
				// is queued.
				this.addCurrentStep(response.substring(10));
			}else if(response.startsWith("js:invalid_valley")){
				village.custFoundVillageCmdHandler.state = CustFoundVillageCmdHandler.STATE_ERROR_INVALID_VALLEY;
				this.running = false;
				// Advancing stepIndex moves the queue past the remaining step when the attempt is
				// abandoned.
				this.stepIndex++;
				ViewUpdateManager.addFlag(105,
						village.getVillageId());
			}else{
				this.running = false;
				village.custFoundVillageCmdHandler.state = CustFoundVillageCmdHandler.STATE_ERROR_CONDITIONS;
				// Keeps the reply minus its first two characters as the shown reason.
				village.custFoundVillageCmdHandler.reason = response.substring(2);
				this.stepIndex++;
				ViewUpdateManager.addFlag(105,
						village.getVillageId());
			}
			
		}else if(pageCount == 3){
			try{
				// Takes the first h:m:s value that ends a table cell.
				Pattern p = Pattern.compile("(\\d+:\\d+:\\d+)</td>");
				Matcher m = p.matcher(response);
				if(m.find()){
					String time = m.group(1);
					// parseDuration's result is treated as seconds. For example, 1:30:00 is 5400,
					// which puts the end time 5,400,000 ms after now.
					this.village.custFoundVillageCmdHandler.endTime.setTime(AppUtils.parseDuration(time)*1000L+System.currentTimeMillis());
					
				}else{
					// Without a duration the founding cannot be timed, so the run counts as
					// failed.
					this.running = false;
				}
			}catch(Exception e){
				this.running = false;
				e.printStackTrace();
			}
		}
		super.onPageLoaded(url, response);
	}

	@Override
	public void onFinish(String url, String response) {
		if(running){
			village.custFoundVillageCmdHandler.state = CustFoundVillageCmdHandler.STATE_FOUNDED;
			ViewUpdateManager.addFlag(105,
					village.getVillageId());
		}
		super.onFinish(url, response);
	}

	
}

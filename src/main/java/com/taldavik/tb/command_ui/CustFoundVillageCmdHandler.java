/*
 * Holds a request to found a village at valley coordinates and, once it is enabled, queues a
 * FoundVillageStep that opens that position's details page. After a conditions error, a retry
 * waits until 30 minutes have passed since startTime, which is reset each time a step is queued.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.R;
import com.taldavik.tb.action.FoundVillageStep;
import com.taldavik.tb.datahandler.TravianInfo;

import java.util.Date;

public class CustFoundVillageCmdHandler extends BaseCmdHandler {
	/**
	 * execute acts only in STATE_GOOD and STATE_ERROR_CONDITIONS, so an invalid valley or a
	 * founded village stops further steps.
	 */
	public static final transient int STATE_GOOD = 0;
	public static final transient int STATE_ERROR_CONDITIONS = 1;
	public static final transient int STATE_ERROR_INVALID_VALLEY = 2;
	public static final transient int STATE_FOUNDED = 3;
	/**
	 * execute does nothing until this is true.
	 */
	public boolean bSet = false;
	public int valleyX = 0;
	public int valleyY = 0;
	public int state = STATE_GOOD;
	public String reason = "";
	public Date startTime = null;
	public Date endTime = null;

	public CustFoundVillageCmdHandler() {
		startTime = new Date();
		endTime = new Date();
	}

	@Override
	public int getPriority() {
		return 1;
	}

	@Override
	public void execute() {
		// In STATE_GOOD a step is queued on every call; after a conditions error at startTime, a
		// call 31 minutes later queues again, but one after 29 minutes does not.
		if (bSet && ((state == STATE_GOOD)
				|| ((state == STATE_ERROR_CONDITIONS)
						&& (System.currentTimeMillis() - startTime.getTime() > 30 * 60 * 1000)))) {
			startTime = new Date();
			String temp = TravianInfo.getContext().getString(
					R.string.Log_FoundVillage);
			accountInfo.cmdManager.addTask(new FoundVillageStep(accountInfo, String
					.format("/position_details.php%sx=%d&y=%d", accountInfo.buildVillageQuery(
							villageData, false), valleyX, valleyY),
					villageData, String.format(temp, villageData.name, valleyX,
							valleyY)));
		}
	}
}

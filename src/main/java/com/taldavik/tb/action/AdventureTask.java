/*
 * Builds a step task that loads the given page and then runs the adventure start script as its
 * load step. AdventureCallback updates the hero state when the task leaves the queue.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.data.AdventureLocation;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

public class AdventureTask extends StepTask
{
	boolean running = false;
	CustBuildCmd buildCmd = null;

	public AdventureTask(AccountInfo account, String initLoadUrl, AdventureLocation adventureLocation, String startMessage)
	{
		super(account, initLoadUrl, null, null, startMessage);
		setLoadUrl(TravianInfo.getInstance().javascripts.get("adventrue_start"));
		setCallback(new AdventureCallback(this, adventureLocation));
	}
}

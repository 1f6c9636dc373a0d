/*
 * Abstract base for one village's command handlers. setVillageData must run before execute,
 * because it sets both references that subclasses read.
 */
package com.taldavik.tb.command_ui;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;

public abstract class BaseCmdHandler {
	public transient VillageData villageData = null;
	protected transient AccountInfo accountInfo = null;
	public abstract void 	execute();
	
	public void setVillageData(VillageData _villageData)
    {
        villageData = _villageData;
        // Throws NullPointerException if given null, since accountInfo is read from the argument.
        accountInfo = villageData.accountInfo;
    }
	
	public abstract int getPriority();
	
}

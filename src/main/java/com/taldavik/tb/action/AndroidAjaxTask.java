/*
 * Turns a relative URL into a one-step task. Step 0 becomes the getAjax_android script called with
 * the absolute URL, and the load and after entries are removed.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

public class AndroidAjaxTask extends StepTask
{
	public AndroidAjaxTask(AccountInfo account, String relativeAjaxUrl)
	{
		super(account, null, null, null, null);
		String url = account.account.getServerUrl() + relativeAjaxUrl;
		
		String data = String.format("%sgetAjax_android('%s');", TravianInfo.getInstance().javascripts.get("getAjax_android"), url);
		
		replaceStep(0, data);
		removeStepsOfType(3);
		removeStepsOfType(2);
	}
}

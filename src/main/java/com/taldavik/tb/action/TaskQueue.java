/*
 * Keeps an account's tasks in order, with the head as the running task, and relays loads to the
 * account service through intents. onPageLoaded handles logout and a few redirects before handing
 * a page to the head task.
 */
package com.taldavik.tb.action;

import android.content.Intent;
import android.util.Log;

import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskQueue
{
	private List<StepTask> tasks = null;
	private AccountInfo account = null;
	private String loadedUrl = null;

	public TaskQueue(AccountInfo account)
	{
		tasks = new ArrayList<StepTask>();
		this.account = account;

		// Starts the agent package's account service for this account id; loadUrl targets it the
		// same way with a LoadUrl extra.
		Intent proxyIntent = new Intent();
		proxyIntent.setClassName(account.agent.packageName,
				account.agent.packageName + ".account.AccountService");
		proxyIntent.putExtra("id", account.account.id);

		TravianInfo.getContext().startService(proxyIntent);
	}

	public StepTask current()
	{
		if (tasks.size() == 0)
		{
			return null;
		} else
		{
			return tasks.get(0);
		}
	}

	public void addTask(StepTask cmd)
	{
		AppUtils.logMessage(account,
				"AddCommand " + cmd.getClass().toString());
		tasks.add(cmd);
	}

	//Load的url处理
	public void loadUrl(String url)
	{
		// Kept so onPageLoaded can tell requested pages from unrequested ones.
		loadedUrl = url;

		Intent proxyIntent = new Intent();
		proxyIntent.putExtra("id", account.account.id);
		proxyIntent.setClassName(account.agent.packageName,
				account.agent.packageName + ".account.AccountService");
		proxyIntent.putExtra("LoadUrl", url);
		TravianInfo.getContext().startService(proxyIntent);
	}

	// Hands a loaded page to the current task, or resets the queue on logout and redirects
	public void onPageLoaded(String url, String data)
	{ 	
		//账户不能为重置状态
		if (account.bRest)
			return;
		//该页面是登陆页面 并且需要进行登陆操作
		if ((data.contains("loginTable") || url.contains("about:blank")) && account.bLogin)
		{
			tasks.clear();
			AppUtils.logMessage(account, "######has been logout abnormal");
			account.logout(true);
		}
		else if(tasks.size() != 0)
		{
			
			//当前的账户资源视图数据
			VillageData village = account.getAccountData().activeVillageData;			
			// The ok=1 test comes first because such a page also contains dorf1.php?ok. Either
			// way, the queue becomes a single reload of that page.
			if(data.contains("dorf1.php?ok=1"))
			{
				clear();
				addTask(new StepTask(account, "/dorf1.php?ok=1", "", "", ""));
			}
			else if(data.contains("dorf1.php?ok"))
			{
				clear();
				addTask(new StepTask(account, "/dorf1.php?ok", "", "", ""));
			}
			else if(!url.equals(loadedUrl) && url.endsWith("dorf1.php") && account.bLogin)
			{
				StepTask cmd = tasks.get(0);
				if(cmd != null)
				{
					// The Dorf1 script is inserted as a type-2 entry after the current step, then
					// the page counts as the current step's load.
					cmd.insertStep(TravianInfo.getInstance().javascripts.get("Dorf1"),2,true);
					cmd.onPageLoaded(url, data);
				}
			}
			else if(!url.equals(loadedUrl) && url.endsWith("dorf2.php") && account.bLogin)
			{
				StepTask cmd = tasks.get(0);
				if(cmd != null)
				{
					cmd.insertStep(TravianInfo.getInstance().javascripts.get("Dorf2"),2,true);
					cmd.onPageLoaded(url, data);
				}
			}
			else if(tasks.get(0).stepIndex == 0 && loadedUrl != null && loadedUrl.length() != 0 
					&& !url.contains(loadedUrl) && !loadedUrl.contains("action") && !loadedUrl.contains("javascript") && url.length() > 0)
				tasks.get(0).onFinish("", "");
			else if(tasks.size() > 0)
			{
				tasks.get(0).onPageLoaded(url, data);
			}
		}
	}

	public void removeCurrent()
	{
		if (tasks.size() > 0)
		{
			// The Throwable attaches the caller's stack trace to the log entry.
			Log.i("RemoveFirstCmd", tasks.get(0).getClass().toString(),
					new Throwable());
			AppUtils.logMessage(account,
					"RemoveFirstCmd " + tasks.get(0).getClass().toString());
			tasks.remove(0);
		}
	}

	public void clear()
	{
		tasks.clear();
	}
}

/*
 * Drives one queued job as an ordered list of URL or script steps, loaded one at a time through
 * TaskQueue. Polling process loads steps[stepIndex] and clears awaitingLoad; onPageLoaded sets it
 * again and advances the index. Subclasses insert steps after the current one before calling
 * super, so those steps load next. Passing the end after a load calls onFinish, and passing it
 * inside process calls complete. Both remove the queue head and then call the PageHandler.
 */
package com.taldavik.tb.action;

import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.helpers.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class StepTask
{
	/**
	 * The markers are shared by all tasks and refilled from the account's script table by
	 * initMarkers at each construction.
	 */
	protected static String beginMarker = null;
	protected static String endMarker = null;
	protected static String villageInfoMarker = null;
	
	/**
	 * While this is true process may load a step; while it is false onPageLoaded advances.
	 */
	protected boolean awaitingLoad = true;
	protected int stepIndex = 0;
	protected TaskQueue queue = null;
	private List<UrlEntry> steps = null;
	private String startMessage = null;
	protected AccountInfo account = null;
	private PageHandler callback = null;
	private boolean initialized = false;
	/**
	 * Starts at 4 so the first non-script step loads at once.
	 */
	private int retryCount = 4;
	private Date startedAt = new Date(0);
	
	private long waitMillis = 0;
	private Date waitStart = new Date(0);
	
	public StepTask(AccountInfo account, String initLoadUrl, String loadUrl, String afterLoadUrl, String startMessage)
	{
		this.account = account;
		this.startMessage = startMessage;
		steps = new ArrayList<UrlEntry>();
		initMarkers();
		
		String afterPageUrl;
		if(afterLoadUrl == null)
			afterPageUrl = beginMarker + villageInfoMarker + endMarker;
		else
			afterPageUrl = 
				beginMarker + 
					villageInfoMarker + 
					afterLoadUrl + endMarker;
		
		// Entries start as the start URL (type 1), the load URL (type 2) and the after script
		// (type 3); process skips null entries.
		setStartUrl(initLoadUrl);
		addUrl(loadUrl, 2);
		addUrl(afterPageUrl, 3);
		
		queue = account.getCmdManager();
	}
	
	private void addUrl(String url, int urlType)
	{
		if(url != null && url.startsWith("/") && urlType == 1)
			url = account.account.getServerUrl() + url;
		
		steps.add(new UrlEntry(this, url, urlType));
		
		AppUtils.logMessage(account, this.getClass().toString() + " add url " + url + " type " + urlType + " to tail, size is " + steps.size());
	}
	
	private void setStartUrl(String url)
	{
		addUrl(url, 1);
	}
	
	private void initMarkers()
	{
		if(!initialized)
		{
			initialized = true;
			beginMarker = account.getJavascripts().get("Begin");
			endMarker = account.getJavascripts().get("End");
			villageInfoMarker = account.getJavascripts().get("VillageInfo");
		}
	}
	
	/**
	 * Until more than sec seconds have passed since this call, process returns true without
	 * loading.
	 */
	public void setWait(int sec)
	{
		waitMillis = sec * 1000;
		waitStart = new Date();
	}
	
	public void replaceStep(int index, String content)
	{
		// The new entry is always type 1 and gets no server prefix.
		steps.set(index, new UrlEntry(this, content, 1));
	}
	
	public void setCallback(PageHandler cb)
	{
		this.callback = cb;
	}
	
	public void addCurrentStep(String url)
	{
		insertStep(url, 1, true);
	}
	
	/**
	 * Inserts at stepIndex + 1, so at index 3 the entry becomes index 4. Type-1 paths starting
	 * with / get the server URL, and type-2 entries not starting with javascript get the markers.
	 * With atCurrentIndex false the index moves onto the new entry.
	 */
	public void insertStep(String url, int urlType, boolean atCurrentIndex)
	{
		if(url != null && url.startsWith("/") && urlType == 1)
			url = account.account.getServerUrl() + url;
		else if(urlType == 2 && url != null && !url.startsWith("javascript"))
			url = beginMarker + url + endMarker;
		steps.add(stepIndex + 1, new UrlEntry(this, url, urlType));
		
		AppUtils.logMessage(account, this.getClass().toString() + " add url " + url + " type " + urlType + " to current step " + (stepIndex + 1));
		
		if(!atCurrentIndex)
			stepIndex++;
	}
	
	public void onPageLoaded(String url, String data)
	{
		if(!awaitingLoad)
		{
			// A JSON reply to a script step advances only if handleResponse accepts it. Otherwise
			// the step stays in flight until another load or the timeout.
			if(data.startsWith("{") && (url.startsWith("js") || url.startsWith("javascript")) )
			{
				if(account.getAccountData().handleResponse(data))
				{
					stepIndex++;
					if(stepIndex >= steps.size())
					{
						onFinish(url, data);
						awaitingLoad = true;
					}
					else
					{
						awaitingLoad = true;
					}
				}
			}
			else
			{
				stepIndex++;
				if(stepIndex >= steps.size())
				{
					onFinish(url, data);
					awaitingLoad = true;
				}
				else
				{
					awaitingLoad = true;
				}
			}
		}
	}
	
	public void addStep(String url, boolean atCurrentIndex)
	{
		insertStep(url, 1, atCurrentIndex);
	}
	
	public synchronized boolean process()
	{
		boolean blocked = false;
		// The timeout counts from the first process call: 2*60*1000 + 30*1000 = 150,000 ms.
		if(startedAt.getTime() == 0)
			startedAt = new Date();
		else if(System.currentTimeMillis() - startedAt.getTime() > 2 * 60 * 1000 + 30 * 1000)
		{
			account.addLog(TravianInfo.getContext().getResources()
					.getString(R.string.Log_Failed));
			queue.loadUrl("WebView_Reset");
			complete();
			return true;
		}
		
		if(waitMillis > 0)
		{
			if(waitMillis < System.currentTimeMillis() - waitStart.getTime())
				waitMillis = 0;
			else
				return true;
		}
		
		if(awaitingLoad)
		{
			if(stepIndex == 0)
			{
				if(startMessage != null)
				{
					account.addLog(startMessage);
				}
			}
			
			if(stepIndex >= steps.size())
			{
				complete();
				blocked = true;
			}
			else
			{
				String url = steps.get(stepIndex).url;
				if(url == null)
				{
					stepIndex++;
					blocked = process();
				}
				else
				{
					// Script steps load at once. Another step loads only when the counter wraps to
					// 0, so after a load the next non-script step waits through counts 1, 2 and 3.
					if(url.startsWith("javascript"))
						retryCount = 0;
					else
					{
						retryCount++;
						if(retryCount >= 4)
							retryCount = 0;
					}
					
					// An empty URL counts toward the retry counter before it is skipped.
					if(url.length() == 0)
					{
						stepIndex++;
						blocked = process();
					}
					else if(retryCount != 0)
					{
						blocked = true;
					}
					else
					{
						AppUtils.logMessage(account, "Step " + stepIndex + ": loadurl " + url);
						queue.loadUrl(url);
						awaitingLoad = false;
						blocked = true;
					}
				}
			}
		}
		// Returns true after a load, wait, timeout or completion, and false while a load is in
		// flight.
		return blocked;
	}
	
	public TaskQueue getQueue()
	{
		return queue;
	}
	
	/**
	 * Removes only the first entry of that type.
	 */
	void removeStepsOfType(int type)
	{
		for(int i = 0; i < steps.size(); i++)
		{
			UrlEntry urlEntry = steps.get(i);
			if(urlEntry.type == type)
			{
				steps.remove(i);
				break;
			}
		}
	}
	
	/**
	 * Fills the first type-2 entry, which inserted steps keep behind them, or appends one if there
	 * is none.
	 */
	public void setLoadUrl(String url)
	{
		boolean found = false;
		Iterator<UrlEntry> iterator = steps.iterator();
		while(iterator.hasNext())
		{
			UrlEntry urlEntry = iterator.next();
			if(urlEntry.type == 2)
			{
				urlEntry.url = url;
				found = true;
				break;
			}
		}
		if(!found)
			addUrl(url, 2);
	}
	
	public void onFinish(String url, String data)
	{
		queue.removeCurrent();
		if(callback != null)
			callback.onPage(url, data);
	}
	
	public void complete()
	{
		queue.removeCurrent();
		if(callback != null)
			callback.onStart();
	}

	public void setAfterUrl(String url)
	{
		boolean found = false;
		Iterator<UrlEntry> iterator = steps.iterator();
		while(iterator.hasNext())
		{
			UrlEntry urlEntry = iterator.next();
			if(urlEntry.type == 3)
			{
				urlEntry.url = url;
				found = true;
				break;
			}
		}
		if(!found)
			addUrl(url, 3);
	}
	
	public String getAfterUrl()
	{
		for(UrlEntry urlEntry : steps)
		{
			if(urlEntry.type == 3)
			{
				return urlEntry.url;
			}
		}
		return null;
	}
}

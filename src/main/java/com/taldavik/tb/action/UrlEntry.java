/*
 * One task step: owning task, URL or script text, and type 1 to 3.
 */
package com.taldavik.tb.action;

public class UrlEntry
{
	final StepTask owner;
	String url;
	int type;
	
	public UrlEntry(StepTask task, String url, int type)
	{
		this.owner = task;
		this.url = url;
		this.type = type;
	}
}

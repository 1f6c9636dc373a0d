/*
 * Callback contract for steps: one hook at start and one for each loaded page, with its URL and
 * content.
 */
package com.taldavik.tb.action;

public abstract class PageHandler {
	public abstract void onStart();

	public abstract void onPage(String url, String page);
}

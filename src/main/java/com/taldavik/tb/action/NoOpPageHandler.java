/*
 * A PageHandler whose two callbacks do nothing; it keeps a reference to the LoginStep that
 * installs it.
 */
package com.taldavik.tb.action;

class NoOpPageHandler extends PageHandler
{
	final LoginStep owner;
	
	NoOpPageHandler(LoginStep owner) {
		super();
		this.owner = owner;
	}

	public void onStart() { 
		return ; 
	}

	public void onPage(String url, String page) { 
		return ; 
	}
}

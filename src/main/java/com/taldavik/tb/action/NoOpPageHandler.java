package com.taldavik.tb.action;

/**
 * Handler for LoginStep whose start and page callbacks do nothing.
 */
class NoOpPageHandler extends PageHandler
{
	final LoginStep owner;
	
	NoOpPageHandler(LoginStep paramLoginAction) {
		super();
		owner = paramLoginAction;
	}

	public void onStart() { 
		return ; 
	}

	public void onPage(String s, String s1) { 
		return ; 
	}
}

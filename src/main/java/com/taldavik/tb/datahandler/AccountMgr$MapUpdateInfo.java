package com.taldavik.tb.datahandler;

import java.util.Date;

public class AccountMgr$MapUpdateInfo {			
	// Owner reference, not written out with the account list
	final transient AccountMgr mgr;
	
	public Date date;
    public String srv;
		
		/**
		 * date is the last update time; new Date(0) marks a server that has never been updated.
		 */
		public AccountMgr$MapUpdateInfo(AccountMgr mgr, Date date, String srv){
			this.mgr = mgr;
			this.date = date;
			this.srv = srv;
		}
	}

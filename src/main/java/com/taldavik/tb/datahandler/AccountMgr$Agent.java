package com.taldavik.tb.datahandler;

public class AccountMgr$Agent {
		public int id;
        public String packageName;
		final AccountMgr mgr;
			
        /**
         * Id 0 is the app's own agent; other ids come from the digits after the package-name
         * prefix.
         */
        public AccountMgr$Agent(AccountMgr mgr, int id, String packageName) {
            this.mgr = mgr;
				this.id = id;
				this.packageName = packageName;
			}
		};

package com.taldavik.tb.datahandler;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.taldavik.tb.dao.MapDownloadThread;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Class AccountMgr.
 */
public class AccountMgr {

    /** The accounts. */
    public ArrayList<Account> accounts = new ArrayList<Account>();

    /** The map update infos. */
    public ArrayList<MapUpdateInfo> mapUpdateInfos = new ArrayList<MapUpdateInfo>();
    
    /**
     * Not kept with the account list. After loading, it is rebuilt by reloadAccountInfos().
     */
    public transient ArrayList<AccountInfo> accountInfos = null;

    /** The agents. */
    public transient List<Agent> agents = null;

    /** The cur account index. */
    public int curAccountIndex = 0;

    /** The map data thread. */
    private transient MapDownloadThread getDataThread = null;
    
    /**
     * Instantiates a new account mgr.
     */
    public AccountMgr() {
        this.agents = new ArrayList<Agent>();
        this.accountInfos = new ArrayList<AccountInfo>();
    }

    /**
     * Builds one AccountInfo per Account in the same order, so index i refers to the same account
     * in both lists. addAccount() and removeAccount() keep the lists paired.
     */
    public void reloadAccountInfos() {
        accountInfos.clear();
        for (int i=0; i< accounts.size(); i++) {
            AccountInfo ai = new AccountInfo();
            ai.account = accounts.get(i);
            accounts.get(i).accountInfo = ai;
            accountInfos.add(ai);
        }
    }
    
    public void removeAccount(int index) {
        // Logging out first stops the timer and saves the data before the account leaves both
        // lists.
        accountInfos.get(index).logout(false);
        accounts.remove(index);
        accountInfos.remove(index);
    }

    public void addAccount(Account a){
        accounts.add(a);
        AccountInfo ai = new AccountInfo();
        ai.account = a;
        a.accountInfo = ai;
        this.accountInfos.add(ai);
    }

    /**
	 * Load agents.
	 *
	 * @param prefix the package name prefix
	 */
	public void loadAgents(String prefix) {
		// A matching package name must be prefix followed only by digits; any other package that
		// contains prefix is not an agent and is skipped.
		List<PackageInfo> packages = TravianInfo.getContext().getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packinfo = packages.get(i);
			if (packinfo.packageName.contains(prefix)) {
				int id;
				try {
					id = Integer.parseInt(packinfo.packageName.substring(prefix.length()));
				} catch (NumberFormatException e) {
					continue;
				}
				// Takes user-installed packages, and system packages only when they have been
				// updated.
				if ((packinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
					// Third-party applications
					agents.add(new Agent(this, id, packinfo.packageName));
				} else if ((packinfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
					// Pre-installed app that has been updated
					agents.add(new Agent(this, id, packinfo.packageName));
				}
			}
		}					
	}
	
    /**
     * Gets the account count.
     *
     * @return the account count
     */
    public int getAccountCount() {
        return accounts.size();
    }

    /**
     * Gets the account.
     *
     * @param index the index
     * @return the account
     */
    public Account getAccount(int index) {
        return accounts.get(index);
    }
    
    public void stopAllWork() {
        // Only working accounts are logged out; all accounts are saved afterwards.
        for (AccountInfo ai : accountInfos){
            if (ai.account.bWork) {
                ai.logout(false);
            }
        }
        TravianInfo.getInstance().saveAccounts();
    }

    public AccountInfo getCurrentAccountInfo(){
        // Returns null when the index is past the end, for example after the last account is
        // removed.
        if (curAccountIndex >= accountInfos.size()){
            return null;
        }
        return accountInfos.get(curAccountIndex);
    }
    /**
     * Find an idle agent.
     *
     * @return the first agent not used by a working account, or null if none is available
     */
	public Agent findFreeAgent() {
        // check installed agents
		agents.clear();
        // add an internal agent
        agents.add(new Agent(this, 0, "com.taldavik.tb"));
		// The list is rebuilt on every call with the internal agent (id 0) first, so it is chosen
		// whenever it is free.
		loadAgents("com.taldavik.travianagent");
		loadAgents("com.taldavik.agent");

        List<Agent> freeAgents = new ArrayList<Agent>();
		freeAgents.addAll(agents);
		// The loop runs backwards so removing by index does not shift the entries still to be
		// checked. An agent held by an account that is not working counts as free.
		for (int i = freeAgents.size() - 1; i >= 0; i--) {
            for (AccountInfo ai : accountInfos){
                if ((ai.agent != null) && (ai.account.bWork)
                        && (ai.agent.id == freeAgents.get(i).id)) {
					freeAgents.remove(i);
                    break;
				}
			}
		}

        if (freeAgents.size() > 0)
			return freeAgents.get(0);
		else
			return null;
	}

    /**
     * Update the map data.
     */
    public void updateMaps() {
        TravianInfo travianInfo = TravianInfo.getInstance();
        if (!travianInfo.netStateManager.isConnected())
            return;
        // Check the cached data
        if (mapUpdateInfos == null)
            mapUpdateInfos = new ArrayList<MapUpdateInfo>();
        // Entries for servers no account uses are dropped. New servers are added with date 0 so
        // they are due at once.
        for (int j = mapUpdateInfos.size() - 1; j >= 0; j--) {
            MapUpdateInfo info = mapUpdateInfos.get(j);
            boolean bfind = false;
            for (Account acctemp : accounts) {
                String srv = acctemp.server;
                if (srv.equals(info.srv)) {
                    bfind = true;
                    break;
                }
            }
            if (!bfind) {
                mapUpdateInfos.remove(j);
            }
        }

        // Add a server information is not in mapUpdateInfos

        for (Account acctemp : accounts) {
            String srv = acctemp.server;
            boolean bfind = false;
            for (MapUpdateInfo info : mapUpdateInfos) {
                if (srv.equals(info.srv)) {
                    bfind = true;
                    break;
                }
            }
            if (!bfind) {
                // Indicates srv not in the list, add to the latest update list
                mapUpdateInfos.add(new MapUpdateInfo(this, new Date(0), srv));
            }
        }
        
        // Set the update time interval
        long updateInterval = travianInfo.netStateManager.isWifiConnected() ? 7200000L
                : 86400000L;
        
        // Updated data

        if (getDataThread == null || !getDataThread.isAlive()) {
            // At most one download runs at a time; only the first due server is started. The
            // interval is 7200000 ms (2 h) on Wi-Fi and 86400000 ms (24 h) otherwise.
            long timenow = System.currentTimeMillis();
            for (MapUpdateInfo info : mapUpdateInfos) {
                if (timenow - info.date.getTime() > updateInterval) {
                    // Not updated within the interval
                    getDataThread = new MapDownloadThread(TravianInfo.getContext(), info);
                    getDataThread.start();
                    return;
                }
            }

        }

    }


    public static class Agent {
        public int id;
        public String packageName;
        final AccountMgr mgr;

        /**
         * Id 0 is the app's own agent; other ids come from the digits after the package-name
         * prefix.
         */
        public Agent(AccountMgr mgr, int id, String packageName) {
            this.mgr = mgr;
            this.id = id;
            this.packageName = packageName;
        }
    }

    public static class MapUpdateInfo {
        // Owner reference, not written out with the account list
        final transient AccountMgr mgr;

        public Date date;
        public String srv;

        /**
         * date is the last update time; new Date(0) marks a server that has never been updated.
         */
        public MapUpdateInfo(AccountMgr mgr, Date date, String srv){
            this.mgr = mgr;
            this.date = date;
            this.srv = srv;
        }
    }

}

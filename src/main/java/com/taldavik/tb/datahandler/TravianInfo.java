/*
 * Shared, process-wide state for the accounts: one lazily built instance holds the account
 * manager, string cache, network monitor, sound player and a map of script snippets. setContext
 * must be called before the first getInstance, because the constructor passes the static context
 * to each helper and reads preferences through it. Construction loads the scripts from an asset
 * reader and then the saved account list. saveAccounts normalizes server names and writes the
 * whole manager as JSON to account.txt.
 */
package com.taldavik.tb.datahandler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.taldavik.tb.R;
import com.taldavik.tb.common.StringCache;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.tb.helpers.AssetTextReader;
import com.taldavik.tb.helpers.NetworkStateMonitor;
import com.taldavik.wxlib.FileStorage;
import com.taldavik.wxlib.SoundEffectPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The Class TravianInfo.
 */
public class TravianInfo{

	/** The travian info. */
    private static volatile TravianInfo travianInfo = null; // Singleton instance

    /** The srv_context. */
    private static Context srv_context = null; // Application context

    /** The all account. */
    public AccountMgr allAccount = null;
	
	/** The string cache. */
	public StringCache stringCache = null;

    /** The net state manager. */
		public NetworkStateMonitor netStateManager = null;

    /** The keep wakeup. */
    public boolean keepWakeup = true;

    public Map<String, String> javascripts = null;

    public AssetTextReader travianInterface = null;

    /** The sound pool. */
    public SoundEffectPlayer soundPool = null;

    /**
     * Instantiates a new travian info.
     */
    private TravianInfo() {
        allAccount = new AccountMgr();

        stringCache = new StringCache(srv_context);
			
			netStateManager = new NetworkStateMonitor(srv_context);

        soundPool = new SoundEffectPlayer(srv_context);
        soundPool.loadSound(R.raw.alert);
        SharedPreferences perf = PreferenceManager.getDefaultSharedPreferences(getContext());
        keepWakeup = perf.getBoolean("key_keep_wakeup", true);

        travianInterface = new AssetTextReader();

        javascripts = new HashMap<String, String>();
        loadJavascripts();
        loadAccounts();
    }

    
    /**
     * The field is volatile, so a thread that sees it non-null also sees the constructor's writes,
     * and the class lock lets only one thread build the instance.
     */
    public static TravianInfo getInstance() {
        if (travianInfo == null) {
            synchronized (TravianInfo.class) {
                if (travianInfo == null) {
                    travianInfo = new TravianInfo();
                }
            }
        }
        return travianInfo;
    }

    
    public static void setContext(Context c) {
        srv_context = c;
    }

    
    public static Context getContext() {
        return srv_context;
    }

    
    public static AccountInfo getCurrentAccountInfo() {
        return getInstance().allAccount.getCurrentAccountInfo();
    }

    /**
     * Normalize servers.
     */
    private void normalizeServers() {
        for (Account acc : allAccount.accounts) {
            acc.server = acc.server.trim().toLowerCase();

            if (acc.server.contains("/")) {
                String[] parts = acc.server.split("/");
                for (int i = 0; i < parts.length; i++) {
                    if (parts[i].contains("travian")) {
                        acc.server = parts[i];
                    }
                }
            }
            acc.server = acc.server.replace(" ", "");
        }

    }
    
    /**
     * Find account by its id.
     *
     * @param id the account id
     * @return the Account
     */
    public Account findAccountById(int id) {
        for (Account acc : allAccount.accounts) {
            if (acc.id == id)
                return acc;
        }
        return null;
    }

	
	public boolean isNetworkAvailable() {
		return netStateManager.isConnected();
	}

    
    public void saveAccounts() {

        normalizeServers();

        try {
            Gson gson = AppUtils.createGson();
            String jstr = gson.toJson(allAccount);

            AppUtils.writeLogFile("account.txt", jstr);
        } catch (IOException e) {
            AppUtils.logException(e);
        }

    }

    /**
     * Load account information.
     *
     * @return true, if loads the account
     */
    public boolean loadAccounts() {
        boolean bret = false;

        FileStorage fs = new FileStorage(getContext());
        String jstr = fs.readText("account.txt");
        // An empty or missing file leaves the empty manager built in the constructor, and the
        // method returns false.
        if (jstr.length() != 0) {
            bret = true;
            Gson gson = AppUtils.createGson();
            allAccount = gson.fromJson(jstr, AccountMgr.class);
            // The parsed manager has no AccountInfo objects, because that list is transient, so
            // one is rebuilt for each account and linked back to it.
            allAccount.reloadAccountInfos();
        }

        normalizeServers();

        return bret;
    }
	
    public void loadJavascripts() {
        String jstr = travianInterface.readDataFile();
        // Tokens alternate key then script, split on '#'. For example,
        // "adventure#codeA#spieler#codeB" maps adventure to codeA. An odd token count makes the
        // second nextElement throw. CRLF pairs are removed, so keys written on their own lines
        // match lookups such as "adventure".
        StringTokenizer st = new StringTokenizer(jstr, "#");
        while(st.hasMoreElements()) {
            String key = (String) st.nextElement();
            String js = (String) st.nextElement();
            key = key.replace("\r\n", "");
            js = js.replace("\r\n", "");
            javascripts.put(key, js);
        }
    }
}

package com.taldavik.tb.datahandler;

import android.content.Intent;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldavik.tb.R;
import com.taldavik.tb.action.AdventureTask;
import com.taldavik.tb.action.LoginStep;
import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.action.TaskQueue;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.common.StringCache;
import com.taldavik.tb.constants.Timeouts;
import com.taldavik.tb.command_ui.CustUISearchCmd;
import com.taldavik.tb.data.AdventureLocation;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.wxlib.FileStorage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Per-account runtime state: login flags, the task queue, the log and the round-robin cursor over
 * priorities and villages. It starts empty, and login() loads the saved data and starts the timer.
 */
public class AccountInfo {

    /** The account. */
    public Account account;

    /** The b login. */
    public boolean bLogin = false; // Is logged in now

    /** The b pause. */
    public boolean bPause = false; // Is not paused

    /** The srv state. */
    public int srvState = 0;

    /** The log list. */
    private ArrayList<String> logList = null;

    /** The cmd manager. */
    public TaskQueue cmdManager = null;

    /** The account data. */
    private AccountData accountData = null;

    /** The next village. */
    private int[] nextVillage = new int[6];

    /** The last village index. */
    int[] lastVillageIndex = new int[6];

    /** The gson. */
    Gson gson = null;

    /** The short date format. */
    public SimpleDateFormat shortDateFormat = null;

    /** The sdf. */
    // Timestamp format for log entries
    private SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss--");

    /** The handler. */
    Handler handler;

    /** The cust ui search cmd. */
    public CustUISearchCmd custUISearchCmd = null;

    /** The search data. */
    public JsonSearchConvertItem[] searchData;

    /** The found crops. */
    public ArrayList<JsonSearchConvertItem> foundCrops = new ArrayList<JsonSearchConvertItem>();

    /** The found elephants. */
    public ArrayList<JsonSearchConvertItem> foundElephants = new ArrayList<JsonSearchConvertItem>();

    /** The custom search step. */
    public int customSearchStep = 0;

    /** The cur village id. */
    public int curVillageId = 0;

    /** The cur priority. */
    public int curPriority = 0;

    /** The save time. */
    public Date saveTime = new Date();

    /** The agent. */
    public AccountMgr.Agent agent = null;

    /** The work timer. */
    public WorkTimer workTimer = null;

    /** The login time. */
    public Date loginTime = new Date();

    /** The rest start time. */
    public Date restStartTime = new Date();

    /** The b rest. */
    public boolean bRest = false; // False = log out the server, true = rest and then log in again

    /**
     * Instantiates a new account info.
     */
    public AccountInfo() {
        // The handler is tied to the thread that creates this object. Every timer tick is posted
        // through it, so onTick() runs on that thread and not on the timer thread.
        handler = new AccountInfoHandler(this);
        shortDateFormat = new SimpleDateFormat("MM/dd HH:mm:ss", Locale.getDefault());

        gson = AppUtils.createGson();
        custUISearchCmd = new CustUISearchCmd(this, 0, 0, 0, 0);
        accountData = new AccountData(this);
        logList = new ArrayList<String>();
        // There is one cursor slot per priority, 0 to 5. Starting at -1 with a step of 1 makes the
        // first scan of each priority begin at village 0.
        for (int i = 0; i < 6; i++) {
            lastVillageIndex[i] = -1;
            nextVillage[i] = 1;
        }
    }

    /**
     * Helper method that refreshes the adventure page when it's stale.
     *
     * @return true if a refresh task was queued.
     */
    private boolean refreshAdventureIfDue() {
        // Refreshes only when the adventure list is more than 120000 ms (2 minutes) old. Otherwise
        // the caller may act on the list it has.
        if (new Date().getTime() - accountData.adventureRefreshDate.getTime() > 120000L) {
            cmdManager.addTask(new StepTask(this, "/hero_adventure.php", null, getJavascripts().get("adventure"),
                    getStringCache().strings[5]));
            return true;
        }
        return false;
    }

    /**
     * Load all the data file, and attached to the current account.
     *
     * @return true, if successful
     */
    private boolean loadAccountData() {
        // The main file is tried first. The .bak file, which saveAccount() keeps as the previous
        // save, is read only when the main file reads as empty.
        String account_str = (account.server + "_" + account.name + ".txt"); // Read file data
        String account_bak = (account.server + "_" + account.name + ".bak");
        FileStorage fs = new FileStorage(TravianInfo.getContext());
        String sdata = fs.readText(account_str);
        if (sdata.length() == 0) {
            sdata = fs.readText(account_bak);
        }
        Gson g = AppUtils.createGson();
        boolean bret = false;
        // A parse failure leaves bret false and keeps the AccountData built in the constructor.
        if (sdata.length() != 0) {
            try {
                accountData = g.fromJson(sdata, AccountData.class);
                bret = true;
            } catch (RuntimeException e) {
                bret = false;
            }
        }

        if (!bret && "".length() != 0) {
            try {
                accountData = g.fromJson("", AccountData.class);
                bret = true;
            } catch (RuntimeException e) {
                bret = false;
            }
        }

        // A parsed file with no villages is replaced by a fresh profile. In both branches the data
        // is attached to this AccountInfo.
        if (accountData.villages == null) {
            // Create a new profile
            accountData = new AccountData(this);
            accountData.attachAccountInfo(this);
        } else {
            accountData.attachAccountInfo(this);
        }
        // The result only reports whether a file parsed; accountData is usable either way.
        return bret;
    }

    
    public StringCache getStringCache() {
        return TravianInfo.getInstance().stringCache;
    }

    
    /**
     * Gives "?newdid=<id>", plus "&" unless bend is true, so more parameters can follow. For
     * example, id 1234 with bend false gives "?newdid=1234&".
     */
    public String buildVillageQuery(VillageData village, boolean bend) {
        String sret = String.format("?newdid=%d", village.getVillageId());
        if (!bend) {
            sret += "&";
        }

        return sret;
    }

    
    /**
     * Any previous timer is cancelled before a new one is made, so only one timer ticks per
     * account.
     */
    public void login(AccountMgr.Agent agent) {
        AppUtils.logMessage(this, "login " + agent.id);
        account.bWork = true;
        loginTime = new Date();
        this.agent = agent;
        // After a rest, clearing bLogin makes onTick() queue a LoginStep again.
        if (bRest) {
            bLogin = false;
            AppUtils.logMessage(null, "Test1");
        }
        if (workTimer != null) {
            workTimer.cancel();
            workTimer = null;
        }
        AppUtils.logMessage(null, "Test2");
        // The first tick comes 3000 ms after start.
        workTimer = new WorkTimer(this, account.id);
        workTimer.start(); // Start timing operations, once every 300 ms
        // Data is read from file only on a fresh login; after a rest the data in memory is kept.
        // This must run before the connection preference below is applied, or the loaded file
        // would replace it.
        if (!bRest) {
            loadAccountData();
        }
        bRest = false;
        // Apply the connection preference
        setCanRequestData(PreferenceManager.getDefaultSharedPreferences(TravianInfo.getContext()).getBoolean(
                "key_connect",
                true));
        // A new queue per login, so tasks queued before this point are dropped.
        cmdManager = new TaskQueue(this);
        // Start the agent's account service
        Intent intent = new Intent();
        // The service class is looked up inside the agent's package; the internal agent uses this
        // app's own package.
        intent.setClassName(agent.packageName, agent.packageName + ".account.AccountService");
        intent.putExtra("id", account.id);
        TravianInfo.getContext().startService(intent);
    }

    
    /**
     * The newest entry goes first, and the list is capped at 100 by dropping the oldest entry.
     */
    public void addLog(String text) {

        Date d = new Date();
        logList.add(0, sdf.format(d) + text);
        if (logList.size() > 100) {
            logList.remove(logList.size() - 1);
        }
        Intent intent = new Intent("action.newLog");
        TravianInfo.getContext().sendBroadcast(intent);
        AppUtils.logMessage(this, "##" + logList.get(0));
        ViewUpdateManager.addFlag(3, 0);
        if (accountData.showActionPrompt) {
            Toast.makeText(TravianInfo.getContext(), text, Toast.LENGTH_LONG).show();
        }

    }

    
    /**
     * The flag lives in accountData, so it is saved with the account file.
     */
    public void setCanRequestData(boolean bEnabled) {
        accountData.canRequestData = bEnabled;
        if (bEnabled) {
            addLog(getStringCache().strings[1]);
        } else {
            addLog(getStringCache().strings[2]);
        }
    }

    
    public Map<String, String> getJavascripts() {
        return TravianInfo.getInstance().javascripts;
    }

    
    /**
     * With stayLogin true, bWork and the timer stay on and onTick() logs in again after
     * SHORT_DELAY. With false, the timer stops and the flags are cleared. Either way the account
     * is saved and the agent service is stopped.
     */
    public void logout(boolean stayLogin) {
        AppUtils.logMessage(this, "logout rest " + stayLogin);
        if (account == null) {
            return;
        }

        if (workTimer == null) { // If there is no login, terminates directly
            account.bWork = false;
            return;
        }

        if (account.bWork) { // If is not working, skip it

            if (stayLogin) {
                addLog(TravianInfo.getContext().getResources().getString(R.string.Log_Rest));
                restStartTime = new Date();
            } else {

                account.bWork = false;
                bLogin = false;
                bPause = false;
                workTimer.cancel();
            }

            // Set after the branch so that a full logout leaves bRest false.
            bRest = stayLogin;
            try {
                saveAccount();
            } catch (IOException e) {
                AppUtils.logException(e);
            }
            // Stop the agent's account service
            Intent intent = new Intent();
            // login() sets agent before creating workTimer, so agent is set whenever this point is
            // reached.
            intent.setClassName(agent.packageName, agent.packageName + ".account.AccountService");
            TravianInfo.getContext().stopService(intent);
        }
    }

    
    public TaskQueue getCmdManager() {
        return cmdManager;
    }

    
    public boolean getCanRequestData() {
        return accountData.canRequestData;
    }

    
    /**
     * Queues at most one refresh or adventure and then returns. Refreshes run in a fixed order:
     * adventures, then the account page, then the inventory, each when older than refreshTime.
     */
    public void doWork() {
        if (!bLogin) {
            return;
        }
        // Check the hero operation
        Date _now = new Date();
        if (_now.getTime() - accountData.adventureRefreshDate.getTime() > accountData.refreshTime) {
            cmdManager.addTask(new StepTask(this, "/hero_adventure.php", null, getJavascripts().get("adventure"),
                    getStringCache().strings[5]));
            return;
        } else if (_now.getTime() - accountData.accountRefreshDate.getTime() > accountData.refreshTime) {
            // Update user data
            cmdManager.addTask(new StepTask(this, "/spieler.php", null, getJavascripts().get("spieler"), getStringCache().strings[6]));
            return;
        } else if (_now.getTime() - accountData.inventoryRefreshDate.getTime() > accountData.refreshTime) {
            // Update the inventory data
            cmdManager.addTask(new StepTask(this, "/hero_inventory.php", null, getJavascripts().get("inventory"),
                    getStringCache().strings[7]));
            return;
        } else if (accountData.bAdventure && accountData.location.length > 0
                && !accountData.inventory.hero.isDead
                && (accountData.inventory.hero.isInVillage || accountData.heroBackDate.before(_now))) {
            // Adventures enabled && adventures available && hero alive && hero is in a village or has returned
            if ((accountData.getVillageById(accountData.heroIn).custBuildCmdHandler.canUpgradeSite(16))) {
                if (accountData.inventory.hero.health >= accountData.minimumHealth) {
                    // Health is at least the minimum health

                    // Screening to adventures that meet criteria
                    ArrayList<AdventureLocation> alst = new ArrayList<AdventureLocation>();
                    long moveTime = 0;
                    for (int i = 0; i < accountData.location.length; i++) {
                        moveTime = AppUtils.parseDuration(accountData.location[i].timeMove);
                        // adventrueRange is multiplied by 60 before comparing it with the parsed
                        // duration. For example, a range of 2 admits durations below 120.
                        if (moveTime < accountData.adventrueRange * 60) {
                            alst.add(accountData.location[i]);
                        }
                    }
                    if (alst.size() > 0) {
                        // Execute the adventure
                        if (!refreshAdventureIfDue()) {
                            int iindex = 0;
                            // bEasyFirst picks the first entry with non-zero difficulty. Without
                            // it, or when no entry has one, entry 0 is used.
                            if (accountData.bEasyFirst) {
                                for (int i = 0; i < alst.size(); i++) {
                                    if (alst.get(i).difficulty != 0) {
                                        iindex = i;
                                        break;
                                    }
                                }
                            }

                            int ix = alst.get(iindex).coordinateX;
                            int iy = alst.get(iindex).coordinateY;
                            cmdManager.addTask(new AdventureTask(this, alst.get(iindex).url, alst.get(iindex),
                                    String.format(getStringCache().strings[14], ix, iy)));
                        }
                        return;
                    }
                }
            }
        }

        // Let each village queue its commands, priority by priority
        if (curPriority >= 6) {
            curPriority = 0;
        }
        for (int priority = curPriority; priority < 6; priority++) {
            int i = lastVillageIndex[priority] + nextVillage[priority];

            for (; i < accountData.villages.size(); i++) {

                // Queue the village's commands of this priority
                accountData.villages.get(i).runCommandsOfType(priority);
                // Check in the cmdManager executable commands
                StepTask task = cmdManager.current();
                if (task != null) {
                    // Any task other than a base or refresh command moves on to the next village
                    if (!task.getClass().toString().contains("BaseCommand") &&
                            !task.getClass().toString().contains("RefreshCommand")) {

                        nextVillage[priority] = 1; // Must be the next village
                    }
                    else {
                        nextVillage[priority] = 0; // Stay on this village
                    }
                    lastVillageIndex[priority] = i;
                    return;
                }
            }

            // A full scan with no task, or a cursor past a shrunken village list, moves on to the
            // next priority and resets its cursor. curPriority reaches 6 after the last priority
            // and wraps to 0 on the next call.
            if (i >= accountData.villages.size()) {
                curPriority += 1;
                lastVillageIndex[priority] = -1;
                nextVillage[priority] = 1;
            }
        }

        // Reached only when nothing was queued, because every queuing path returns earlier.
        // saveTime moves only after a successful save, so a failed save is retried on the next
        // idle call.
        if (saveTime.getTime() + Timeouts.LONG_DELAY < System.currentTimeMillis()) { // Save data
            try {
                saveAccount();
                saveTime.setTime(System.currentTimeMillis());
            }
            catch (IOException e) {
                AppUtils.logException(e);
            }
        }
    }

    
    public AccountData getAccountData() {
        return accountData;
    }

    
    /**
     * The previous file is moved to .bak before writing, so loadAccountData() can fall back to it.
     * The old .bak is deleted first so the rename never depends on overwriting.
     */
    public void saveAccount() throws IOException {
        // Save data
        String file_dir = new FileStorage(TravianInfo.getContext()).getBaseDir() + "/";
        String account_str = (account.server + "_" + account.name + ".txt");
        String account_bak = file_dir + (account.server + "_" + account.name + ".bak");
        AppUtils.logMessage(this, "Save account " + account_str);
        File file = new File(file_dir + account_str);
        if (file.exists()) {
            File bakFile = new File(account_bak);
            if (bakFile.exists()) {
                bakFile.delete();
            }
            file.renameTo(bakFile);
        }
        AppUtils.writeLogFile(account_str, gson.toJson(accountData));

    }

    
    public ArrayList<String> getLogList() {
        return logList;
    }

    
    /**
     * Sums attacktimes over all villages; the result is 0 when there are no villages.
     */
    public void updateInAttackNumber() {
        int x = 0;
        for (VillageData vd : accountData.villages) {
            x += vd.attackInfo.attacktimes;
        }
        accountData.inAttackNumber = x;
    }

    
    /**
     * Runs only while bWork is on, not paused, and connected. With requests disabled it proceeds
     * only while logged out, so login can still happen. A pending task always runs before any new
     * work is chosen.
     */
    public void onTick() {
        TravianInfo travianInfo = TravianInfo.getInstance();
        if (account.bWork) {
            if (!bPause) { // If not paused
                if (getCanRequestData() || !bLogin) {
                    if (travianInfo.netStateManager.isConnected()) {

                        StepTask task = getCmdManager().current();
                        if (task != null) {
                            // Perform HTTP operations
                            task.process();
                        } else {
                            if (bRest) {
                                // Log in again once the rest period has passed
                                if (System.currentTimeMillis() - restStartTime.getTime() > Timeouts.SHORT_DELAY) {
                                    login(agent);
                                }

                            } else {

                                if (bLogin) {
                                    try {
                                        doWork();
                                    } catch (Exception e) {
                                        // Any exception from doWork() turns into a rest: the
                                        // account is saved, the service is stopped, and login runs
                                        // again after SHORT_DELAY.
                                        logout(true);
                                    }
                                } else {
                                    cmdManager.addTask(new LoginStep(this, account.name, account.password));
                                }

                            }

                        }
                    }

                }

            }

        } // end if bWork
    }

    
    /**
     * Agent id 0 is the internal agent. Other ids are shown with two digits, so id 3 gives " 03".
     */
    public String getAgentName() {
        if (agent.id == 0) {
            return TravianInfo.getContext().getResources().getString(R.string.InnerAgent);
        } else {
            return TravianInfo.getContext().getResources().getString(R.string.Agent)
                    + String.format(" %02d", account.accountInfo.agent.id);
        }
    }


    /**
     * The Class WorkTimer.
     */
    public static class WorkTimer extends Timer {

        /** The task. */
        TimerTask task = null;

        /** The account id. */
        int accountId = 0;
        final AccountInfo owner;

        /**
         * Instantiates a new work timer.
         *
         * @param id the id
         */
        public WorkTimer(AccountInfo owner, int id) {
            super();
            this.owner = owner;
            accountId = id;
            // The task only posts a message, so onTick() runs on the handler's thread.
            task = new WorkTimerTask(this, owner);
        }

        /**
         * Start.
         */
        public void start() {
            // First run after 3000 ms, then every 300 ms at a fixed rate. Late runs fire back to back
            // to catch up.
            scheduleAtFixedRate(task, 3000, 300);
        }

        /* (non-Javadoc)
         * @see java.util.Timer#scheduleAtFixedRate(java.util.TimerTask, java.util.Date, long)
         */
        @Override
        public void scheduleAtFixedRate(TimerTask task, Date firstTime, long period) {
            super.scheduleAtFixedRate(task, firstTime, period);
        }

    }

}

package com.taldavik.tb;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;

import com.taldavik.stubs.server.GameServer;
import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.activity.AccountManagerActivity;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;

import host.HostLoop;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.function.BooleanSupplier;

/**
 * The app as Android runs it (HostLoop: TravianToolApp from the manifest, TravianService started) beside a
 * new game-server stand-in world for each test. Robolectric keeps one class loader for many tests, so the
 * app's process-wide singletons are let go first, as a new process would start without them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {
	protected GameWorld world;
	protected GameServer server;
	protected HostLoop host;
	protected TravianInfo info;
	private int port;

	@Before
	public void startApp() throws Exception {
		newProcess();
		world = new GameWorld();
		server = new GameServer(world);
		port = server.start(0);
		host = new HostLoop();
		// The notice's setting points it at the stand-in server, not at the address the code names.
		PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putString("notice_url", "http://" + serverAddress() + "/declare.php").commit();
		host.step();
		info = TravianInfo.getInstance();
	}

	/** Lets go of the app's process-wide state, as a new process starts without it. */
	protected static void newProcess() throws Exception {
		reset("com.taldavik.tb.datahandler.TravianInfo", "travianInfo");
		reset("com.taldavik.tb.account.AccountManager", "instance");
		reset("com.taldavik.tb.db.DbHelperManager", "instance");
		reset("com.taldavik.tb.helpers.AppUtils", "powerManager");
		reset("com.taldavik.tb.helpers.AppUtils", "wakeLock");
		reset("com.taldavik.tb.alert.ViewUpdateManager", "pendingFlags");
		reset("com.taldavik.tb.alert.ViewUpdateManager", "watchers");
		AccountManagerActivity.autoSync = true;
		AccountManagerActivity.isForeground = false;
	}

	@After
	public void stopApp() {
		try {
			for (Account account : info.allAccount.accounts)
				if (account.accountInfo != null && account.accountInfo.workTimer != null)
					account.accountInfo.workTimer.cancel();
		} finally {
			host.close();
			server.stop();
		}
	}

	/** The account setting that points the app at the stand-in server. */
	protected String serverAddress() {
		return "127.0.0.1:" + port;
	}

	/** An account for the stand-in server, as the account dialog adds it. */
	protected Account addAccount(String password) {
		Account account = new Account();
		account.name = "player";
		account.password = password;
		account.server = serverAddress();
		info.allAccount.addAccount(account);
		info.saveAccounts();
		return account;
	}

	/** Starts the account working as the account list does, and runs until its villages are read. */
	protected AccountInfo login(Account account) {
		final AccountInfo accountInfo = account.accountInfo;
		accountInfo.login(info.allAccount.findFreeAgent());
		if (!runUntil(() -> accountInfo.bLogin && accountInfo.getAccountData().villages.size() > 0, 60000))
			throw new AssertionError("no login; log: " + accountInfo.getLogList());
		return accountInfo;
	}

	protected boolean runUntil(BooleanSupplier done, long millis) {
		return host.runUntil(done, millis);
	}

	/** A view of the dialog on top. */
	protected static <T extends View> T inDialog(int id) {
		return ShadowDialog.getLatestDialog().findViewById(id);
	}

	/** Types into a field of the dialog on top. */
	protected static void type(int id, String text) {
		((EditText) inDialog(id)).setText(text);
	}

	private static void reset(String className, String fieldName) throws Exception {
		Field field = Class.forName(className).getDeclaredField(fieldName);
		field.setAccessible(true);
		Object value = field.get(null);
		if (value instanceof Collection)
			((Collection<?>) value).clear();
		else
			field.set(null, null);
	}
}

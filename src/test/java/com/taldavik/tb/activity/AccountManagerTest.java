/*
 * Drives AccountManagerActivity, opened through its launcher intent, against a local game server.
 * The tests cover adding and editing accounts in the dialog, deleting, logging in and stopping
 * from the list and its context menu, resuming after a process restart, the keep-awake box, exit,
 * and the notice. Helpers open the list and wait for the notice, tap or long-press rows, and read
 * files through FileStorage: account.txt holds the account list, and a server_name.txt file holds
 * each account's data.
 */
package com.taldavik.tb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld.Village;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.TravianService;
import com.taldavik.tb.account.AccountService;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.wxlib.FileStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The account list (AccountManagerActivity) on the stand-in server: add, edit, delete, start and stop accounts. */
public class AccountManagerTest extends GameHarness {
	/**
	 * The server, name and password fields, in the order the dialog checks them; prompts[i] is the
	 * toast shown while FIELDS[i] is still empty.
	 */
	private static final int[] FIELDS = {R.id.EditText_srv, R.id.EditText_Name, R.id.EditText_password};
	private AccountManagerActivity act;
	private ListView list;

	private void open() {
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		// The cast fails unless the launcher intent left the account list on top.
		act = (AccountManagerActivity) host.topActivity();
		list = (ListView) act.findViewById(R.id.ListView_Account);
		// The notice comes first, so it is not the latest dialog later.
		assertTrue(runUntil(() -> act.declareInfo != null, 20000));
		host.step();
	}

	private SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(host.app);
	}

	private Dialog clickAdd() {
		act.findViewById(R.id.Button_Add).performClick();
		return ShadowDialog.getLatestDialog();
	}

	private void tapRow(int i) {
		// Builds a fresh row view so the click has a view, and passes the row index as both
		// position and id.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		host.step();
	}

	/** A long press on the row, then the context menu item. */
	private void menu(int row, int item) {
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		// The item ids used in these tests are 1 to stop the account, 2 to edit it and 3 to delete
		// it.
		act.onContextItemSelected(new org.robolectric.fakes.RoboMenuItem(item));
		host.step();
	}

	private String file(String name) {
		return new FileStorage(host.app).readText(name);
	}

	private String row(int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void anAccountAddedInTheDialogLogsInFromTheList() {
		open();
		Dialog d = clickAdd();
		String[] prompts = act.getResources().getStringArray(R.array.account_prompts);
		// The server value starts with a space; the check after the loop shows that a failed add
		// writes it back trimmed.
		String[] values = {" " + serverAddress(), "player", "secret"};
		// Each pass clicks add while the next field is still empty, so the toasts come in FIELDS
		// order.
		for (int i = 0; i < 3; i++) {
			d.findViewById(R.id.Button_Add).performClick();
			assertEquals(prompts[i], ShadowToast.getTextOfLatestToast());
			((EditText) d.findViewById(FIELDS[i])).setText(values[i]);
		}
		assertEquals(serverAddress(), ((EditText) d.findViewById(R.id.EditText_srv)).getText().toString());
		// Nothing is saved while any field was missing.
		assertEquals(0, info.allAccount.getAccountCount());
		d.findViewById(R.id.Button_Add).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("player", row(0, R.id.TextView_Name));
		assertEquals(serverAddress(), row(0, R.id.TextView_Server));
		assertTrue(file("account.txt").contains("\"server\":\"" + serverAddress() + "\""));

		// a package whose name only contains the agents' prefix is no agent
		PackageInfo tools = new PackageInfo();
		// The name carries the agents' prefix, but the package is not an agent, so login must
		// still get agent id 0.
		tools.packageName = "com.taldavik.agent.tools";
		tools.applicationInfo = new ApplicationInfo();
		tools.applicationInfo.packageName = tools.packageName;
		shadowOf(host.app.getPackageManager()).installPackage(tools);
		tapRow(0);
		final AccountInfo ai = info.allAccount.getAccount(0).accountInfo;
		// The game world has two owned villages, and login counts as done once both are read.
		assertTrue(runUntil(() -> ai.bLogin && ai.getAccountData().villages.size() == 2, 60000));
		assertEquals(0, ai.agent.id);
		assertTrue(ai.getLogList().toString(), ai.getLogList().toString()
				.contains(String.format(info.stringCache.strings[11], "player")));
		assertTrue(file("account.txt").contains("\"bWork\":true"));
		for (Village v : world.own())
			assertEquals(v.name, ai.getAccountData().getVillageById(v.did).name);
		assertEquals(world.tribe, info.allAccount.getAccount(0).tribe);
		assertEquals(world.gold, ai.getAccountData().gold);
	}

	@Test
	public void aWrongPasswordShowsTheServersErrorAndPausesTheAccount() {
		final Account a = addAccount("wrong");
		open();
		tapRow(0);
		// The test waits for the pause rather than for login, because a wrong password never logs
		// in.
		assertTrue(runUntil(() -> a.accountInfo.bPause, 60000));
		assertEquals("The password is wrong.", ShadowToast.getTextOfLatestToast());
		assertTrue(a.accountInfo.getLogList().get(0).endsWith("The password is wrong."));
		assertFalse(a.accountInfo.bLogin);
	}

	@Test
	public void theDialogCancelsEditsAndTheMenuDeletes() {
		addAccount("secret");
		open();
		Dialog d = clickAdd();
		((EditText) d.findViewById(R.id.EditText_Name)).setText("other");
		// Cancel leaves the list unchanged even though a name was typed.
		d.findViewById(R.id.Button_Cancel).performClick();
		assertFalse(d.isShowing());
		assertEquals(1, list.getAdapter().getCount());

		menu(0, 2);
		d = ShadowDialog.getLatestDialog();
		assertEquals("player", ((EditText) d.findViewById(R.id.EditText_Name)).getText().toString());
		((EditText) d.findViewById(R.id.EditText_Name)).setText("");
		d.findViewById(R.id.Button_Add).performClick();
		assertEquals(act.getResources().getStringArray(R.array.account_prompts)[1], ShadowToast.getTextOfLatestToast());
		((EditText) d.findViewById(R.id.EditText_Name)).setText("second");
		d.findViewById(R.id.Button_Add).performClick();
		assertFalse(d.isShowing());
		assertEquals("second", row(0, R.id.TextView_Name));
		assertTrue(file("account.txt").contains("\"name\":\"second\""));

		menu(0, 3);
		assertEquals(0, list.getAdapter().getCount());
		assertFalse(file("account.txt").contains("second"));
	}

	@Test
	public void logoutSavesTheDataThatTheNextLoginReads() throws Exception {
		// With external storage the data files live there, the previous one kept as .bak.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the options menu's Log out, on a screen opened while no account is loaded, closes the screens
		ActivityController<AttackDetailActivity> screen = Robolectric.buildActivity(AttackDetailActivity.class).setup();
		screen.get().onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(4));
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		Account a = addAccount("secret");
		open();
		final AccountInfo ai = login(a);
		// Waits until the adventure refresh date is set, so the saved file must carry it.
		assertTrue(runUntil(() -> ai.getAccountData().adventureRefreshDate.getTime() > 0, 60000));
		// Converted to whole seconds, so sub-second parts play no part in the later comparison.
		long refreshed = ai.getAccountData().adventureRefreshDate.getTime() / 1000;
		info.saveAccounts();
		menu(0, 1);
		assertFalse(a.bWork);
		assertTrue(file("account.txt").contains("\"bWork\":false"));
		// Stopping the only working account also ends the agent's AccountService.
		assertNull(host.service(AccountService.class));
		String saved = file(a.server + "_" + a.name + ".txt");
		assertTrue(saved.contains("Beta"));

		// The checks run right after this login, before any server round trip, so they read the
		// data the logout saved.
		ai.login(info.allAccount.findFreeAgent());
		assertEquals(refreshed, ai.getAccountData().adventureRefreshDate.getTime() / 1000);
		assertEquals("Beta", ai.getAccountData().getVillageById(102).name);
		ai.saveAccount();
		// Saving again moves the previous file to .bak, so .bak must equal what the logout wrote.
		assertEquals(saved, file(a.server + "_" + a.name + ".bak"));
	}

	@Test
	public void workingAccountsResumeAfterARestart() throws Exception {
		Account a = addAccount("secret");
		login(a);
		info.saveAccounts();
		// Android ends the process: the old account ticks no more, its agent's web view stops.
		a.accountInfo.workTimer.cancel();
		a.bWork = false;
		// Destroys the agent's service and forgets every service, since a new process keeps none.
		host.services.remove(AccountService.class.getName()).destroy();
		host.services.clear();
		newProcess();
		// With the singletons cleared, onCreate builds TravianInfo again from the saved account
		// list.
		host.app.onCreate();
		host.step();
		info = TravianInfo.getInstance();
		final Account b = info.allAccount.getAccount(0);
		assertTrue(b.bWork);
		// Compares id, server, name and password together as one string.
		assertEquals(a.id + a.server + a.name + a.password, b.id + b.server + b.name + b.password);
		// TravianService's first alarm reopens the list, which starts the working accounts again.
		host.app.startService(new Intent(host.app, TravianService.class).putExtra("Alarm", true));
		host.step();
		assertTrue(host.topActivity() instanceof AccountManagerActivity);
		assertTrue(runUntil(() -> b.accountInfo.bLogin && b.accountInfo.getAccountData().villages.size() == 2, 60000));
	}

	@Test
	public void theKeepAwakeBoxHoldsOrLetsGoTheWakeLock() {
		open();
		CheckBox box = (CheckBox) act.findViewById(R.id.CheckBox_NoSleep);
		// The box starts checked, and the wake lock is held once the list opens.
		assertTrue(box.isChecked());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		box.performClick();
		host.step();
		assertFalse(prefs().getBoolean("key_keep_wakeup", true));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// Reopening reads the saved false, so the box stays unchecked and the lock stays released
		// until the box is ticked again.
		open();
		box = (CheckBox) act.findViewById(R.id.CheckBox_NoSleep);
		assertFalse(box.isChecked());
		box.performClick();
		host.step();
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void exitSavesTheWorkingAccountsAndEndsTheProcess() {
		Account a = addAccount("secret");
		login(a);
		open();
		act.findViewById(R.id.Button_Exit).performClick();
		host.step();
		// Records that the app asked to end the process.
		assertTrue(host.exited);
		assertTrue(prefs().getBoolean("exit", false));
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		// On exit the working account is saved as not working, and its data file is written with
		// Beta in it.
		assertTrue(file("account.txt").contains("\"bWork\":false"));
		assertTrue(file(a.server + "_" + a.name + ".txt").contains("Beta"));
	}

	@Test
	public void theNoticeShowsOnceForEachVersion() {
		// longer than one read of the stream
		server.notice = "Welcome to the stand-in game server. ".repeat(600);
		open();
		assertEquals(server.notice, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// The version read from the server is stored under index, so the next open finds it
		// already shown.
		assertEquals(server.noticeVersion, prefs().getInt("index", 1));
		assertTrue(server.requests.contains("/declare.php"));
		// Clears the recorded dialogs, so a null afterwards proves that no notice was shown.
		ShadowAlertDialog.reset();
		open();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

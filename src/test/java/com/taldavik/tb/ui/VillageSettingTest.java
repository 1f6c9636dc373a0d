/*
 * Drives the general settings page of DevelopActivity for village 101 through the Robolectric
 * host, and checks the results in three places: the app's command handlers, the GameWorld state,
 * and the request log that the server keeps. Every test first calls open, which seeds resources,
 * logs in, starts the activity on page 2, pulls out the private settings view and waits until the
 * village is ready. After that, click steps the host so that listeners and posted work have run
 * before anything is asserted.
 */
package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.stubs.server.GameWorld.Move;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.command_ui.CustResBalanceCmd;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The general page of DevelopActivity (tab 2) for Alpha (101) on the stand-in world. */
public class VillageSettingTest extends GameHarness {
	private AccountInfo ai;
	private DevelopActivity act;
	private VillageSettingView view;
	private VillageData v;

	/** Logs in with Alpha holding these resources (or the world's own), and opens the page. */
	private void open(int... res) throws Exception {
		// Each given amount overwrites Alpha's resource at the same index before login, so the
		// first page read already shows it; with no arguments the world keeps its own values.
		for (int r = 0; r < res.length; r++)
			world.village(101).res[r] = res[r];
		ai = login(addAccount("secret"));
		Intent i = new Intent(host.app, DevelopActivity.class).putExtra("tag.page", 2);
		host.app.startActivity(i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		act = (DevelopActivity) host.topActivity();
		// generalView is private and read by reflection, so renaming that field makes every test
		// fail with NoSuchFieldException.
		Field f = DevelopActivity.class.getDeclaredField("generalView");
		f.setAccessible(true);
		view = (VillageSettingView) f.get(act);
		v = view.village;
		assertEquals(101, v.getVillageId());
		assertTrue(runUntil(act::isVillageReady, 60000));
	}

	private View find(int id) {
		return view.findViewById(id);
	}

	private void click(View b) {
		// Stepping right after the click lets the click's handlers and any work they post run, so
		// the next assertion sees their effect.
		b.performClick();
		host.step();
	}

	private void toast(int id) {
		assertEquals(act.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private static void type(Dialog d, int id, String s) {
		((EditText) d.findViewById(id)).setText(s);
	}

	@Test
	public void renameReachesTheServerOnceAndComesBackInTheVillageList() throws Exception {
		open();
		// With the name field still empty, Change only shows the prompt toast and queues nothing.
		click(find(R.id.Button_Change));
		toast(R.string.Rename_Prompt);
		assertEquals(0, v.custUICmdHandler.commands.size());
		view.nameEdit.setText("Gamma");
		click(find(R.id.Button_Change));
		// The rename is queued as exactly one command, which is gone once the new name has come
		// back; count then proves the server got a single changeVillageName request.
		assertEquals(1, v.custUICmdHandler.commands.size());
		assertTrue(runUntil(() -> "Gamma".equals(v.name), 90000));
		assertEquals("Gamma", world.village(101).name);
		assertTrue(v.custUICmdHandler.commands.isEmpty());
		assertEquals(1, count("changeVillageName"));
	}

	private Dialog balanceRule(int row) {
		ListView list = (ListView) find(R.id.MaxListView_BalanceCmd);
		// The adapter builds a fresh view for the row, so the click does not depend on the list
		// having laid out its children.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		host.step();
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void balanceRuleTradesWithTheNpcOnceStarted() throws Exception {
		open(2000, 2000, 2000, 10800);
		Dialog d = balanceRule(0);
		final CustResBalanceCmd cmd = v.custResBalanceCmdHandler.commands.get(0);
		// A threshold of 0 is refused with the first prompt.
		type(d, R.id.EditText_Threshold, "0");
		click(d.findViewById(R.id.Button_Start));
		toast(R.string.Balance_Res_Prompt1);
		type(d, R.id.EditText_Threshold, "99");
		// All four proportions at 0 are refused with the second prompt, and the dialog stays open.
		for (int id : new int[] {R.id.EditText_Wood, R.id.EditText_Clay, R.id.EditText_Iron, R.id.EditText_Crop})
			type(d, id, "0");
		click(d.findViewById(R.id.Button_Start));
		toast(R.string.Balance_Res_Prompt2);
		assertTrue(d.isShowing());
		d.cancel();
		// the rules are checked again with what the dialog refused
		click(find(R.id.CheckBox_LimitFull));
		assertFalse(cmd.bStart);
		assertEquals("4,5,3,0", cmd.proportion.l1 + "," + cmd.proportion.l2 + "," + cmd.proportion.l3 + ","
				+ cmd.proportion.l4);
		d = balanceRule(0);
		// Start with the kept values closes the dialog and sets bStart.
		click(d.findViewById(R.id.Button_Start));
		assertFalse(d.isShowing());
		assertTrue(cmd.bStart);
		assertTrue("log: " + ai.getLogList(), runUntil(() -> world.npcTrades == 1, 90000));
		double[] r = world.village(101).res;
		// The fourth resource is almost used up, and the other three end in the order of their
		// weights 5 > 4 > 3. If the 16800 total were split by 4:5:3, it would give 5600, 7000 and
		// 4200, which is why the lowest is expected above 4000.
		assertTrue(r[3] < 100 && r[1] > r[0] && r[0] > r[2] && r[2] > 4000);
		assertTrue(runUntil(() -> cmd.lastTime.getTime() > 0, 60000));
	}

	@Test
	public void limitFullSetsAndClearsTheStorageFullError() throws Exception {
		open(10800, 2000, 2000, 2000);
		// With 10800 of the first resource at open, this rule reports a full storage once the
		// handler has run.
		final CustResBalanceCmd wood = v.custResBalanceCmdHandler.commands.get(2);
		assertTrue(runUntil(() -> wood.error == CustResBalanceCmd.ERROR_STORAGE_FULL, 60000));
		CheckBox box = (CheckBox) find(R.id.CheckBox_LimitFull);
		assertTrue(box.isChecked());
		// Unchecking clears limitFull and the error at once, with no wait for the server.
		click(box);
		assertFalse(v.custResBalanceCmdHandler.limitFull);
		assertEquals(CustResBalanceCmd.ERROR_NONE, wood.error);
	}

	@Test
	public void smallCelebrationStartsInTheTownHall() throws Exception {
		open();
		final CheckBox small = (CheckBox) find(R.id.CheckBox_SmallCelebration),
				great = (CheckBox) find(R.id.CheckBox_GreatCelebration);
		// The great celebration box is enabled only after the town hall has been read.
		assertTrue(runUntil(() -> great.isEnabled(), 60000));
		click(great);
		assertTrue(v.custCelebrationCmdHandler.bGreat);
		// The small and great celebrations exclude each other: picking small clears great, both in
		// the handler and on screen.
		click(small);
		assertTrue(v.custCelebrationCmdHandler.bSmall && !v.custCelebrationCmdHandler.bGreat && !great.isChecked());
		final GameWorld.Village a = world.village(101);
		assertTrue("log: " + ai.getLogList(), runUntil(() -> a.celebration != null, 90000));
		assertEquals(1, a.celebration.what);
		assertEquals("6400,6650,5940,1340", v.custCelebrationCmdHandler.celebration.celebrations[0].res.l1 + ","
				+ v.custCelebrationCmdHandler.celebration.celebrations[0].res.l2 + ","
				+ v.custCelebrationCmdHandler.celebration.celebrations[0].res.l3 + ","
				+ v.custCelebrationCmdHandler.celebration.celebrations[0].res.l4);
		assertTrue(runUntil(() -> find(R.id.TextView_CelebrationTime).getVisibility() == View.VISIBLE, 60000));
		assertEquals(v.custCelebrationCmdHandler.celebration.celebrations[0].res.toString(),
				((TextView) find(R.id.TextView_SmallCelebrationRes)).getText().toString());
	}

	@Test
	public void newVillageIsFoundedOnTheChosenValley() throws Exception {
		open();
		click(find(R.id.LinearLayout_SelectValley));
		Dialog d = ShadowDialog.getLatestDialog();
		// Pressing OK without coordinates shows the no-target toast and leaves bSet false.
		click(d.findViewById(R.id.positiveButton));
		toast(R.string.Add_Attack_Prompt_NotTarget);
		assertFalse(v.custFoundVillageCmdHandler.bSet);
		type(d, R.id.EditText_Target_X, "5");
		type(d, R.id.EditText_Target_Y, "5");
		click(d.findViewById(R.id.positiveButton));
		assertFalse(d.isShowing());
		assertTrue("log: " + ai.getLogList(), runUntil(() -> v.custFoundVillageCmdHandler.state == 3, 90000));
		Move settlers = null;
		// The last move of type 5 is taken; if there is none, settlers stays null and the next
		// line throws.
		for (Move m : world.moves)
			if (m.type == 5)
				settlers = m;
		assertEquals(5, settlers.x);
		assertEquals(5, settlers.y);
		assertTrue(runUntil(() -> find(R.id.TextView_FoundVillage_Prompt).getVisibility() == View.VISIBLE, 10000));
	}

	@Test
	public void autoRefreshTogglesStopTheMarketAndVillageCentreRefreshes() throws Exception {
		open();
		click(find(R.id.CheckBox_AutoRefresh));
		assertFalse(v.autoRefreshBuilding[16]);
		// This box is reached at an offset of 11 from the first box's id, so the test depends on R
		// giving these ids in that order.
		click(find(R.id.CheckBox_AutoRefresh + 11));
		toast(R.string.autorefresh_dorf2_prompt);
		assertFalse(v.autoRefreshDorf2);
		((ViewPager) act.findViewById(R.id.vPager)).setCurrentItem(0);
		click(act.findViewById(R.id.TextView_Refresh));
		// The refresh must still ask for village 102's market, never for 101's, and must load
		// 101's dorf1 twice and its dorf2 once.
		assertTrue(runUntil(() -> server.requests.contains("/build.php?newdid=102&t=0&gid=17"), 120000));
		String r = server.requests.toString();
		assertFalse(r, r.contains("/build.php?newdid=101&t=0&gid=17"));
		assertEquals(r, 2, count("/dorf1.php?newdid=101"));
		assertEquals(r, 1, count("/dorf2.php?newdid=101"));
	}

	/**
	 * Counts the logged requests that contain the text; each request counts at most once.
	 */
	private int count(String request) {
		int n = 0;
		for (String r : server.requests)
			n += r.contains(request) ? 1 : 0;
		return n;
	}
}

package com.taldavik.tb.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.command_ui.CustBuildCmd;
import com.taldavik.tb.command_ui.CustBuildCmdHandler;
import com.taldavik.tb.data.SiteInfo;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.wheel.WheelView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The building tab of DevelopActivity (jobs 14-24), on the stand-in world's village Alpha (101). */
public class BuildingViewTest extends GameHarness {
	/**
	 * Replaced each time develop runs; ai is kept across calls so a test can switch villages
	 * within one login.
	 */
	private AccountInfo ai;
	private VillageData v;
	private GameWorld.Village w;
	private DevelopActivity activity;
	private BuildingView bv;

	/** Logs in and waits for both villages' sites, then opens the building tab of Alpha. */
	private void open() {
		ai = login(addAccount("secret"));
		final VillageData b = ai.getAccountData().getVillageById(102);
		// Waiting on Beta's site 25 level and site 0 gid ensures the account's site data has
		// arrived before any tab opens.
		assertTrue(runUntil(() -> b.siteInfo[25].getLevel() > 0 && b.siteInfo[0].getGid() > 0, 30000));
		develop(0);
	}

	/** Opens DevelopActivity as the village list does, on the given village. */
	private void develop(int village) {
		// The village argument is an index added to 101, so 0 opens Alpha and 1 opens Beta,
		// matching the "villageIndex" extra.
		w = world.village(101 + village);
		v = ai.getAccountData().getVillageById(101 + village);
		host.app.startActivity(new Intent(host.app, DevelopActivity.class).putExtra("villageIndex", village)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		activity = (DevelopActivity) host.topActivity();
		// BuildingView is found by climbing from its grid, because only the grid has an id to look
		// up.
		View g = activity.findViewById(R.id.GridView_Site);
		while (!(g instanceof BuildingView))
			g = (View) g.getParent();
		bv = (BuildingView) g;
	}

	/**
	 * Empties the stock of every own village in the world; tests call it before open when they
	 * rearrange the queue.
	 */
	private void poor() {
		for (GameWorld.Village o : world.own())
			java.util.Arrays.fill(o.res, 0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		host.step();
	}

	/**
	 * getChildAt counts from the first visible row, so subtracting getFirstVisiblePosition maps
	 * adapter position i to its view; i is passed as both position and id.
	 */
	private static void clickRow(AdapterView<?> list, int i) {
		list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, i);
	}

	/** Drags the wheel up, a pixel at a time, until it has moved on by rows items. */
	private static void drag(WheelView wheel, int rows) {
		// Starts at y 2000 and moves up one pixel per event, stopping when the wheel has advanced
		// or y reaches 0. For example, a drag of 2 from item 0 must end on item 2, or the
		// assertion fails.
		int start = wheel.getCurrentItem(), y = 2000;
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
		while (wheel.getCurrentItem() < start + rows && y > 0)
			wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, --y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, y, 0));
		assertEquals(start + rows, wheel.getCurrentItem());
	}

	private void ok() {
		inDialog(R.id.positiveButton).performClick();
		host.step();
	}

	/** Clicks the popup item (queue or More menu) with the given label. */
	private void menu(int label) {
		// Matches items by title text and skips children with no R.id.title; the error names the
		// missing label.
		ViewGroup items = bv.moreMenu.getContentView().findViewById(R.id.tracks);
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView t = items.getChildAt(i).findViewById(R.id.title);
			if (t != null && t.getText().toString().equals(activity.getString(label))) {
				items.getChildAt(i).performClick();
				host.step();
				return;
			}
		}
		throw new AssertionError("no menu item " + activity.getString(label));
	}

	/**
	 * For example, a build on site 30 followed by an upgrade of site 1 renders as "3,1,gid,30
	 * 1,4,1,1"; the trailing space is trimmed.
	 */
	private String queue() {
		StringBuilder b = new StringBuilder();
		for (CustBuildCmd c : v.custBuildCmdHandler.commands)
			b.append(c.cmdType).append(',').append(c.level).append(',').append(c.gid).append(',').append(c.bid).append(' ');
		return b.toString().trim();
	}

	private boolean contract(int site, int gid, int level) {
		// Reads the contracts under the world's lock, the same lock the tests hold when they
		// change world values.
		synchronized (world) {
			for (GameWorld.Job c : w.contracts)
				if (c.what == site && c.gid == gid && c.count == level)
					return true;
		}
		return false;
	}

	private void waitContract(int site, int gid, int level) {
		// The account's log list is the failure message, so a timeout shows what the client
		// attempted.
		assertTrue(ai.getLogList().toString(), runUntil(() -> contract(site, gid, level), 120000));
	}

	@Test
	public void buildUpgradeAndDemolishOneSite() {
		open();
		// In each dialog, the queued bid is the grid row plus one: row 29 becomes bid 30, row 0
		// becomes 1, and row 22 becomes 23 in the expected queue string.
		int[] ids = v.getBuildableIds();
		clickRow(activity.findViewById(R.id.GridView_Site), 29);
		drag((WheelView) ((ViewGroup) inDialog(R.id.content)).getChildAt(0), 2);
		ok();
		clickRow(activity.findViewById(R.id.GridView_Site), 0);
		drag(inDialog(R.id.WheelView_New_Building), 1);
		ok();
		clickRow(activity.findViewById(R.id.GridView_Site), 22);
		inDialog(R.id.RadioButton_Demolish).performClick();
		drag(inDialog(R.id.WheelView_New_Building), 2);
		ok();
		assertEquals("3,1," + ids[2] + ",30 1,4,1,1 2,2,19,23", queue());
		ListView rows = activity.findViewById(R.id.ListView_BuildCmd);
		// The rows are drawn asynchronously, so the test waits for three before reading their type
		// labels.
		assertTrue(runUntil(() -> rows.getChildCount() == 3, 9000));
		assertEquals(">" + activity.getString(R.string.build),
				((TextView) rows.getChildAt(0).findViewById(R.id.TextView_BuildType)).getText().toString());
		assertEquals(">" + activity.getString(R.string.upgrade),
				((TextView) rows.getChildAt(1).findViewById(R.id.TextView_BuildType)).getText().toString());
		waitContract(30, ids[2], 1);
		waitContract(1, 1, 3);
		// The demolish is checked through the world's single demolish record: site 23, count 2, as
		// queued.
		assertTrue(runUntil(() -> w.demolish != null, 60000));
		assertEquals(23, w.demolish.what);
		assertEquals(2, w.demolish.count);
		assertTrue(runUntil(() -> v.custBuildCmdHandler.building_demolish != null, 30000));
	}

	@Test
	public void autoBuildFieldsByEachStrategy() {
		// Alpha gets level 5 on field 0, 3000 of each of the first three resources and 200 crop,
		// so each strategy has a distinct field to pick.
		GameWorld.Village a = world.village(101);
		a.level[0] = 5;
		a.res[3] = 200;
		for (int r = 0; r < 3; r++)
			a.res[r] = 3000;
		open();
		// strategy and resource buttons, wheel rows past level 1, and the field each picks in Alpha: the lowest
		// (wood 17), clay's low production (16), the crop least in stock (9), the crop field leaving least (8)
		int[][] cases = {{R.id.RadioButton_BasedLevel, R.id.RadioButton_Exclude_Crop, 0, 17},
				{R.id.RadioButton_BasedProduct, R.id.RadioButton_AllRes, 1, 16},
				{R.id.RadioButton_BasedRes_LowLevel, R.id.RadioButton_AllRes, 1, 9},
				{R.id.RadioButton_BasedRes_HighLevel, R.id.RadioButton_Only_Crop, 1, 8}};
		String q = "";
		for (int i = 0; i < 4; i++) {
			activity.findViewById(R.id.LinearLayout_AutoBuild_Dorf1).performClick();
			inDialog(cases[i][0]).performClick();
			inDialog(cases[i][1]).performClick();
			if (cases[i][2] > 0)
				drag(inDialog(R.id.WheelView_New_Building), cases[i][2]);
			inDialog(R.id.positiveButton).performClick();
			// Each confirm appends cmdType 4+i, level wheel rows plus one, the strategy's gid and
			// bid -1. For example, i = 1 appends "5,2,60,-1".
			q += (4 + i) + "," + (cases[i][2] + 1) + "," + (i == 0 ? 61 : i == 3 ? 62 : 60) + ",-1 ";
			assertEquals(q.trim(), queue());
			// Commands are appended in order, so command i is the one this case just added.
			assertEquals(cases[i][3], v.chooseBuildSite(v.custBuildCmdHandler.commands.get(i)));
		}
		// while the fields are not known no site is picked, and a reused row shows nothing of its last command
		ListView list = rows(4);
		SiteInfo field = v.siteInfo[0];
		// The real field info is put back before the assertion runs, so the later wait for the
		// world contract sees normal site data.
		v.siteInfo[0] = new SiteInfo(1);
		View row = list.getAdapter().getView(1, list.getChildAt(0), list);
		v.siteInfo[0] = field;
		assertEquals("", ((TextView) row.findViewById(R.id.TextView_BuildType)).getText().toString());
		// Site 17 level 1 is the pick of the first strategy, so the world receives the queue's
		// head.
		waitContract(17, 1, 1);
	}

	@Test
	public void autoBuildWithPrerequisites() {
		open();
		click(R.id.LinearLayout_AutoBuild_Dorf2);
		// Five wheel rows on lands on a building that needs two prerequisites, which the
		// dependency list shows with its level steps.
		drag(inDialog(R.id.WheelView_New_Building), 5);
		ListView deps = inDialog(R.id.ListView_Depends);
		String[] names = ai.getStringCache().buildingNames;
		assertEquals(2, deps.getAdapter().getCount());
		assertEquals(names[15] + " 10 -> 15", deps.getAdapter().getItem(0));
		assertEquals(names[13] + " 0 -> 1", deps.getAdapter().getItem(1));
		ok();
		// Confirming queues both listed prerequisites, in the order the dialog showed them, rather
		// than the chosen building itself.
		assertEquals("1,15,16,39 3,1,14,19", queue());
		waitContract(39, 16, 11);
	}

	@Test
	public void resourceBonusBuildings() {
		// Alpha's field 1 is raised to level 5 before login, so the bonus building ticked in
		// checkBox4 can be offered.
		world.village(101).level[1] = 5;
		open();
		click(R.id.LinearLayout_AutoBuildResBonus);
		inDialog(R.id.checkBox4).performClick();
		ok();
		String[] names = ai.getStringCache().buildingNames;
		TextView list = activity.findViewById(R.id.TextView_ResBonusList);
		assertTrue(runUntil(() -> list.getText().toString().endsWith(names[7] + "|" + names[8]), 9000));
		waitContract(38, 8, 1);
		// The bonus queues a build of gid 8 on site 38 and then its upgrade to 5; only the build
		// has been carried out here, so both are still queued.
		assertEquals("3,1,8,38 1,5,8,38", queue());
	}

	private ListView rows(int n) {
		// Waits until exactly n child views are drawn, which is how tests know a queue change has
		// reached the list.
		ListView rows = activity.findViewById(R.id.ListView_BuildCmd);
		assertTrue(runUntil(() -> rows.getChildCount() == n, 9000));
		return rows;
	}

	private String labels() {
		// Joins every titled item with ";" so a test compares the whole menu at once.
		ViewGroup items = bv.moreMenu.getContentView().findViewById(R.id.tracks);
		String s = "";
		for (int i = 0; i < items.getChildCount(); i++) {
			TextView t = items.getChildAt(i).findViewById(R.id.title);
			s += t == null ? "" : t.getText() + ";";
		}
		return s;
	}

	private void queueUp(int[]... cmds) {
		for (int[] c : cmds)
			v.custBuildCmdHandler.insertCommand(new CustBuildCmd(c[0], c[1], c[2], c[3]), -1);
		ViewUpdateManager.addFlag(101, v.getVillageId());
	}

	@Test
	public void editTheQueue() {
		poor();
		open();
		// Order starts A(12,20) B(4,23) C(2,27) D(build 19) E(3,19). Row 2 up gives A C B D E, row
		// 0 down gives C A B D E, and deleting row 1 drops A, which leaves the asserted string.
		queueUp(new int[] {1, 12, 10, 20}, new int[] {1, 4, 19, 23}, new int[] {1, 2, 20, 27},
				new int[] {3, 1, 18, 19}, new int[] {1, 3, 18, 19});
		clickRow(rows(5), 2);
		menu(R.string.move_up);
		clickRow(rows(5), 0);
		menu(R.string.move_down);
		clickRow(rows(5), 1);
		menu(R.string.delete);
		assertEquals("1,2,20,27 1,4,19,23 3,1,18,19 1,3,18,19", queue());
		// Dropping A, the upgrade of bid 20 to 12, leaves site index 19's planned upgrade level at
		// 10.
		assertEquals(10, v.siteInfo[19].getUpgradeLevel());
		// a build may not be deleted or moved below its own upgrade, nor the upgrade moved above it
		clickRow(rows(4), 2);
		assertEquals(activity.getString(R.string.move_up) + ";", labels());
		clickRow(rows(4), 3);
		assertEquals(activity.getString(R.string.delete) + ";", labels());
		bv.moreMenu.dismiss();
		bv.moreMenu.show();
		assertEquals(activity.getString(R.string.delete) + ";", labels());
	}

	@Test
	public void clearTheQueue() {
		poor();
		open();
		queueUp(new int[] {1, 12, 10, 20}, new int[] {1, 4, 19, 23});
		rows(2);
		click(R.id.LinearLayout_More);
		menu(R.string.clear_all);
		assertEquals("", queue());
		// Clearing every command leaves site index 19's planned upgrade level at 10, the same as
		// deleting its one upgrade does.
		assertEquals(10, v.siteInfo[19].getUpgradeLevel());
		rows(0);
	}

	@Test
	public void exportAndImportTheQueue() throws Exception {
		poor();
		// Alpha's site 37 holds gid 21 at level 1, so one imported command finds its site taken.
		world.village(101).gid[37] = 21;
		world.village(101).level[37] = 1;
		open();
		// The plan is built in Beta, then stored under "plan.build" and read back as JSON to count
		// five commands before Alpha imports it.
		develop(1);
		queueUp(new int[] {1, 3, 15, 26}, new int[] {3, 1, 18, 21}, new int[] {1, 3, 18, 21}, new int[] {3, 1, 14, 33},
				new int[] {3, 1, 23, 38});
		click(R.id.LinearLayout_More);
		menu(R.string.Export);
		EditText name = inDialog(R.id.EditText_Result);
		// The field gets focus before the text is set, as a user typing would give it.
		name.requestFocus();
		name.setText("plan");
		ok();
		assertEquals(5, AppUtils.createGson().fromJson(AppUtils.readStoredValue("plan.build"),
				CustBuildCmdHandler.class).commands.size());
		develop(0);
		click(R.id.LinearLayout_More);
		menu(R.string.Import);
		ok();
		// Alpha's own main building; the embassy moves off the granary's site to the first free one, its
		// upgrade follows it; the tournament square keeps its free site; the cranny moves off the workshop's
		// last site
		assertEquals("1,3,15,26 3,1,18,19 1,3,18,19 3,1,14,33 3,1,23,30", queue());
	}

	@Test
	public void refreshFillsTheVillageFromTheWorld() {
		open();
		// Changed under the world's lock, the same one contract holds while reading.
		synchronized (world) {
			w.level[2] = 4;
			w.level[26] = 3;
			w.res[0] = 1234;
		}
		click(R.id.TextView_Refresh);
		assertTrue(runUntil(() -> v.siteInfo[2].getLevel() == 4 && v.siteInfo[26].getLevel() == 3, 60000));
		// Storage is compared within 5 of the world value set above.
		assertEquals(1234, v.resInfo.storage.l1, 5);
		AdapterView<?> grid = activity.findViewById(R.id.GridView_Site);
		assertTrue(runUntil(() -> "4".equals(((TextView) grid.getChildAt(2).findViewById(R.id.TextView_Level))
				.getText().toString()), 9000));
	}

	@Test
	public void backgroundRunCarriesOutTheQueue() {
		// A world speed of 20 shortens the build times.
		world.speed = 20;
		open();
		queueUp(new int[] {1, 3, 1, 3}, new int[] {1, 11, 10, 20});
		// Romans build the warehouse while the field is still going up
		waitContract(20, 10, 11);
		// The warehouse contract arrives while field index 2 is still below 3, showing both
		// commands run at the same time.
		assertTrue(w.level[2] < 3);
		// Passes when the background run has emptied the queue and the client sees both target
		// levels.
		assertTrue(ai.getLogList().toString(), runUntil(() -> queue().isEmpty() && v.siteInfo[2].getLevel() == 3
				&& v.siteInfo[19].getLevel() == 11, 300000));
		assertEquals(3, w.level[2]);
	}

	@Test
	public void expandStorageWhenFull() {
		// Wood at 10800 fills Alpha's storage, so detection has something to react to.
		world.village(101).res[0] = 10800;
		open();
		((android.support.v4.view.ViewPager) activity.findViewById(R.id.vPager)).setCurrentItem(2);
		assertTrue(runUntil(() -> activity.findViewById(R.id.CheckBox_Storage_Detect) != null, 9000));
		click(R.id.CheckBox_Storage_Detect);
		waitContract(20, 10, 11);
		// Detection queued one upgrade of site 20 (gid 10) to 11, and the world carried it out.
		assertEquals("1,11,10,20", queue());
	}
}

/*
 * Drives SearchActivity's general, custom and map pages by tapping their rows and filling the
 * dialogs those taps open. open logs in and starts the activity on a given page; it also sets the
 * account field that the other helpers read, so every test calls it first. confirm fills fields
 * given as id and text pairs and presses the dialog's positive button. search adds a wait until
 * the first village's CustUICmdHandler queue is empty and a condition from the caller holds.
 * Results are read back from AccountInfo's found lists, the list adapters, a drawn canvas,
 * SearchFilterResultActivity, the world's farm lists and the map database that XWorldDao reads.
 */
package com.taldavik.tb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.command_ui.CustAttackCmd;
import com.taldavik.tb.command_ui.CustUICmdHandler;
import com.taldavik.tb.dao.XWorldDao;
import com.taldavik.tb.data.JsonSearchConvertItem;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountInfo;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The map searches of SearchActivity (general, custom and map tabs) and the map database, on the stand-in world. */
public class SearchTest extends GameHarness {
	private AccountInfo account;

	private SearchActivity open(int page) {
		account = login(addAccount("secret"));
		host.app.startActivity(new Intent(host.app, SearchActivity.class).putExtra("tag.page", page)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		return (SearchActivity) host.topActivity();
	}

	private void click(View root, int id) {
		root.findViewById(id).performClick();
		host.step();
	}

	/** Fills the latest dialog's fields (id, text pairs) and presses its positive button. */
	private Dialog confirm(Object... fields) {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fields alternate an Integer view id and its String text; an odd length or a wrong type
		// ends in an exception.
		for (int i = 0; i < fields.length; i += 2)
			((EditText) d.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		// The positive button is looked up in the dialog's own decor view, not in the activity.
		click(d.getWindow().getDecorView(), R.id.positiveButton);
		return d;
	}

	private void assertToast(int id) {
		assertEquals(host.app.getString(id), ShadowToast.getTextOfLatestToast());
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private CustUICmdHandler handler() {
		// Searches are queued on the first village's handler, so an empty queue means the search
		// has ended.
		return account.getAccountData().villages.get(0).custUICmdHandler;
	}

	/** Starts a search from the dialog the click opened; runs until it has ended and its result shows. */
	private void search(BooleanSupplier shown, Object... fields) {
		// A valid entry closes the dialog; an invalid one leaves it showing with a toast.
		assertFalse(confirm(fields).isShowing());
		assertTrue(runUntil(() -> handler().commands.isEmpty() && shown.getAsBoolean(), 120000));
	}

	@Test
	public void cropSearchFindsCropFieldsNearCropOases() {
		SearchActivity a = open(0);
		click(a.generalPage, R.id.LinearLayout_CropSearch);
		// A width of 0 is refused with Search_Prompt1 and an X of 401 with Search_Prompt4; the
		// dialog stays open and nothing is queued, so the same dialog is filled again.
		confirm(R.id.EditText_AreaWidth, "0", R.id.EditText_AreaHeight, "20");
		assertToast(R.string.Search_Prompt1);
		confirm(R.id.EditText_CoordinateX, "401", R.id.EditText_AreaWidth, "20");
		assertToast(R.string.Search_Prompt4);
		assertTrue(handler().commands.isEmpty());
		// Both crop field types are searched, so results with map index 1 and with 6 are expected.
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.RadioButton_Both);
		ListView list = (ListView) a.generalPage.findViewById(R.id.ListView_CropSearchResult);
		// The result list counts as shown once its parent is visible and its row count equals the
		// found list.
		search(() -> ((View) list.getParent()).getVisibility() == View.VISIBLE
				&& list.getAdapter().getCount() == account.foundCrops.size(),
				R.id.EditText_CoordinateX, "0", R.id.EditText_CropBonus, "25");
		assertTrue(account.foundCrops.size() > 0);
		long last = -1;
		for (JsonSearchConvertItem c : account.foundCrops) {
			assertTrue(c.dorf1MapIndex == 1 || c.dorf1MapIndex == 6);
			// both crop oases of the area give 25%
			assertTrue(Math.abs(c.y - 6) <= 3 && (Math.abs(c.x - 6) <= 3 || Math.abs(c.x + 4) <= 3));
			// The squared distance from the origin never falls between results, so the nearest
			// crop field comes first.
			assertTrue(c.x * c.x + c.y * c.y >= last);
			last = c.x * c.x + c.y * c.y;
		}
		JsonSearchConvertItem first = account.foundCrops.get(0);
		View row = list.getAdapter().getView(0, null, list);
		// Map index 1 is shown as 9 crop fields and index 6 as 15.
		assertEquals((first.dorf1MapIndex == 1 ? 9 : 15) + " crop fields", text(row, R.id.TextView_Type));
		// resBonus[3] is the crop bonus the row shows, 25 here.
		assertEquals(first.resBonus[3] + "%", text(row, R.id.TextView_CropBonus));
		// the map tab: its background, each tile read, then each crop field found, then the centre in black
		View map = a.mapPage;
		map.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		// A 200 x 200 layout over the 20 x 20 area gives cells of 10 pixels.
		map.layout(0, 0, 200, 200);
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		map.draw(canvas);
		ShadowCanvas c = Shadow.extract(canvas);
		// One background rect, one per tile of the 20 x 20 area (400), one per crop field found
		// and one for the centre.
		assertEquals(1 + 400 + account.foundCrops.size() + 1, c.getRectPaintHistoryCount());
		// Rect 401 comes right after the background (0) and the 400 tiles (1 to 400), so it is the
		// first crop field, drawn in gold.
		assertEquals(0xFFFFD700, c.getDrawnRect(401).paint.getColor());
		// column 10, row 10 of 10-pixel cells
		assertEquals(100, (int) c.getLastDrawnRect().left);
		assertEquals(100, (int) c.getLastDrawnRect().top);
		assertEquals(0xFF000000, c.getLastDrawnRect().paint.getColor());
	}

	@Test
	public void animalSearchPutsElephantOasesFirst() {
		SearchActivity a = open(0);
		click(a.generalPage, R.id.LinearLayout_ElephantSearch);
		ListView list = (ListView) a.generalPage.findViewById(R.id.ListView_ElephantSearchResult);
		// The area starts at (1, 6) and is 14 wide and 6 high; two oases in it hold animals.
		search(() -> list.getAdapter().getCount() == 2, R.id.EditText_CoordinateX, "1", R.id.EditText_CoordinateY,
				"6", R.id.EditText_AreaWidth, "14", R.id.EditText_AreaHeight, "6");
		assertEquals(2, account.foundElephants.size());
		// The oasis at x 6, with 2 animals at index 9 and 12 at index 6, is listed before the one
		// at x -4.
		JsonSearchConvertItem first = account.foundElephants.get(0);
		assertEquals(6, first.x);
		assertEquals(2, first.animals[9]);
		assertEquals(12, first.animals[6]);
		assertEquals(-4, account.foundElephants.get(1).x);
		// The summary ends with the ten animal counts in index order, 12 at index 6 and 2 at index
		// 9.
		assertTrue(text(list.getAdapter().getView(0, null, list), R.id.TextView_Summary).endsWith(" 0 0 0 0 0 0 12 0 0 2"));
	}

	@Test
	public void aRunningSearchRefusesAnotherAndStopsOnASecondClick() {
		SearchActivity a = open(0);
		click(a.generalPage, R.id.LinearLayout_CropSearch);
		// A 400 x 400 area is large enough that the search is still running while the next steps
		// happen.
		assertFalse(confirm(R.id.EditText_AreaWidth, "400", R.id.EditText_AreaHeight, "400").isShowing());
		final TextView label = (TextView) a.generalPage.findViewById(R.id.TextView_CropSearch);
		assertTrue(runUntil(() -> label.getText().toString().startsWith(a.getString(R.string.StopSearch)), 10000));
		ShadowToast.reset();
		// While a search runs, starting another is refused with Search_Prompt2.
		click(a.generalPage, R.id.LinearLayout_ElephantSearch);
		assertToast(R.string.Search_Prompt2);
		// A second tap on the running search's row stops it; the label goes back to SearchFarm and
		// fewer than all 160000 tiles were read.
		click(a.generalPage, R.id.LinearLayout_CropSearch);
		assertTrue(runUntil(() -> handler().commands.isEmpty(), 60000));
		assertTrue(runUntil(() -> label.getText().toString().equals(a.getString(R.string.SearchFarm)), 10000));
		assertTrue(account.custUISearchCmd.searched < 400 * 400);
	}

	/** A map search of the 10 x 10 area around the village, which enables the data filter. */
	private void mapSearch(SearchActivity a) {
		click(a.customPage, R.id.LinearLayout_CropSearch);
		// customSearchStep 2 marks a finished map search, which the data filter needs.
		search(() -> account.customSearchStep == 2, R.id.EditText_AreaWidth, "10", R.id.EditText_AreaHeight, "10");
	}

	/** The data filter for a population of 20 to 100 over the searched area. */
	private SearchFilterResultActivity filterByPopulation(SearchActivity a, boolean checks) {
		click(a.customPage, R.id.LinearLayout_DataFilter);
		if (checks) {
			// An empty dialog is refused with DataFilter_Prompt, and a minimum of "x" with
			// WrongNumberFormat.
			confirm();
			assertToast(R.string.DataFilter_Prompt);
		}
		click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.CheckBox_Population);
		if (checks) {
			confirm(R.id.EditText_Population_Min, "x");
			assertToast(R.string.WrongNumberFormat);
		}
		// A valid range closes the dialog and opens the filter's result screen.
		assertFalse(confirm(R.id.EditText_Population_Min, "20", R.id.EditText_Population_Max, "100").isShowing());
		return (SearchFilterResultActivity) host.topActivity();
	}

	@Test
	public void mapSearchAndDataFilterListTheVillagesInRange() {
		SearchActivity a = open(1);
		click(a.customPage, R.id.LinearLayout_DataFilter);
		// Before any map search the data filter is refused with DataFilter_Prompt2.
		assertToast(R.string.DataFilter_Prompt2);
		// a search stopped while its block is under way leaves the filter off
		click(a.customPage, R.id.LinearLayout_CropSearch);
		assertFalse(confirm(R.id.EditText_AreaWidth, "300", R.id.EditText_AreaHeight, "300").isShowing());
		// Step 1 means the 300 x 300 search is under way.
		assertTrue(runUntil(() -> account.customSearchStep == 1, 10000));
		a.customPage.findViewById(R.id.LinearLayout_CropSearch).performClick();
		// flag 17 of the block's reply
		a.customPage.refreshView();
		assertTrue(runUntil(() -> handler().commands.isEmpty(), 60000));
		host.step();
		// The stopped search resets the step to 0, so the filter is still refused.
		assertEquals(0, account.customSearchStep);
		click(a.customPage, R.id.LinearLayout_DataFilter);
		assertToast(R.string.DataFilter_Prompt2);
		mapSearch(a);
		ListView list = (ListView) a.customPage.findViewById(R.id.ListView_CropSearchResult);
		// The 10 x 10 area gives one row per tile, 100 in all.
		assertEquals(100, list.getAdapter().getCount());
		for (int i = 0; i < 100; i++)
			list.getAdapter().getView(i, null, list);
		SearchFilterResultActivity r = filterByPopulation(a, true);
		List<String> want = new ArrayList<String>();
		for (GameWorld.Village v : world.villages)
			if (Math.abs(v.x + 0.5) < 5 && Math.abs(v.y + 0.5) < 5 && v.population() >= 20 && v.population() <= 100)
				want.add(v.name);
		List<String> got = new ArrayList<String>();
		for (JsonSearchConvertItem item : r.items)
			got.add(item.villageName);
		assertEquals(want.size(), got.size());
		assertTrue(got.containsAll(want));
		// No row is chosen yet, so the counter reads 0 out of the result count.
		assertEquals("0/" + want.size(), text(r.getWindow().getDecorView(), R.id.TextView_Number));
	}

	@Test
	public void filteredResultsGoIntoAttackAndFarmLists() {
		SearchActivity a = open(1);
		mapSearch(a);
		SearchFilterResultActivity r = filterByPopulation(a, false);
		// Exporting with no row chosen is refused with Export_Farmlist_Prompt1.
		click(r.getWindow().getDecorView(), R.id.LinearLayout_Export_ToAttackList);
		assertToast(R.string.Export_Farmlist_Prompt1);
		click(r.getWindow().getDecorView(), R.id.CheckBox_SelectAll);
		click(r.getWindow().getDecorView(), R.id.LinearLayout_Export_ToAttackList);
		// With all rows chosen, the export queues one attack command per result in list order and
		// finishes the screen.
		confirm(R.id.EditText_1, "5");
		assertTrue(r.isFinishing());
		List<CustAttackCmd> attacks = account.getAccountData().villages.get(0).custAttackCmdHandler.commands;
		assertEquals(r.items.length, attacks.size());
		assertEquals(r.items[0].x, attacks.get(0).target_x);
		r = filterByPopulation(a, false);
		((ListView) r.findViewById(R.id.ListView_Result)).performItemClick(null, 1, 1);
		click(r.getWindow().getDecorView(), R.id.LinearLayout_Export_ToFarmList);
		confirm(R.id.EditText_1, "5", R.id.EditText_Result, "Found");
		assertTrue(runUntil(() -> world.farmLists.size() == 2 && world.farmLists.get(1).slots.size() == 1, 60000));
		assertEquals("Found", world.farmLists.get(1).name);
		assertEquals(r.items[1].x, world.farmLists.get(1).slots.get(0)[1]);
	}

	@Test
	public void theAlarmLoadsTheMapDatabase() {
		Account acc = addAccount("secret");
		host.run(500);
		// TravianService's alarm is due after 90 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91));
		host.step();
		// The load counts as done once the first map update entry has a date above zero.
		assertTrue(runUntil(() -> !info.allAccount.mapUpdateInfos.isEmpty()
				&& info.allAccount.mapUpdateInfos.get(0).date.getTime() > 0, 60000));
		// Each world village is read back from the map database by its kid, with name, player,
		// population and x.
		XWorldDao dao = new XWorldDao(acc.server);
		for (GameWorld.Village v : world.villages) {
			JsonSearchConvertItem row = dao.findByVillageId(v.kid());
			assertEquals(v.name, row.villageName);
			assertEquals(v.player, row.player);
			assertEquals(v.population(), row.population);
			assertEquals(v.x, row.x);
		}
		// A coordinate with no village returns null.
		assertNull(dao.findByVillageId(GameWorld.kid(100, 100)));
	}
}

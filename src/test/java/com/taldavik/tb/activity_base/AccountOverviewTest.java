/*
 * Checks MainActivity's overview pages, the title bar of the screens that extend
 * TitleHandleActivity, and AllVillageActivity against values the world serves. Each test first
 * calls loggedIn, which sets the ai field and waits until both the profile and the inventory
 * refresh dates are set, so the screens open on data already read. open starts an activity and
 * returns whatever is on top after one host step. Each test then changes values in the world and
 * expects a Refresh tap to bring them to the screen.
 */
package com.taldavik.tb.activity_base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.AllAttacksActivity;
import com.taldavik.tb.activity.AllVillageActivity;
import com.taldavik.tb.activity.DevelopActivity;
import com.taldavik.tb.activity.MainActivity;
import com.taldavik.tb.activity.MilitaryActivity;
import com.taldavik.tb.activity.SearchActivity;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-13: the account overview, the title bar's village switcher and log, the all-villages screen. */
public class AccountOverviewTest extends GameHarness {
	private AccountInfo ai;

	/** Logs in and runs until the profile and hero pages are read, as the account does after its login. */
	private void loggedIn() {
		ai = login(addAccount("secret"));
		final AccountData ad = ai.getAccountData();
		assertTrue(runUntil(() -> ad.inventoryRefreshDate.getTime() > 0 && ad.accountRefreshDate.getTime() > 0, 120000));
	}

	private Activity open(Class<? extends Activity> type) {
		host.app.startActivity(new Intent(host.app, type).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		return host.topActivity();
	}

	/** A view's text on the pages (the title bar, found first, holds some of the same ids). */
	private static String text(Activity a, int id) {
		return text(a.findViewById(R.id.vPager), id);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void overviewShowsProfileHeroAndItemsAndRefreshesThem() {
		loggedIn();
		final Activity main = open(MainActivity.class);
		// These values come from the first profile read.
		assertEquals(": 3", text(main, R.id.TextView_Rank));
		assertEquals(": Romans", text(main, R.id.TextView_Tribe));
		assertEquals(": Alpha", text(main, R.id.TextView_Capital));
		assertEquals("2", text(main, R.id.TextView_Village));
		assertEquals(": At home", text(main, R.id.TextView_State));

		// The world now serves rank 7, experience 900 and one more item; the Refresh tap must
		// bring rank 7 to the page.
		world.rank = 7;
		world.hero.experience = 900;
		world.hero.items.add(new Object[] {1004, 2, 1, "Sword", "bag"});
		main.findViewById(R.id.TextView_Refresh).performClick();
		assertTrue(runUntil(() -> text(main, R.id.TextView_Rank).equals(": 7"), 120000));

		// Each row: the view tapped on the first page, the activity class it must open, and the
		// ViewPager page that screen must show, or -1 where no page is checked.
		Object[][] rows = {{R.id.LinearLayout_Village, AllVillageActivity.class, -1},
				{R.id.LinearLayout_CropSearch, SearchActivity.class, -1}, {R.id.LinearLayout_Building, DevelopActivity.class, 0},
				{R.id.LinearLayout_Market, DevelopActivity.class, 1}, {R.id.LinearLayout_General, DevelopActivity.class, 2},
				{R.id.LinearLayout_Troop, MilitaryActivity.class, 0}, {R.id.LinearLayout_FarmList, MilitaryActivity.class, 1},
				{R.id.LinearLayout_Attack, MilitaryActivity.class, 2},
				{R.id.LinearLayout_Incoming_Attack, AllAttacksActivity.class, -1}};
		for (Object[] row : rows) {
			main.findViewById(R.id.vPager).findViewById((Integer) row[0]).performClick();
			host.step();
			Activity top = host.topActivity();
			assertEquals(row[1], top.getClass());
			if ((Integer) row[2] >= 0)
				assertEquals(row[2], ((ViewPager) top.findViewById(R.id.vPager)).getCurrentItem());
			// Finishing the opened screen returns to the overview before the next row is tapped.
			top.finish();
			host.step();
		}

		final ViewPager pager = (ViewPager) main.findViewById(R.id.vPager);
		pager.setCurrentItem(1);
		host.step();
		// The hero page still shows the experience read before, 520, until it is refreshed.
		assertEquals(": 520", text(main, R.id.TextView_Experience));
		main.findViewById(R.id.TextView_Refresh).performClick();
		assertTrue(runUntil(() -> text(main, R.id.TextView_Experience).equals(": 900"), 120000));
		pager.setCurrentItem(2);
		host.step();
		ListView items = (ListView) main.findViewById(R.id.ListView_Item);
		// The item page lists four items; row 0 shows no equip text and row 2 shows Equipped.
		assertEquals(4, items.getCount());
		assertEquals("", text(items.getAdapter().getView(0, null, items), R.id.TextView_Equip));
		assertEquals("Equipped", text(items.getAdapter().getView(2, null, items), R.id.TextView_Equip));
	}

	@Test
	public void titleBarSwitchesTheVillageAndShowsNewLogLines() {
		loggedIn();
		final TitleHandleActivity dev = (TitleHandleActivity) open(DevelopActivity.class);
		// a second copy of the screen, opened and closed again, leaves this one its updates
		open(DevelopActivity.class).finish();
		host.step();
		View bar = dev.titleBar;
		assertEquals("Alpha(0,0)", text(bar, R.id.TextView_Village));
		bar.findViewById(R.id.LinearLayout_Village).performClick();
		assertTrue(dev.villageDropdown.isShowing());
		ListView rows = (ListView) dev.villageDropdown.getContentView();
		// Dropdown rows read name(x,y); row 1 is the second village.
		assertEquals("Beta(4,-3)", rows.getItemAtPosition(1));
		// Picking it sets curVillageId to 102, closes the dropdown and relabels the bar.
		rows.performItemClick(null, 1, 1);
		assertEquals(102, ai.curVillageId);
		assertFalse(dev.villageDropdown.isShowing());
		assertEquals("Beta(4,-3)", text(bar, R.id.TextView_Village));

		bar.findViewById(R.id.TextView_Log).performClick();
		PopupWindow log = dev.titleBar.getLogView();
		assertTrue(log.isShowing());
		final ListView lines = (ListView) log.getContentView();
		final int n = lines.getCount();
		// The log lists the newest line first, the same as the first entry of getLogList.
		assertEquals(ai.getLogList().get(0), lines.getItemAtPosition(0));
		// With showActionPrompt on, each new log line is also shown as a toast of its text after
		// the first "--".
		ai.getAccountData().showActionPrompt = true;
		bar.findViewById(R.id.TextView_Refresh).performClick();
		assertTrue(runUntil(() -> lines.getCount() > n && lines.getItemAtPosition(0).toString().contains("Beta: reading"), 120000));
		assertTrue(ShadowToast.showedToast(lines.getItemAtPosition(0).toString().split("--", 2)[1]));
		// A second tap on Log closes the popup.
		bar.findViewById(R.id.TextView_Log).performClick();
		assertFalse(log.isShowing());
	}

	@Test
	public void allVillagesListsTheVillagesAndRefreshesThem() {
		loggedIn();
		Activity all = open(AllVillageActivity.class);
		final ListView rows = (ListView) all.findViewById(R.id.listView01);
		assertEquals(2, rows.getCount());
		// Waits until both rows are laid out as child views.
		assertTrue(runUntil(() -> rows.getChildCount() == 2, 30000));
		assertEquals("Beta(4,-3)", text(rows.getChildAt(1), android.R.id.text1));
		// Beta's first resource drops to 100, so after the refresh the number before "/" in its
		// second text falls below 200.
		world.village(102).res[0] = 100;
		all.findViewById(R.id.TextView_Refresh).performClick();
		assertTrue(runUntil(() -> Integer.parseInt(text(rows.getChildAt(1), android.R.id.text2).split("/")[0]) < 200, 120000));
		// Tapping the row with item id 102 opens a screen whose title bar names Beta.
		rows.performItemClick(null, 1, 102);
		host.step();
		assertEquals("Beta(4,-3)", text(((TitleHandleActivity) host.topActivity()).titleBar, R.id.TextView_Village));
	}
}

/*
 * Drives the hero's adventure settings through the real settings screen and checks that the
 * account data and the game world follow each change. The test logs in, waits for the adventure
 * locations, opens MainActivity, taps the adventure row and feeds values through the static click
 * and enter helpers. Those helpers find a preference by its key in the list, open its dialog,
 * press OK and end with host.step, so the work a tap queues has run before the next assertion.
 * IncomingAttackTest and SettingActivityTest reuse both helpers.
 */
package com.taldavik.tb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.AccountInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AdventureTest extends GameHarness {
	/** Jobs 59 and 60: the adventure settings refuse bad values; the hero then leaves on the adventure in range. */
	@Test
	public void heroGoesOnTheAdventureTheSettingsAllow() {
		AccountInfo ai = login(addAccount("secret"));
		final AccountData data = ai.getAccountData();
		// Waits until the location list holds three entries; entry 1 must then match the world's
		// adventure at index 1 in coordinates, difficulty 0 and start URL.
		assertTrue(runUntil(() -> data.location.length == 3, 30000));
		assertEquals(101, data.heroIn);
		GameWorld.Adventure near = world.adventures.get(1);
		assertEquals(near.x, data.location[1].coordinateX);
		assertEquals(near.y, data.location[1].coordinateY);
		assertEquals(0, data.location[1].difficulty);
		assertEquals("/start_adventure.php?id=" + near.id, data.location[1].url);

		host.app.startActivity(new Intent(host.app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		((MainActivity) host.topActivity()).heroView.findViewById(R.id.LinearLayout_Adventure).performClick();
		host.step();
		PreferenceActivity screen = (PreferenceActivity) host.topActivity();
		// "ten" is no number and 101 is out of range for health, so each entry is refused with its
		// own toast.
		enter(host, screen, "key_adventrue_range", "ten");
		assertEquals(screen.getString(R.string.WrongNumberFormat), ShadowToast.getTextOfLatestToast());
		enter(host, screen, "key_adventrue_health", "101");
		assertEquals(screen.getString(R.string.HealthError), ShadowToast.getTextOfLatestToast());
		// Both refused entries leave range and health at 60 and 30, so a rejected value writes
		// nothing to the data.
		assertEquals(60, data.adventrueRange);
		assertEquals(30, data.minimumHealth);
		enter(host, screen, "key_adventrue_health", "50");
		assertEquals(50, data.minimumHealth);
		assertFalse(world.hero.away);
		// Enabling adventures lets the account send the hero, since health 50 is now allowed.
		click(host, screen, "key_adventure_enable");
		assertTrue(data.bAdventure);
		// A return time more than a minute ahead shows the hero has left; the world then keeps two
		// adventures and the near one is gone.
		assertTrue(runUntil(() -> data.heroBackDate.getTime() > System.currentTimeMillis() + 60000, 120000));
		assertTrue(world.hero.away);
		assertEquals(2, world.adventures.size());
		assertFalse(world.adventures.contains(near));
		assertTrue(runUntil(() -> ((TextView) screen.findViewById(R.id.TextView_HeroStatus)).getText().toString()
				.startsWith(screen.getString(R.string.HeroBackTime)), 10000));

		// the refresh time passes: the player's profile is read again
		world.rank = 9;
		// Moving the last refresh to refreshTime plus one second in the past makes the account
		// due, so the next loop reads the profile again and picks up rank 9.
		data.accountRefreshDate.setTime(System.currentTimeMillis() - data.refreshTime - 1000);
		assertTrue(runUntil(() -> data.rank == 9, 60000));
	}

	/** Taps the preference with the given key, as a user does on the settings list. */
	static void click(host.HostLoop host, PreferenceActivity screen, String key) {
		ListView list = screen.getListView();
		// populateItems lays out the rows, so getChildAt(i) is the view for adapter position i.
		shadowOf(list).populateItems();
		int i = 0;
		// The loop has no upper bound, so the key must be on the screen.
		while (!key.equals(((Preference) list.getAdapter().getItem(i)).getKey()))
			i++;
		list.performItemClick(list.getChildAt(i), i, i);
		host.step();
	}

	/** Types text into the preference's dialog and presses OK. */
	static void enter(host.HostLoop host, PreferenceActivity screen, String key, String text) {
		click(host, screen, key);
		// The tap opened the preference's dialog; its text field has the platform id
		// android.R.id.edit.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((android.widget.EditText) dialog.findViewById(android.R.id.edit)).setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.step();
	}
}

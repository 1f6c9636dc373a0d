/*
 * Checks the incoming-attack alert and the screens behind it, with attacks that the world holds on
 * village 102. loginUnderAttack seeds the attacks before logging in, so the first read finds them
 * and AttackAlertPromptActivity comes up. It stores the account and the village in fields that
 * both tests read afterwards. The click helper presses a view on the top activity and steps the
 * host loop, so any activity the press starts is on top when it returns. The first test cycles the
 * alert setting and checks sound, vibration and the prompt for each option. The second reads a
 * village's attacks from its rally point.
 */
package com.taldavik.tb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.VillageData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowVibrator;

public class IncomingAttackTest extends GameHarness {
	private AccountInfo ai;
	private VillageData beta;

	private void loginUnderAttack(int attacks) {
		for (int i = 0; i < attacks; i++)
			world.addIncomingAttack(102, 3600 + i);
		ai = login(addAccount("secret"));
		beta = ai.getAccountData().getVillageById(102);
		assertTrue(runUntil(() -> host.topActivity() instanceof AttackAlertPromptActivity, 60000));
		// The village's attack count must equal the number seeded.
		assertEquals(attacks, beta.attackInfo.attacktimes);
	}

	private void click(int id) {
		host.topActivity().findViewById(id).performClick();
		host.step();
	}

	/** Job 61 and 62: each alert setting, the prompt's buttons that stop the alert, the villages under attack. */
	@Test
	public void alertFollowsTheSettingAndItsButtonsStopIt() {
		loginUnderAttack(1);
		ShadowVibrator vibrator = shadowOf((Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE));
		ShadowSoundPool sound = shadowOf(info.soundPool);
		// With the setting as the login leaves it, the alert vibrates and plays no sound.
		assertTrue(vibrator.isVibrating());
		assertFalse(sound.wasResourcePlayed(R.raw.alert));
		Activity prompt = host.topActivity();
		assertEquals(prompt.getString(R.string.IncomingAttacks, 1),
				((TextView) prompt.findViewById(R.id.TextView_IncomingAttacks)).getText().toString());
		assertTrue(((TextView) prompt.findViewById(R.id.TextView_VillageInfo)).getText().toString().endsWith(":Beta"));
		// Confirm stops the vibration, finishes the prompt and opens the attacks list, which has
		// one row whose item id is the village id.
		click(R.id.Button_Confirm);
		assertFalse(vibrator.isVibrating());
		AllAttacksActivity list = (AllAttacksActivity) host.topActivity();
		assertTrue(prompt.isFinishing());
		ListView villages = (ListView) list.findViewById(R.id.listView01);
		assertEquals(1, villages.getAdapter().getCount());
		assertEquals(102, villages.getAdapter().getItemId(0));

		String[] options = {"SOUND", "VIBRATE_SOUND", "NONE"};
		for (int i = 0; i < options.length; i++) {
			click(R.id.TextView_Setting);
			PreferenceActivity settings = (PreferenceActivity) host.topActivity();
			AdventureTest.click(host, settings, "key_attack_alert");
			// Choosing list position i + 1 in the setting's dialog must store options[i].
			ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, i + 1, i + 1);
			host.step();
			assertEquals(options[i], ai.getAccountData().attack_alert_value);
			settings.finish();
			host.step();
			sound.clearPlayed();
			// Each round adds one attack, so after the refresh the count is n = i + 2: one from
			// the login plus one per round so far.
			world.addIncomingAttack(102, 3600);
			click(R.id.TextView_Refresh);
			final int n = i + 2;
			assertTrue(runUntil(() -> beta.attackInfo.attacktimes == n, 60000));
			host.step();
			// SOUND and VIBRATE_SOUND (i = 0, 1) play the sound, only VIBRATE_SOUND vibrates, and
			// NONE (i = 2) opens no prompt.
			assertEquals(i < 2, sound.wasResourcePlayed(R.raw.alert));
			assertEquals(i == 1, vibrator.isVibrating());
			assertEquals(i < 2, host.topActivity() instanceof AttackAlertPromptActivity);
			if (i < 2) {
				// Cancel closes the prompt, stops the vibration and returns to the same attacks
				// list.
				click(R.id.Button_Cancel);
				assertFalse(vibrator.isVibrating());
			}
			assertTrue(host.topActivity() == list);
			// The village row's attack counter must come to show n.
			assertTrue(runUntil(() -> (n + "").equals(((TextView) villages.getChildAt(0)
					.findViewById(R.id.TextView_Incoming_Attack_Number)).getText().toString()), 10000));
		}
	}

	/** Job 63: the attacks on a village, read from its rally point page by page. */
	@Test
	public void attackDetailsAreReadFromTheRallyPoint() {
		// Twelve attacks span two rally point pages; a request for page 2 is checked below.
		loginUnderAttack(12);
		click(R.id.Button_Confirm);
		ListView villages = (ListView) host.topActivity().findViewById(R.id.listView01);
		shadowOf(villages).performItemClick(0);
		host.step();
		AttackDetailActivity detail = (AttackDetailActivity) host.topActivity();
		assertEquals(View.VISIBLE, detail.findViewById(R.id.TextView_State).getVisibility());
		// The state label shows while the pages are read and turns GONE once the last one is in.
		assertTrue(runUntil(() -> detail.findViewById(R.id.TextView_State).getVisibility() == View.GONE, 60000));
		assertTrue(server.requests.contains("/build.php?newdid=102&gid=16&filter=1&tt=1&page=2"));
		ListView attacks = (ListView) detail.findViewById(R.id.ListView_Attack_Detail);
		assertEquals(12, attacks.getAdapter().getCount());
		shadowOf(attacks).populateItems();
		// The first row names the attack's source village, Northfield.
		assertEquals(detail.getString(R.string.village) + ":Northfield",
				((TextView) attacks.getChildAt(0).findViewById(R.id.TextView_Context)).getText().toString());
		// the attacks are called off: page 1 comes back empty and empties the list
		synchronized (world) {
			world.moves.removeIf(m -> m.type == 7);
		}
		// onPageReady is called directly to read again; page 1 now has no attacks, so the list is
		// emptied.
		detail.onPageReady();
		assertTrue(runUntil(() -> attacks.getAdapter().getCount() == 0, 60000));
		// a village that is not the account's opens no screen
		host.app.startActivity(new Intent(host.app, AttackDetailActivity.class).putExtra("tag.VillageId", 999L)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		assertSame(detail, host.topActivity());
	}
}

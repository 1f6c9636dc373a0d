/*
 * Opens SettingActivity from the title bar of MainActivity and checks that each preference change
 * reaches AccountData, reusing the tap and entry helpers from AdventureTest. The refresh time is
 * checked in both the data, stored in milliseconds, and the preference summary, which is formatted
 * with the minutes.
 */
package com.taldavik.tb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceActivity;

import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.datahandler.AccountData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends GameHarness {
	/** Job 65: the account's settings, opened from the title bar; an empty refresh time is refused. */
	@Test
	public void settingsReachTheAccountData() {
		AccountData data = login(addAccount("secret")).getAccountData();
		host.app.startActivity(new Intent(host.app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		host.topActivity().findViewById(R.id.TextView_Setting).performClick();
		host.step();
		PreferenceActivity screen = (PreferenceActivity) host.topActivity();
		assertTrue(screen instanceof SettingActivity);
		String summary = screen.getString(R.string.refreshtime_summary);
		// The summary is the refreshtime_summary format filled with the minutes, 90 after login.
		assertEquals(String.format(summary, 90), screen.findPreference("key_refreshtime").getSummary());
		// An empty entry is refused, so refreshTime stays 90 × 60000 = 5400000 ms.
		AdventureTest.enter(host, screen, "key_refreshtime", "");
		assertEquals(90 * 60000, data.refreshTime);
		// Entering 5 stores 300000 ms and the summary shows 5.
		AdventureTest.enter(host, screen, "key_refreshtime", "5");
		assertEquals(5 * 60000, data.refreshTime);
		assertEquals(String.format(summary, 5), screen.findPreference("key_refreshtime").getSummary());

		AdventureTest.click(host, screen, "key_show_prompt");
		assertTrue(data.showActionPrompt);
		// Turning the connection off clears canRequestData and shows the third log_formats string
		// as a toast.
		AdventureTest.click(host, screen, "key_connect");
		assertFalse(data.canRequestData);
		assertEquals(screen.getResources().getStringArray(R.array.log_formats)[2], ShadowToast.getTextOfLatestToast());
		AdventureTest.click(host, screen, "key_round_transfer");
		assertFalse(data.roundTransfer);
	}
}

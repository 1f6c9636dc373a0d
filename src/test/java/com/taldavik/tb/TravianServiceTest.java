/*
 * Sends TravianService intents the way an agent or its notification would: replies are
 * gzip-compressed with a CRC32 of the compressed text, and a restore intent is also sent. In the
 * first test the account's timer is stopped and its StepTask is processed by hand, so the account
 * data changes only through the replies the test sends.
 */
package com.taldavik.tb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldavik.tb.action.StepTask;
import com.taldavik.tb.activity.AccountManagerActivity;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountData;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.AccountMgr;
import com.taldavik.wxlib.GzipUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.zip.CRC32;

/** The intents TravianService takes from agents and from its notification. */
public class TravianServiceTest extends GameHarness {
	/**
	 * A villages reply with token t1 and two villages, ids 101 and 102, where 101 is marked
	 * active.
	 */
	private static final String VILLAGES = "{\"ajaxToken\":\"t1\",\"bAccountInfo\":true,\"account\":{\"tribe\":1,"
			+ "\"vi\":[{\"id\":101,\"name\":\"Alpha\",\"active\":true},{\"id\":102,\"name\":\"Beta\"}]}}";

	/** A reply as an agent's ServiceWebView sends it; a checksum off by one as a damaged one. */
	private void reply(Account a, String url, String page, int crcError) throws Exception {
		String html = GzipUtils.compress(page);
		CRC32 crc = new CRC32();
		crc.update(html.getBytes());
		// crcError is added to the true checksum, so 1 fails verification and 0 passes.
		host.app.startService(new Intent(host.app, TravianService.class).putExtra("url", url).putExtra("html", html)
				.putExtra("id", a.id).putExtra("crc", crc.getValue() + crcError));
		host.step();
	}

	@Test
	public void anAgentsReplyReachesTheAccountDataOnlyWithItsChecksum() throws Exception {
		Account a = addAccount("secret");
		AccountInfo ai = a.accountInfo;
		// Logged in through an outside agent, which nothing answers here: this test hands in its
		// replies, and runs the account's task itself.
		ai.login(new AccountMgr.Agent(info.allAccount, 1, "com.taldavik.agent1"));
		ai.workTimer.cancel();
		ai.bLogin = true;
		StepTask task = new StepTask(ai, null, "javascript:villages()", null, null);
		ai.cmdManager.addTask(task);
		task.process();
		AccountData data = ai.getAccountData();

		// A damaged reply is reported in a toast and in the account log, and it adds no villages.
		reply(a, "js", VILLAGES, 1);
		assertEquals(String.format(host.app.getString(R.string.Agent_Verify_Prompt), ai.getAgentName()),
				ShadowToast.getTextOfLatestToast());
		assertTrue(ai.getLogList().get(0).endsWith(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, data.villages.size());

		reply(a, "js", VILLAGES, 0);
		assertEquals("t1", data.ajaxToken);
		assertEquals("Beta", data.getVillageById(102).name);
		assertSame(data.getVillageById(101), data.activeVillageData);
		// The task stays current after the data reply; only the later response:done reply ends it.
		assertSame(task, ai.cmdManager.current());
		task.process();
		reply(a, "js", "response:done", 0);
		assertNull(ai.cmdManager.current());
	}

	@Test
	public void restoreReopensTheAccountList() {
		host.app.startService(new Intent(host.app, TravianService.class).putExtra("Restore", true));
		host.step();
		// The restore intent must leave the account list as the top activity.
		assertTrue(host.topActivity() instanceof AccountManagerActivity);
	}
}

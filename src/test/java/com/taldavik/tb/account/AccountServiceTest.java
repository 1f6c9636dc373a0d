package com.taldavik.tb.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.taldavik.tb.GameHarness;

import org.junit.Test;

/** The agent's AccountService: the account it works for, the pages it loads, its reset. */
public class AccountServiceTest extends GameHarness {
	@Test
	public void aResetDropsThePagesStillQueued() {
		String base = "http://" + serverAddress();
		Intent intent = new Intent().setClassName(host.app, AccountService.class.getName()).putExtra("id", 7);
		for (String url : new String[] {"javascript:void(0)", base + "/dorf2.php", "WebView_Reset", base + "/dorf1.php"})
			host.app.startService(new Intent(intent).putExtra("LoadUrl", url));
		host.step();
		assertEquals(7, AccountManager.getInstance().accountId);
		// A script that never answers holds the queue; the reset lets the next page go.
		assertTrue(runUntil(() -> server.requests.contains("/dorf1.php"), 20000));
		assertFalse(server.requests.contains("/dorf2.php"));
		// scripts that come while a script's page loads each load their page in turn
		for (String page : new String[] {"/dorf2.php", "/build.php?id=39", "/build.php?id=26"})
			AccountManager.getInstance().webView.loadUrl("javascript:location.href='" + base + page + "'");
		assertTrue(runUntil(() -> server.requests.contains("/build.php?id=26"), 20000));
	}
}

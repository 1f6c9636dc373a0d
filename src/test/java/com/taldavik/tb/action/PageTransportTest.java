/*
 * Runs one StepTask end to end against a local JDK HttpServer. The task loads /dorf1.php, and its
 * javascript fills and submits the form; the posted page must then reach the task's PageHandler
 * with its url and body, and the cookie the server set must reach AccountManager. The account is
 * wired by hand, with agent id 0 on the app's own package and a fresh TaskQueue, instead of
 * through the account list.
 */
package com.taldavik.tb.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taldavik.tb.account.AccountManager;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.AccountMgr;
import com.taldavik.tb.datahandler.TravianInfo;

import host.HostLoop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A task's page and its javascript: step travel through the agent's AccountService (ServiceWebView,
 * PageTrackingClient, the local_obj bridge) to TravianService, whose CRC check hands the page to the task.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTransportTest {
	@Test
	public void pagesReachTheTaskThroughTheAgentService() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) throws java.io.IOException {
				String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				// dorf2.php echoes the posted body, and a script in it records in a title whether
				// the local_obj bridge exists; every other path serves the form that posts to
				// dorf2.php.
				String html = x.getRequestURI().getPath().endsWith("/dorf2.php") ? "<p id=\"r\">" + body
						+ "</p><script>document.getElementById('r').title = typeof local_obj.showSource</script>"
						: "<form method=\"post\" action=\"dorf2.php\"><input name=\"q\"><input type=\"submit\" id=\"s1\" "
								+ "name=\"s1\" value=\"ok\"></form>";
				// Every response sets this cookie, which is checked on AccountManager at the end.
				x.getResponseHeaders().add("Set-Cookie", "sid=42; Path=/");
				byte[] b = ("<html><head></head><body>" + html + "</body></html>").getBytes(StandardCharsets.UTF_8);
				x.sendResponseHeaders(200, b.length);
				OutputStream o = x.getResponseBody();
				o.write(b);
				o.close();
			}
		});
		server.start();
		HostLoop loop = new HostLoop();
		try {
			loop.step();
			TravianInfo info = TravianInfo.getInstance();
			Account account = new Account();
			account.id = 7;
			account.server = "127.0.0.1:" + server.getAddress().getPort();
			info.allAccount.addAccount(account);
			final AccountInfo ai = account.accountInfo;
			ai.agent = new AccountMgr.Agent(info.allAccount, 0, "com.taldavik.tb");
			ai.cmdManager = new TaskQueue(ai);
			StepTask task = new StepTask(ai, "/dorf1.php",
					"javascript:document.getElementsByName('q')[0].value='hello world';document.getElementById('s1').click();",
					null, null);
			task.removeStepsOfType(3);
			final String[] got = new String[2];
			task.setCallback(new PageHandler() {
				public void onStart() {
				}

				public void onPage(String url, String page) {
					got[0] = url;
					got[1] = page;
				}
			});
			ai.cmdManager.addTask(task);
			// This loop drives the task, because nothing else calls process() here; got[1] is set
			// only by onPage.
			assertTrue(loop.runUntil(() -> {
				if (ai.cmdManager.current() != null)
					ai.cmdManager.current().process();
				return got[1] != null;
			}, 30000));
			assertEquals(account.getServerUrl() + "/dorf2.php", got[0]);
			// The title reads function, so local_obj.showSource existed when the script ran, and
			// the body echoes q=hello+world&s1=ok with its ampersand escaped.
			assertEquals("<head><head></head><body><p id=\"r\" title=\"function\">q=hello+world&amp;s1=ok</p>"
					+ "<script>document.getElementById('r').title = typeof local_obj.showSource</script></body></head>", got[1]);
			assertEquals("sid=42", AccountManager.getInstance().cookie);
		} finally {
			loop.close();
			server.stop(0);
		}
	}
}

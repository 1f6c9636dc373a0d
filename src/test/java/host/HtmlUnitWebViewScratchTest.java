package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class HtmlUnitWebViewScratchTest {
	final List<String> events = new ArrayList<String>();

	public class Bridge {
		@JavascriptInterface
		public void report(String s) {
			events.add("report " + s);
		}
	}

	@Test
	public void loadsRunsScriptsAndSubmits() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange x) {
				try {
					String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
					String html = x.getRequestURI().getPath().equals("/next")
							? "<html><body><p id='r'>" + body + "|" + x.getRequestHeaders().getFirst("Cookie") + "</p></body></html>"
							: "<html><body><form method='post' action='/next'><input id='q' name='q' value='hello'>"
									+ "<input type='submit' id='s1' name='s1' value='go'></form>"
									+ "<script>console.log('bridge ' + typeof window.bridge.report);</script></body></html>";
					x.getResponseHeaders().add("Set-Cookie", "sid=7; Path=/");
					byte[] b = html.getBytes(StandardCharsets.UTF_8);
					x.sendResponseHeaders(200, b.length);
					OutputStream o = x.getResponseBody();
					o.write(b);
					o.close();
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		try {
			WebView wv = new WebView(RuntimeEnvironment.getApplication());
			wv.getSettings().setJavaScriptEnabled(true);
			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					events.add("started " + url);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					events.add("finished " + url);
				}
			});
			wv.setWebChromeClient(new WebChromeClient() {
				@Override
				public boolean onConsoleMessage(ConsoleMessage cm) {
					events.add("console " + cm.message());
					return true;
				}
			});
			wv.addJavascriptInterface(new Bridge(), "bridge");
			wv.loadUrl(base + "/");
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			wv.loadUrl("javascript:bridge.report(document.getElementById('q').value%20+%20'%21')");
			wv.loadUrl("javascript:document.getElementById('q').value='x y';document.getElementById('s1').click();void 0");
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			wv.loadUrl("javascript:bridge.report(document.getElementById('r').textContent)");
			assertEquals("[console bridge function, started " + base + "/, finished " + base + "/, report hello!, started "
					+ base + "/next, finished " + base + "/next, report q=x+y&s1=go|sid=7]", events.toString());
			assertTrue(CookieManager.getInstance().getCookie(base + "/next").contains("sid=7"));
		} finally {
			server.stop(0);
		}
	}
}

/*
 * Stand-in for the WebView's browser engine under Robolectric (which loads nothing and runs no script): a shadow
 * of android.webkit.WebView that hands the work to HtmlUnit. Registered for every test by the shadows= line in
 * src/test/resources/robolectric.properties. An http(s) loadUrl fetches the page; every top-level page (also one
 * reached by a form submit or a script) fires the WebViewClient's onPageStarted and onPageFinished on the main
 * looper; a javascript: URL runs in the current page; each addJavascriptInterface object is window.<name> in every
 * page, before the page's own scripts; console messages and script errors go to WebChromeClient.onConsoleMessage;
 * cookies live in android.webkit.CookieManager (what it no longer holds, the pages no longer send).
 */
package host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.htmlunit.BrowserVersion;
import org.htmlunit.CookieManager;
import org.htmlunit.Page;
import org.htmlunit.StringWebResponse;
import org.htmlunit.WebClient;
import org.htmlunit.WebConsole;
import org.htmlunit.WebWindow;
import org.htmlunit.WebWindowEvent;
import org.htmlunit.WebWindowListener;
import org.htmlunit.ScriptException;
import org.htmlunit.corejs.javascript.BaseFunction;
import org.htmlunit.corejs.javascript.Context;
import org.htmlunit.corejs.javascript.NativeObject;
import org.htmlunit.corejs.javascript.Scriptable;
import org.htmlunit.corejs.javascript.Undefined;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.javascript.JavaScriptEngine;
import org.htmlunit.javascript.SilentJavaScriptErrorListener;
import org.htmlunit.util.Cookie;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

@Implements(WebView.class)
public class HtmlUnitWebView extends ShadowWebView {
	/** One cookie jar for the process, as on a device; android.webkit.CookieManager decides what is still in it. */
	private static final CookieManager COOKIES = new AndroidCookies();

	@RealObject
	private WebView view;
	private WebClient client;
	private final Map<String, Object> bridges = new LinkedHashMap<String, Object>();
	private final Handler main = new Handler(Looper.getMainLooper());

	@Override
	@Implementation
	protected void addJavascriptInterface(Object object, String name) {
		super.addJavascriptInterface(object, name);
		bridges.put(name, object);
	}

	@Override
	@Implementation
	protected void loadUrl(String url) {
		super.loadUrl(url);
		WebClient c = client();
		c.getOptions().setJavaScriptEnabled(getSettings().getJavaScriptEnabled());
		if (url.startsWith("javascript:")) {
			Page page = c.getCurrentWindow().getEnclosedPage();
			if (page instanceof HtmlPage && c.getOptions().isJavaScriptEnabled())
				((HtmlPage) page).executeJavaScript(percentDecode(url.substring(11)));
		} else if (url.startsWith("http:") || url.startsWith("https:")) {
			try {
				c.getPage(url);
			} catch (Exception e) {
				try { // the engine's own error page, as a browser shows one
					c.loadWebResponseInto(new StringWebResponse("<html><body>net::ERR_FAILED " + e + "</body></html>",
							new URL(url)), c.getCurrentWindow());
				} catch (Exception ignored) {
				}
			}
		}
	}

	@Override
	@Implementation
	protected void destroy() {
		super.destroy();
		if (client != null)
			client.close();
		client = null;
	}

	private WebClient client() {
		if (client != null)
			return client;
		final WebClient c = new WebClient(BrowserVersion.CHROME);
		c.getOptions().setThrowExceptionOnScriptError(false);
		c.getOptions().setThrowExceptionOnFailingStatusCode(false);
		c.getOptions().setPrintContentOnFailingStatusCode(false);
		c.getOptions().setCssEnabled(false);
		c.setCookieManager(COOKIES);
		c.setJavaScriptEngine(new JavaScriptEngine(c) {
			@Override
			public void initialize(WebWindow window, Page page) {
				super.initialize(window, page);
				if (window.getScriptableObject() instanceof Scriptable)
					for (Map.Entry<String, Object> e : bridges.entrySet())
						bind((Scriptable) window.getScriptableObject(), e.getKey(), e.getValue());
			}
		});
		c.addWebWindowListener(new WebWindowListener() {
			public void webWindowOpened(WebWindowEvent event) {
			}

			public void webWindowClosed(WebWindowEvent event) {
			}

			public void webWindowContentChanged(WebWindowEvent event) {
				WebWindow w = event.getWebWindow();
				Page page = event.getNewPage();
				if (w == w.getTopWindow() && page != null && page.getUrl().getProtocol().startsWith("http"))
					main.post(new PageCallbacks(w, page));
			}
		});
		c.getWebConsole().setLogger(new Console());
		c.setJavaScriptErrorListener(new SilentJavaScriptErrorListener() {
			@Override
			public void scriptException(HtmlPage page, ScriptException e) {
				console("Uncaught " + e.getMessage(), ConsoleMessage.MessageLevel.ERROR);
			}
		});
		try { // a fresh page made by this engine, so that the bridges are on it
			c.getPage("about:blank");
		} catch (Exception ignored) {
		}
		return client = c;
	}

	/** window.name = an object whose functions call the @JavascriptInterface methods of target. */
	private static void bind(Scriptable window, String name, final Object target) {
		NativeObject o = new NativeObject();
		o.setParentScope(window);
		o.setPrototype(NativeObject.getObjectPrototype(window));
		for (final Method m : target.getClass().getMethods())
			if (m.isAnnotationPresent(JavascriptInterface.class))
				o.put(m.getName(), o, new BaseFunction(window, BaseFunction.getFunctionPrototype(window)) {
					@Override
					public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
						Class<?>[] types = m.getParameterTypes();
						Object[] values = new Object[types.length];
						for (int i = 0; i < types.length && i < args.length; i++)
							values[i] = args[i] == null || args[i] instanceof Undefined ? null
									: Context.jsToJava(args[i], types[i]);
						try {
							Object r = m.invoke(target, values);
							return r == null ? Undefined.instance : Context.javaToJS(r, scope);
						} catch (Exception e) {
							throw Context.reportRuntimeError(e.toString());
						}
					}
				});
		window.put(name, window, o);
	}

	/** Percent-decodes a javascript: URL as a browser does (only well-formed %XX, as UTF-8). */
	static String percentDecode(String s) {
		byte[] in = s.getBytes(StandardCharsets.UTF_8);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i++) {
			int hi = in[i] == '%' && i + 2 < in.length ? Character.digit(in[i + 1], 16) : -1;
			int lo = hi >= 0 ? Character.digit(in[i + 2], 16) : -1;
			if (lo >= 0) {
				out.write(hi * 16 + lo);
				i += 2;
			} else
				out.write(in[i]);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private void console(final String message, final ConsoleMessage.MessageLevel level) {
		main.post(new Runnable() {
			public void run() {
				if (getWebChromeClient() != null)
					getWebChromeClient().onConsoleMessage(new ConsoleMessage(message, "", 0, level));
			}
		});
	}

	/** onPageStarted, then onPageFinished once the page is complete, unless another page took its place. */
	private final class PageCallbacks implements Runnable {
		final WebWindow window;
		final Page page;

		PageCallbacks(WebWindow w, Page p) {
			window = w;
			page = p;
		}

		public void run() {
			String url = page.getUrl().toString();
			if (window.getEnclosedPage() != page || getWebViewClient() == null)
				return;
			getWebViewClient().onPageStarted(view, url, null);
			for (int i = 0; i < 3000 && page instanceof HtmlPage && !"complete".equals(((HtmlPage) page).getReadyState()); i++)
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			if (window.getEnclosedPage() == page)
				getWebViewClient().onPageFinished(view, url);
		}
	}

	private final class Console implements WebConsole.Logger {
		public boolean isTraceEnabled() {
			return false;
		}

		public void trace(Object message) {
		}

		public boolean isDebugEnabled() {
			return true;
		}

		public void debug(Object message) {
			console(String.valueOf(message), ConsoleMessage.MessageLevel.DEBUG);
		}

		public boolean isInfoEnabled() {
			return true;
		}

		public void info(Object message) {
			console(String.valueOf(message), ConsoleMessage.MessageLevel.LOG);
		}

		public boolean isWarnEnabled() {
			return true;
		}

		public void warn(Object message) {
			console(String.valueOf(message), ConsoleMessage.MessageLevel.WARNING);
		}

		public boolean isErrorEnabled() {
			return true;
		}

		public void error(Object message) {
			console(String.valueOf(message), ConsoleMessage.MessageLevel.ERROR);
		}
	}

	/** HtmlUnit's jar, mirrored into android.webkit.CookieManager, which decides what is still there. */
	private static final class AndroidCookies extends CookieManager {
		private static String url(Cookie c) {
			return "http://" + c.getDomain().replaceFirst("^\\.", "") + c.getPath();
		}

		@Override
		public synchronized void addCookie(Cookie c) {
			super.addCookie(c);
			String value = c.getName() + "=" + c.getValue();
			if (c.getExpires() != null) {
				SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
				f.setTimeZone(TimeZone.getTimeZone("GMT"));
				value += "; expires=" + f.format(c.getExpires());
			}
			android.webkit.CookieManager.getInstance().setCookie(url(c), value);
		}

		@Override
		public synchronized Set<Cookie> getCookies() {
			Set<Cookie> kept = new LinkedHashSet<Cookie>();
			for (Cookie c : super.getCookies())
				if (("; " + android.webkit.CookieManager.getInstance().getCookie(url(c)) + ";")
						.contains("; " + c.getName() + "=" + c.getValue() + ";"))
					kept.add(c);
			return kept;
		}
	}
}

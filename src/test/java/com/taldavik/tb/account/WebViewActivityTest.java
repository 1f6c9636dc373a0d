/*
 * Checks that the browser button on the main screen opens WebViewActivity on a page of the
 * logged-in session that shows the village name Alpha. The page is read through the HtmlUnit
 * WebClient kept in a private field named client on the web view's Robolectric shadow, polled for
 * up to 30 seconds.
 */
package com.taldavik.tb.account;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taldavik.tb.GameHarness;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.MainActivity;

import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Field;

public class WebViewActivityTest extends GameHarness {
	/** Job 64: the profile's browser button opens the account's village page in the logged-in session. */
	@Test
	public void browserShowsTheVillagePageOfTheSession() throws Exception {
		login(addAccount("secret"));
		host.app.startActivity(new Intent(host.app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		host.step();
		host.topActivity().findViewById(R.id.Button_Browser).performClick();
		host.step();
		assertTrue(host.topActivity() instanceof WebViewActivity);
		WebView view = (WebView) ((ViewGroup) host.topActivity().findViewById(android.R.id.content)).getChildAt(0);
		Object shadow = Shadow.extract(view);
		// If this field is renamed, the lookup throws NoSuchFieldException.
		Field field = shadow.getClass().getDeclaredField("client");
		field.setAccessible(true);
		final WebClient client = (WebClient) field.get(shadow);
		assertTrue(runUntil(() -> client.getCurrentWindow().getEnclosedPage() instanceof HtmlPage
				&& ((HtmlPage) client.getCurrentWindow().getEnclosedPage()).asNormalizedText().contains("Alpha"), 30000));
	}
}

package host;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.taldavik.stubs.server.GameServer;
import com.taldavik.stubs.server.GameWorld;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.TravianInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The start (README): the game-server stand-in on 127.0.0.1, then the app as Android starts it under
 * Robolectric through HostLoop (the Application and TravianService from the manifest, then the launcher
 * activity), for -Dseconds=N (default 30), printing what the screen shows and the accounts' log lines as
 * they come. Run by surefire only when named (-Dtest=StartApp): it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void run() throws Exception {
		GameServer server = new GameServer(new GameWorld());
		int port = server.start(0);
		System.out.println("game server stand-in: 127.0.0.1:" + port);
		HostLoop host = new HostLoop();
		// The notice's setting points it at the stand-in server.
		android.preference.PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putString("notice_url", "http://127.0.0.1:" + port + "/declare.php").commit();
		Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
		host.app.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		long end = java.time.Instant.now().toEpochMilli() + 1000L * Integer.getInteger("seconds", 30);
		String screen = "";
		Map<Integer, Integer> shown = new HashMap<>();
		while (java.time.Instant.now().toEpochMilli() < end && !host.exited) {
			host.run(500);
			Activity top = host.topActivity();
			String now = top == null ? "" : top.getClass().getSimpleName() + "\n" + texts(top.getWindow().getDecorView());
			if (!now.equals(screen))
				System.out.println("== screen: " + (screen = now));
			for (Account account : TravianInfo.getInstance().allAccount.accounts) {
				if (account.accountInfo == null)
					continue;
				List<String> log = account.accountInfo.getLogList();
				Integer seen = shown.get(account.id);
				for (int i = log.size() - (seen == null ? 0 : Math.min(seen, log.size())) - 1; i >= 0; i--)
					System.out.println("== log " + account.name + ": " + log.get(i));
				shown.put(account.id, log.size());
			}
		}
		host.close();
		server.stop();
	}

	/** The texts a person sees, one line each, list rows included. */
	static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(((TextView) view).getText()).append('\n');
		if (view instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++)
				collect(adapter.getView(i, null, (ViewGroup) view), out);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), out);
		}
	}
}

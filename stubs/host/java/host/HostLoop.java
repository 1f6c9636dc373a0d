package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Android system's own part under Robolectric, which only records what Android would
 * carry out. This loop carries it out, and no more: each started service intent goes to its service
 * (created once, then onStartCommand; a stopped service is destroyed), alarms fire when due, started
 * activities are started (finished ones destroyed), and the main looper runs, its clock kept with the
 * wall clock. The device is on mobile data. Intents for other packages (outside agents) reach nothing, as on a phone without them.
 * The app ends its process with System.exit: while a loop is open that ends the loop (exited), not the JVM;
 * close() also keeps Robolectric from calling Application.onTerminate at teardown, which Android never does.
 */
public class HostLoop {
	/** Thrown by System.exit while a loop is open. */
	static class ProcessExit extends SecurityException {
	}

	private static volatile boolean open;

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkPermission(java.security.Permission permission, Object context) {
			}

			@Override
			public void checkExit(int status) {
				if (open)
					throw new ProcessExit();
			}
		});
	}

	/** Set once the app has ended its process. */
	public boolean exited;
	public final Application app = RuntimeEnvironment.getApplication();
	public final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
	public final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
	private final ShadowApplication shadowApp = shadowOf(app);
	private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	private int startId;
	private long wallClock = now();

	/** The device is on mobile data, as a phone in use is. */
	public HostLoop() {
		open = true;
		shadowOf((android.telephony.TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setDataState(android.telephony.TelephonyManager.DATA_CONNECTED);
	}

	/** Ends the loop: what the process held is let go, as when Android ends it. */
	public void close() {
		open = false;
		RuntimeEnvironment.application = null;
	}

	/** Runs Android's part for the given wall-clock time, in steps of about 50 ms. */
	public void run(long millis) {
		long end = now() + millis;
		while (now() < end) {
			step();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		step();
	}

	/** Runs until the condition holds or the wall-clock time is up; tells which. */
	public boolean runUntil(java.util.function.BooleanSupplier done, long millis) {
		long end = now() + millis;
		while (!done.getAsBoolean()) {
			if (now() > end)
				return false;
			run(50);
		}
		return true;
	}

	/** One pass: the clock catches up with the wall clock, then all that is due is carried out. */
	public void step() {
		try {
			pass();
		} catch (ProcessExit e) {
			exited = true;
		}
	}

	private void pass() {
		if (exited)
			return;
		long now = now();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.max(0, now - wallClock)));
		wallClock = now;
		boolean busy = true;
		while (busy) {
			busy = false;
			Intent intent;
			while ((intent = shadowApp.getNextStoppedService()) != null) {
				ServiceController<? extends Service> controller = services.remove(key(intent));
				if (controller != null)
					controller.destroy();
				busy = true;
			}
			for (String name : new ArrayList<>(services.keySet())) {
				if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
					services.remove(name).destroy();
					busy = true;
				}
			}
			while ((intent = shadowApp.getNextStartedService()) != null) {
				deliver(intent);
				busy = true;
			}
			for (ShadowAlarmManager.ScheduledAlarm alarm : new ArrayList<>(alarms.getScheduledAlarms())) {
				boolean elapsed = alarm.type == AlarmManager.ELAPSED_REALTIME
						|| alarm.type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
				long clock = elapsed ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
				if (alarm.triggerAtTime <= clock) {
					alarms.fireAlarm(alarm);
					busy = true;
				}
			}
			while ((intent = shadowApp.getNextStartedActivity()) != null) {
				startActivity(intent);
				busy = true;
			}
			for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
				if (controller.get().isFinishing()) {
					activities.remove(controller);
					controller.pause().stop().destroy();
					busy = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The wall clock, read where Robolectric's clock does not reach. */
	private static long now() {
		return java.time.Instant.now().toEpochMilli();
	}

	/** The activity on top: the one started last and not finished. */
	public Activity topActivity() {
		return activities.isEmpty() ? null : activities.get(activities.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	public <T extends Service> T service(Class<T> type) {
		ServiceController<? extends Service> controller = services.get(type.getName());
		return controller == null ? null : (T) controller.get();
	}

	private String key(Intent intent) {
		ComponentName component = intent.getComponent();
		return component == null ? "" : component.getClassName();
	}

	@SuppressWarnings("unchecked")
	private Class<?> resolve(Intent intent) {
		ComponentName component = intent.getComponent();
		if (component == null || !component.getPackageName().equals(app.getPackageName()))
			return null;
		try {
			return Class.forName(component.getClassName(), true, app.getClassLoader());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private void deliver(Intent intent) {
		Class<?> type = resolve(intent);
		if (type == null || !Service.class.isAssignableFrom(type))
			return;
		ServiceController<? extends Service> controller = services.get(type.getName());
		if (controller == null) {
			controller = Robolectric.buildService((Class<? extends Service>) type, intent).create();
			services.put(type.getName(), controller);
		}
		controller.withIntent(intent).startCommand(0, ++startId);
	}

	@SuppressWarnings("unchecked")
	private void startActivity(Intent intent) {
		Class<?> type = resolve(intent);
		if (type == null || !Activity.class.isAssignableFrom(type))
			return;
		activities.add(Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup());
	}
}

/*
 * Runs as a foreground service that re-delivers a timed alarm intent to itself and dispatches work
 * from the extras of each start intent. A stored exit flag links the steps: onDestroy sets it, any
 * start without the Alarm extra clears it, and an alarm that finds it set stops the service. The
 * alarm is one-shot, so each alarm intent schedules the next one. Page HTML arrives as gzip text
 * and is checked against a CRC before the account's command manager receives it.
 */
package com.taldavik.tb;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.taldavik.tb.activity.AccountManagerActivity;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.extension.NotificationHelper;
import com.taldavik.tb.helpers.AppUtils;
import com.taldavik.wxlib.GzipUtils;

import java.io.IOException;
import java.util.zip.CRC32;

public class TravianService extends Service {
	NotificationHelper notifier = null;
	private final String exitKey = "exit";
	private long alarmIntervalMs = 90 * 1000;

	private TravianInfo travianInfo = null;
	private PendingIntent alarmIntent;
	private AlarmManager alarmManager;
	/**
	 * Set while onDestroy tears down, so a nested call skips the teardown.
	 */
	private boolean stopping = false;
	/**
	 * Stays true until the first html or alarm intent. While it is true, an alarm relaunches the
	 * account manager even if no account is working.
	 */
	private boolean firstAlarmPending = true;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		travianInfo = TravianInfo.getInstance();

		// Place service to foreground status
		notifier = new NotificationHelper(this);
		notifier.buildNotification(getResources().getString(R.string.app_name),
				getResources().getString(R.string.app_name), getResources()
						.getString(R.string.app_name), R.drawable.notify,
				Notification.FLAG_ONGOING_EVENT);
		startForeground(1, notifier.notification);

		if (travianInfo.keepWakeup)
			AppUtils.acquireWakeLock();

		// Start alarm
		Intent alarmServiceIntent = new Intent(this, TravianService.class);
		alarmServiceIntent.putExtra("Alarm", true);
		// FLAG_UPDATE_CURRENT reuses one pending intent, so the later set and cancel calls all
		// address this same alarm.
		alarmIntent = PendingIntent.getService(this, 0, alarmServiceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// A one-shot alarm on elapsed time that wakes the device; the Alarm branch of
		// onStartCommand re-arms it.
		alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime() + alarmIntervalMs, alarmIntent);
		
		ViewUpdateManager.startPolling();

		super.onCreate();
		
		AppUtils.logMessage(null, "TravianService - onCreate");
	}

	@Override
	public void onDestroy() {
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
		Editor edit = shared.edit();
		// Marks the exit so that an alarm intent arriving later stops the service instead of
		// relaunching screens.
		edit.putBoolean(exitKey, true);
		edit.commit();

		if (!stopping) {
			stopping = true;
			
			try {
				travianInfo.netStateManager.stop();
			} catch (Exception e) {
				AppUtils.logException(e);
			}

			AppUtils.releaseWakeLock();

			if (alarmManager != null)
				alarmManager.cancel(alarmIntent);
			alarmIntent.cancel();
			travianInfo.saveAccounts();
			travianInfo.allAccount.stopAllWork();
			// stopping is cleared before the application's onTerminate, which finishes the tracked
			// activities and exits the process.
			stopping = false;
			
			((TravianToolApp)getApplication()).onTerminate();
		}

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (intent.hasExtra("html")) {
			String url;
			Account account;
			// Account id 0 is used when the extra is absent. An unknown account, or one without a
			// command manager, skips the page but still clears firstAlarmPending.
			int accountId = intent.getIntExtra("id", 0);
			account = travianInfo.findAccountById(accountId);
			if (account != null && account.accountInfo != null && account.accountInfo.cmdManager != null) {
				url = intent.getStringExtra("url");
				try {
					String zippedHtml = intent.getStringExtra("html");
					CRC32 crc = new CRC32();
					// The checksum covers the compressed text's bytes in the platform default
					// charset and must equal the crc extra, which reads as 0 if absent.
					crc.update(zippedHtml.getBytes());
					if (crc.getValue() == intent.getLongExtra("crc", 0)) {
						account.accountInfo.cmdManager.onPageLoaded(url, GzipUtils.decompress(zippedHtml));
					} else {
						String msg = String.format(TravianInfo.getContext().getResources().getText(R.string.Agent_Verify_Prompt).toString(), account.accountInfo.getAgentName());
						Toast.makeText(TravianInfo.getContext(), msg, Toast.LENGTH_LONG).show();
						account.accountInfo.addLog(msg);
						// A mismatch returns early and skips the Alarm, Restore and keepWakeUp
						// handling for this intent.
						return super.onStartCommand(intent, flags, startId);
					}
				} catch (IOException e) {
					AppUtils.logException(e);
				}
			}
			firstAlarmPending = false;
		}

		if (intent.hasExtra("Alarm")) {
			AppUtils.logMessage(null, "Receive alarm");
			
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
			// Defaults to true, so an alarm that arrives before any ordinary start stops the
			// service.
			boolean exit = shared.getBoolean(exitKey, true);
			AppUtils.logMessage(null, "Test11");
			if (!exit) {
				AppUtils.logMessage(null, "Test12");
				AccountInfo currentAccount = TravianInfo.getCurrentAccountInfo();
				// Relaunches on the first alarm, or when the current account is set to work but
				// has no work timer. It first finishes every tracked activity whose class name
				// lacks "nothing", then opens the account manager in a new task.
				if (firstAlarmPending ||
					((currentAccount != null) && (currentAccount.account.bWork) && (currentAccount.workTimer == null))) {
					((TravianToolApp)getApplication()).finishActivitiesExcept("nothing");
					AppUtils.logMessage(null, "Test13");
					Intent nextIntent = new Intent(this, AccountManagerActivity.class);
					nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(nextIntent);
				}
			} else {
				stopSelf();
			}

			firstAlarmPending = false;
			// The alarm is re-armed on both branches, including right after stopSelf.
			alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
					SystemClock.elapsedRealtime() + alarmIntervalMs, alarmIntent);

			travianInfo.allAccount.updateMaps();
		} else {
			// Not started by the alarm: clear the exit flag.
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(this);
			// Any intent without the Alarm extra reaches this branch, including html, Restore and
			// keepWakeUp intents.
			Editor edit = shared.edit();
			edit.putBoolean(exitKey, false);
			edit.commit();
		}

		if (intent.hasExtra("Restore")) {
			Intent nextIntent;
			// Brings back the most recently pushed activity, or the account manager when none is
			// tracked; SINGLE_TOP reuses the activity if it is already on top.
			Activity activity = ((TravianToolApp)getApplication()).getTopActivity();
			if (activity != null) {
				nextIntent = new Intent(this, activity.getClass());
			} else {
				nextIntent = new Intent(this, AccountManagerActivity.class);
			}
			
			nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			this.startActivity(nextIntent);	
		}
		
		if (intent.hasExtra("keepWakeUp")) {
			if (travianInfo.keepWakeup)
				AppUtils.acquireWakeLock();
			else
				AppUtils.releaseWakeLock();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
}

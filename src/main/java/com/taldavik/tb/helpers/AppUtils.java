/*
 * Static helpers that mostly reach the app Context through TravianInfo.getContext: they format
 * game values, read and write files through FileStorage, raise and stop attack alerts, and build
 * log lines. acquireWakeLock and releaseWakeLock pair up around the one static wakeLock field, and
 * stopAlert undoes the repeating vibration and sound that alertAttack starts.
 */
package com.taldavik.tb.helpers;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.PowerManager;
import android.os.Vibrator;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldavik.tb.R;
import com.taldavik.tb.activity.AttackAlertPromptActivity;
import com.taldavik.tb.constants.BuildingSiteTable;
import com.taldavik.tb.data.UtilDateSerializer;
import com.taldavik.tb.datahandler.AccountInfo;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.datahandler.VillageData;
import com.taldavik.wxlib.FileStorage;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

public final class AppUtils {
	static Object lock=new Object();
	
	private static PowerManager powerManager = null;
	private static PowerManager.WakeLock wakeLock = null;

	public static String formatLevelProgress(int experience) {
		// The loop finds the level whose threshold range holds experience; e.g. if
		// levelThresholds[3] is 100 and [4] is 200, experience 150 gives "150(3)/200". When no
		// range matches, the level stays 100 and the target is levelThresholds[100], so the table
		// needs at least 101 entries.
		int nextThreshold = 0;
		int currentLevel = 100;
		for (int level = 0; level < 100; level++) {
			if (experience < BuildingSiteTable.levelThresholds[level + 1]
					&& experience >= BuildingSiteTable.levelThresholds[level]) {
				currentLevel = level;
				break;
			}
		}
		if (currentLevel < 100) {
			nextThreshold = BuildingSiteTable.levelThresholds[currentLevel + 1];
		} else {
			nextThreshold = BuildingSiteTable.levelThresholds[100];
		}
		return String.format("%d(%d)/%d", experience, currentLevel, nextThreshold);
	}

	public static String readStoredValue(String fileName) throws IOException {
		FileStorage storage = new FileStorage(TravianInfo.getContext());
		return storage.readText(fileName);
	}

	public static String formatDateTime(Date date) {
		return DateFormat.getDateTimeInstance().format(date);
	}

	public static void acquireWakeLock() {
		// Only the first call creates and acquires the lock; later calls do nothing until
		// releaseWakeLock clears the field. A partial wake lock keeps the CPU running while the
		// screen is off.
		if (wakeLock == null) {
			AppUtils.logMessage(null, "acquireWakeLock");
			powerManager = (PowerManager) TravianInfo.getContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"tb");
			wakeLock.acquire();
		}
		return;
	}

	/**
	 * Changes internal mShowing state in Dialog object, to fool the dialog and
	 * let it think it's being shown/dismissed.
	 */
	public static void setDialogShowing(DialogInterface d, boolean state) {
		try {
			Field field;
			// mShowing is looked up on the direct superclass of d's runtime class, so d must
			// directly extend the class declaring that field; any failure is logged and ignored.
			field = d.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			field.set(d, state);

		} catch (Exception e) {
			AppUtils.logException(e);
		}
	}

	public static void alertAttack(AccountInfo accountInfo,
			VillageData villageData) {
		Context context = TravianInfo.getContext();
		TravianInfo travianInfo = TravianInfo.getInstance();

		// The account's alert setting is compared with the cached option strings: option 0
		// vibrates, 1 plays the sound, 2 does both, and any other value does neither.
		if (accountInfo.getAccountData().attack_alert_value
				.equals(travianInfo.stringCache.attackAlertOptions[0])) {
			AppUtils.vibrateAlert();
		} else if (accountInfo.getAccountData().attack_alert_value
				.equals(travianInfo.stringCache.attackAlertOptions[1])) {
			AppUtils.playAlertSound();
		} else if (accountInfo.getAccountData().attack_alert_value
				.equals(travianInfo.stringCache.attackAlertOptions[2])) {
			AppUtils.vibrateAlert();
			AppUtils.playAlertSound();
		}

		// Every value except option 3 opens the prompt activity, including a value that matches no
		// option.
		if (!accountInfo.getAccountData().attack_alert_value
				.equals(travianInfo.stringCache.attackAlertOptions[3])) {
			// 直接跳出对话框
			Intent intent = new Intent(context, AttackAlertPromptActivity.class);
			intent.putExtra("AccountName", accountInfo.account.name);
			intent.putExtra("AccountServer", accountInfo.account.server);
			intent.putExtra("VillageName", villageData.name);
			intent.putExtra("AttackNumber", villageData.attackInfo.attacktimes);
			// NEW_TASK is needed to start an activity from a non-activity context; SINGLE_TOP
			// reuses the prompt if it is already on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
		}
	}

	public static void logMessage(AccountInfo accountInfo, String message) {
		String filename = "log.txt";
		String tag = "tb";
		String prefix = "";
		if (accountInfo != null) {
			String server = accountInfo.account.server;
			// Only the text after the last dot of the server is kept; e.g. server "a.b.c" and
			// account name "x" give the prefix "TB--c:x--".
			server = server.substring(server.lastIndexOf('.') + 1);
			prefix = "TB--" + server + ':' + accountInfo.account.name
					+ "--";
		} else {
			prefix = "TB--";
		}
		message = prefix + message;

		logNoOp(filename, tag, message);
	}

	public static void logException(Exception e) {
		e.printStackTrace();
		// Each stack frame is logged as its own line.
		for (int i = 0; i < e.getStackTrace().length; i++) {
			AppUtils.logMessage(null, "error:" + e.getStackTrace()[i].toString());
		}
	}

	public static void writeLogFile(String filename, String message) throws IOException {
		FileStorage storage = new FileStorage(TravianInfo.getContext());
		// Deleting first leaves the file holding only this message.
		storage.deleteFile(filename);
		storage.appendText(filename, message);
	}

	public static void logNoOp(String filename, String tag, String message) {
	}

	public static long parseDuration(String duration) {
		// Expects "H:M:S"; e.g. "1:02:03" gives 3600 + 120 + 3 = 3723 seconds. Fewer than three
		// parts throws NoSuchElementException and non-numeric parts throw NumberFormatException.
		StringTokenizer st = new StringTokenizer(duration, ":");
		long durationSeconds = Integer.parseInt((st.nextToken())) * 3600;
		durationSeconds += Long.parseLong((st.nextToken())) * 60;
		durationSeconds += Long.parseLong((st.nextToken()));
		return durationSeconds;
	}

	public static void releaseWakeLock() {
		if (wakeLock != null) {
			if (wakeLock.isHeld()) {
				AppUtils.logMessage(null, "releaseWakeLock");
				wakeLock.release();
			}
		}
		// The field is cleared even when the lock was not held, so the next acquireWakeLock builds
		// a new lock.
		wakeLock = null;
		return;
	}

	public static Gson createGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.registerTypeAdapter(Date.class, new UtilDateSerializer());
		builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		return builder.create();
	}

	public static ArrayList<String> listFileNamesByExtension(final String extension) {
		Context appContext = TravianInfo.getContext();
		FileStorage storage = new FileStorage(appContext);
		File dir = new File(storage.getBaseDir());
		// extension is given without its dot: SuffixFilter matches names ending in it, and the
		// substring also drops the character before it, e.g. "save.json" with "json" becomes
		// "save".
		File[] list = dir.listFiles(new SuffixFilter(extension));
		ArrayList<String> files = new ArrayList<String>();
		for (int j = 0; j < list.length; j++) {
			String filename = list[j].getName();
			filename = filename.substring(0, filename.length()
					- extension.length() - 1);
			files.add(filename);
		}
		return files;
	}

	public static int parseIntOrZero(String string) {
		// Null or empty input gives 0; other non-numeric text still throws NumberFormatException.
		return string != null && string.length() != 0 ? Integer.parseInt(string) : 0;
	}

	public static void stopAlert() {
		TravianInfo travianInfo = TravianInfo.getInstance();
		Context context = TravianInfo.getContext();
		// Both sound and vibration are stopped because vibrateAlert repeats its pattern until
		// cancelled.
		travianInfo.soundPool.stopSound(R.raw.alert);
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.cancel();
	}

	public static String urlEncode(String content) {
		try {
			// If UTF-8 is reported as unsupported, the input is returned unencoded.
			content = URLEncoder.encode(content, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			AppUtils.logException(e);
		}
		return content;
	}

	private static void playAlertSound() {
		TravianInfo.getInstance().soundPool.playSound(R.raw.alert);
	}

	private static void vibrateAlert() {
		Context context = TravianInfo.getContext();
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// The pattern starts with a delay: wait 1000 ms, vibrate 500, pause 1000, vibrate 500;
		// repeat index 0 loops it from the start until cancel is called.
		long[] pattern = { 1000, 500, 1000, 500 };
		vibrator.vibrate(pattern, 0);
	}
}

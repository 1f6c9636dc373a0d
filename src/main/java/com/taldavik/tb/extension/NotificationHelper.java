package com.taldavik.tb.extension;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.taldavik.tb.R;
import com.taldavik.tb.TravianService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Builds the Notification for TravianService; tapping it sends the service an intent with Restore
 * set to true.
 */
public class NotificationHelper {

	@SuppressWarnings("deprecation")
	private Context context;
	public Notification notification;
	private PendingIntent contentIntent;
	private int requestCode;

	public NotificationHelper(Context context) {
		notification = null;
		contentIntent = null;
		requestCode = 0;
		this.context = context;
		initContentIntent();
	}

	private void initContentIntent() {
		Intent restore = new Intent(context, TravianService.class);
		restore.putExtra("Restore", true);
		// Request code 1000 with FLAG_UPDATE_CURRENT reuses one pending intent and updates its
		// extras.
		contentIntent = PendingIntent.getService(context, 1000, restore, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	@SuppressWarnings("deprecation")
	public void buildNotification(String title, String ticker, String info, int icon, int flags) {
		// Below API 16 there is no Notification.Builder build(), so the title and info text are
		// set through setLatestEventInfo.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			notification = new Notification();
			try {
				Class notificationClass = notification.getClass();
				// Reflection keeps the code free of a compile-time call to setLatestEventInfo; any
				// failure is logged and the notification is kept without event info.
				Method setMethod = notificationClass.getMethod("setLatestEventInfo", new Class[] { Context.class,
						CharSequence.class, CharSequence.class, PendingIntent.class });
				setMethod.invoke(notification, new Object[] { context, title, info, contentIntent });
			} catch (NoSuchMethodException e) {
				Log.w("tag", "Method not found", e);
			} catch (IllegalAccessException e) {
				Log.w("tag", "Method not found", e);
			} catch (IllegalArgumentException e) {
				Log.w("tag", "Method not found", e);
			} catch (InvocationTargetException e) {
				Log.w("tag", "Method not found", e);
			}
		} else {
			notification = new Notification.Builder(context).setContentIntent(contentIntent).setSmallIcon(R.drawable.ic_launcher)
					.setContentTitle(title).setContentText(info).build();
		}
		// These fields are set on both paths; the icon argument replaces the launcher icon set
		// through the builder.
		notification.icon = icon;
		notification.flags = flags;
		notification.tickerText = ticker;
		notification.when = System.currentTimeMillis();
		onPosted(title, info, icon);
	}

	private void onPosted(String title, String info, int icon) {
	}

}

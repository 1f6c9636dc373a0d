package com.taldavik.tb.data;

import com.google.b.ad;
import com.google.b.ae;
import com.google.b.af;
import com.google.b.w;
import com.google.b.x;
import com.google.b.y;
import com.taldavik.tb.helpers.AppUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads and writes dates as "yyyy-MM-dd'T'HH:mm:ss" text.
 */
public class UtilDateSerializer implements af<Date>, x {
	/**
	 * The pattern has no zone, so text is read and written in the default time zone.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	@Override
	public y a(Date src, Type typeOfSrc,
			ae context) {
		return new ad(dateFormat.format(src));
	}

	public Date deserializeDate(y json, Type typeOfT,
			w context) {
		String text = json.b();
		Date date = null;
		// A full date is at least 10 characters ("yyyy-MM-dd" alone is 10), so shorter text can't
		// be one.
		if (text.length() < 10) {
			// short values are a duration in seconds from now
			date = new Date(System.currentTimeMillis()
					+ AppUtils.parseDuration(json.b()) * 1000L);
		} else {
			try {
				date = dateFormat.parse(text);
			} catch (ParseException e) {
				AppUtils.logException(e);
			}
		}
		return date;
	}

	@Override
	public Object b(y json, Type typeOfT, w context) {
		return deserializeDate(json, typeOfT, context);
	}
}

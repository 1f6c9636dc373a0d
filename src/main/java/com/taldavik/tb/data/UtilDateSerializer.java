/*
 * Converts java.util.Date to and from JSON text for Gson, using the local-time pattern
 * yyyy-MM-dd'T'HH:mm:ss. On reading, text shorter than ten characters is treated as a duration and
 * turned into an absolute time. Longer text is parsed with the same pattern.
 */
package com.taldavik.tb.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.taldavik.tb.helpers.AppUtils;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UtilDateSerializer implements JsonSerializer<Date>, JsonDeserializer<Date> {
	SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss");

	@Override
	public JsonElement serialize(Date src, Type typeOfSrc,
			JsonSerializationContext context) {
		return new JsonPrimitive(dateFormat.format(src));
	}

	public Date deserializeDate(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) {
		String text = json.getAsString();
		Date date = null;
		// A full timestamp has 19 characters, so text under 10 cannot be one.
		if (text.length() < 10) {
			// short values are a duration in seconds from now
			date = new Date(System.currentTimeMillis()
					+ AppUtils.parseDuration(json.getAsString()) * 1000L);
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
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
		return deserializeDate(json, typeOfT, context);
	}
}

package com.eltetec.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSONObject access without checked exceptions; a JSON null reads as null.
 */
public class JsonUtil {

	public static Object get(JSONObject obj, String key) {
		Object value = obj.opt(key);
		// opt returns null for a missing key and JSONObject.NULL for an explicit null; both come
		// back as null here.
		return value == JSONObject.NULL ? null : value;
	}

	public static String getString(JSONObject obj, String key) {
		Object value = get(obj, key);
		// Other values go through toString, so the number 5 reads as "5".
		return value == null ? null : value.toString();
	}

	public static void set(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value);
		} catch (JSONException e) {
			// A failing put, such as a NaN number, is logged and skipped without a throw.
			Logger.e(e.getMessage(), e);
		}
	}
}

/*
 * Reads, writes and clears string values in the private "session" preferences file.
 */
package com.pellarix.driver.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The driver's session, kept in SharedPreferences.
 */
public class SessionSave {

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("session", Context.MODE_PRIVATE);
	}

	public static void saveSession(String key, String value, Context context) {
		// commit writes at once, so the next read sees the value.
		prefs(context).edit().putString(key, value).commit();
	}

	public static String getSession(String key, Context context) {
		// A key that was never saved reads as an empty string, not null.
		return prefs(context).getString(key, "");
	}

	public static void clearSession(Context context) {
		prefs(context).edit().clear().commit();
	}
}

/*
 * Opens one private SharedPreferences file in the constructor; each setter writes one key with
 * commit(), which writes to disk synchronously and blocks the calling thread until it is done.
 */
package com.eltetec.utils.sputil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes values in one SharedPreferences file, named by the subclass.
 */
public abstract class AbstractSPUtil {

	private SharedPreferences preferences;

	public AbstractSPUtil(Context context, String file) {
		preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * Getters return defValue when the key is absent; a key stored with another type throws
	 * ClassCastException.
	 */
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void setString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		preferences.edit().putInt(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}

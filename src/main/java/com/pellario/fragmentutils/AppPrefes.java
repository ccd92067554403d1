package com.pellario.fragmentutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key/value store of the app on one SharedPreferences file (every caller passes "myprice").
 * Strings read back as "" when the key was never written, so callers can compare with equals
 * right away.
 */
public class AppPrefes {

	private SharedPreferences appSharedPrefs;

	public AppPrefes(Context context, String name) {
		appSharedPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * A key holding an int (SaveIntData) throws ClassCastException here.
	 */
	public String getData(String key) {
		return appSharedPrefs.getString(key, "");
	}

	/**
	 * Written at once, so a getData right after (through this or any other AppPrefes on the same
	 * file) sees the value. A null value removes the key, so it reads back as "".
	 */
	public void SaveData(String key, String value) {
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	/** The int that SaveIntData stored, or 0. */
	public int getIntData(String key) {
		return appSharedPrefs.getInt(key, 0);
	}

	public void SaveIntData(String key, int value) {
		SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
}

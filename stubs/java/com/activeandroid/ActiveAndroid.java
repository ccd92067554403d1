// Stand-in for the ActiveAndroid ORM (not served): opens the one database file and creates the model tables.
package com.activeandroid;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ActiveAndroid {

	static final String DATABASE_NAME = "models.db";

	private static SQLiteOpenHelper helper;

	private ActiveAndroid() {
	}

	/**
	 * Opens the database of the configuration's context (closing one opened before) and creates the
	 * tables of the configured model classes. Tables of other model classes are created when they
	 * are first used.
	 */
	public static synchronized void initialize(Configuration configuration) {
		dispose();
		helper = new SQLiteOpenHelper(configuration.context, DATABASE_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		for (Class<? extends Model> type : configuration.modelClasses)
			Tables.database(type);
	}

	public static synchronized void dispose() {
		if (helper != null)
			helper.close();
		helper = null;
		Tables.forgetCreated();
	}

	static synchronized SQLiteDatabase getDatabase() {
		if (helper == null)
			throw new IllegalStateException("ActiveAndroid.initialize was not called");
		return helper.getWritableDatabase();
	}
}

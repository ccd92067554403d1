// Stand-in for the ActiveAndroid ORM (not served): a row of a model table, keyed by the INTEGER column Id.
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

/**
 * Keeps its state private and has no public getter besides getId(), since the chat rows are also
 * serialized by their public fields and getters.
 */
public abstract class Model {

	private Long id;

	public Model() {
	}

	/**
	 * The row id, or null before the first successful save.
	 */
	public final Long getId() {
		return id;
	}

	/**
	 * Inserts the row, or updates it when this instance already has an id. Returns the row id, or
	 * -1 when a UNIQUE column already holds the value (nothing is stored then).
	 */
	public final Long save() {
		String table = Tables.name(getClass());
		SQLiteDatabase db = Tables.database(getClass());
		ContentValues values = Tables.values(this);
		try {
			if (id != null) {
				if (db.update(table, values, "Id = ?", new String[] { id.toString() }) > 0)
					return id;
				values.put("Id", id);
			}
			id = db.insertOrThrow(table, null, values);
			return id;
		} catch (SQLiteConstraintException e) {
			return -1L;
		}
	}

	/**
	 * The row with this id, or null when there is none.
	 */
	public static <T extends Model> T load(Class<T> type, long id) {
		List<T> rows = Tables.query(type, "SELECT * FROM " + Tables.name(type) + " WHERE Id = ?",
				new Object[] { id });
		return rows.isEmpty() ? null : rows.get(0);
	}

	void assignId(long id) {
		this.id = id;
	}
}

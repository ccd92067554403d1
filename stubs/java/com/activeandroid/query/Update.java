// Stand-in for the ActiveAndroid ORM (not served): starts an UPDATE of a model table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Update {

	private final Class<? extends Model> table;

	public Update(Class<? extends Model> table) {
		this.table = table;
	}

	/**
	 * The SET clause with ? placeholders, e.g. set("seenfrom = ?", true).
	 */
	public Set set(String set, Object... args) {
		return new Set(table, set, args);
	}
}

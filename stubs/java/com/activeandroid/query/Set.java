// Stand-in for the ActiveAndroid ORM (not served): an UPDATE with its SET and WHERE clauses.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Set {

	private final Class<? extends Model> table;

	private final String set;

	private final Object[] setArgs;

	private String where;

	private final List<Object> whereArgs = new ArrayList<Object>();

	Set(Class<? extends Model> table, String set, Object[] setArgs) {
		this.table = table;
		this.set = set;
		this.setArgs = setArgs != null ? setArgs : new Object[0];
	}

	/**
	 * A WHERE clause with ? placeholders; a second call is joined with AND.
	 */
	public Set where(String clause, Object... args) {
		where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
		if (args != null)
			whereArgs.addAll(Arrays.asList(args));
		return this;
	}

	/**
	 * The statement with its ? placeholders.
	 */
	public String toSql() {
		return "UPDATE " + Tables.name(table) + " SET " + set + (where != null ? " WHERE " + where : "");
	}

	/**
	 * Binds the SET arguments, then the WHERE arguments (booleans as 1/0), and runs the update.
	 */
	public void execute() {
		List<Object> args = new ArrayList<Object>(Arrays.asList(setArgs));
		args.addAll(whereArgs);
		Tables.execute(table, toSql(), args.toArray());
	}
}

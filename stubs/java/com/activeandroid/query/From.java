// Stand-in for the ActiveAndroid ORM (not served): the clauses of a SELECT or DELETE, in any call order.
package com.activeandroid.query;

import com.activeandroid.Model;
import com.activeandroid.Tables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class From {

	private final Class<? extends Model> table;

	private final boolean select;

	private String where;

	private final List<Object> whereArgs = new ArrayList<Object>();

	private String groupBy;

	private String orderBy;

	private Integer limit;

	private Integer offset;

	From(Class<? extends Model> table, boolean select) {
		this.table = table;
		this.select = select;
	}

	/**
	 * A WHERE clause with ? placeholders; a second call is joined with AND.
	 */
	public From where(String clause, Object... args) {
		where = where == null ? clause : "(" + where + ") AND (" + clause + ")";
		if (args != null)
			whereArgs.addAll(Arrays.asList(args));
		return this;
	}

	public From groupBy(String groupBy) {
		this.groupBy = groupBy;
		return this;
	}

	public From orderBy(String orderBy) {
		this.orderBy = orderBy;
		return this;
	}

	public From limit(int limit) {
		this.limit = limit;
		return this;
	}

	public From offset(int offset) {
		this.offset = offset;
		return this;
	}

	/**
	 * The matching rows (never null) for a Select; runs the statement and returns null for a Delete.
	 */
	@SuppressWarnings("unchecked")
	public <T extends Model> List<T> execute() {
		Object[] args = whereArgs.toArray();
		if (!select) {
			Tables.execute(table, "DELETE FROM " + Tables.name(table) + (where != null ? " WHERE " + where : ""), args);
			return null;
		}
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(Tables.name(table));
		if (where != null)
			sql.append(" WHERE ").append(where);
		if (groupBy != null)
			sql.append(" GROUP BY ").append(groupBy);
		if (orderBy != null)
			sql.append(" ORDER BY ").append(orderBy);
		if (limit != null || offset != null)
			sql.append(" LIMIT ").append(limit != null ? limit : -1);
		if (offset != null)
			sql.append(" OFFSET ").append(offset);
		return (List<T>) Tables.query(table, sql.toString(), args);
	}
}

// Stand-in for the ActiveAndroid ORM (not served): starts a DELETE over a model table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Delete {

	public Delete() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, false);
	}
}

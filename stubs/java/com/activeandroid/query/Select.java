// Stand-in for the ActiveAndroid ORM (not served): starts a SELECT * over a model table.
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

	public Select() {
	}

	public From from(Class<? extends Model> table) {
		return new From(table, true);
	}
}

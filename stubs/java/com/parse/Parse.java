// Stand-in for the Parse SDK (not served with the members used): keeps the application context that the
// push stand-in delivers with; no Parse server is contacted.
package com.parse;

import android.content.Context;

public final class Parse {

	static Context context;

	private Parse() {
	}

	public static void initialize(Context context, String applicationId, String clientKey) {
		Parse.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/**
	 * Keeps c when initialize was not called.
	 */
	static void remember(Context c) {
		if (c != null && context == null)
			initialize(c, null, null);
	}
}

// Stand-in for the Parse SDK's push channel subscription (not served): keeps this install's channels in
// SharedPreferences.
package com.parse;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public final class PushService {

	private static final String PREFS = "com.parse.push";

	private static final String CHANNELS = "channels";

	private PushService() {
	}

	/**
	 * Pushes sent to channel reach this install from now on. The activity is not used: every push
	 * the app sends carries an action and is delivered as a broadcast.
	 */
	public static void subscribe(Context context, String channel, Class<? extends Activity> defaultActivity) {
		Parse.remember(context);
		Set<String> channels = channels(context);
		channels.add(channel);
		save(context, channels);
	}

	public static void unsubscribe(Context context, String channel) {
		Parse.remember(context);
		Set<String> channels = channels(context);
		channels.remove(channel);
		save(context, channels);
	}

	static synchronized Set<String> channels(Context context) {
		return new HashSet<String>(prefs(context).getStringSet(CHANNELS, new HashSet<String>()));
	}

	private static synchronized void save(Context context, Set<String> channels) {
		prefs(context).edit().putStringSet(CHANNELS, channels).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}

// Stand-in for the Parse SDK's push sending (not served): delivers a push on this device when this install
// subscribed one of its channels, as the broadcast Parse made for a push whose data has an "action".
package com.parse;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ParsePush {

	private List<String> channels;

	private JSONObject data;

	public ParsePush() {
	}

	public void setChannel(String channel) {
		channels = Collections.singletonList(channel);
	}

	public void setChannels(Collection<String> channels) {
		this.channels = channels == null ? null : new ArrayList<String>(channels);
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	/**
	 * Later, on the main thread: if this install subscribed one of the channels (or no channel was
	 * set, which addresses every install) and the data has an "action", broadcasts Intent(action) to
	 * this app with extras com.parse.Data (the JSON) and com.parse.Channel (the matched channel). A
	 * push to channels not subscribed here reaches nobody on this device.
	 */
	public void sendInBackground() {
		final List<String> targets = channels;
		final String json = data == null ? null : data.toString();
		final String action = data == null ? "" : data.optString("action", "");
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Context context = Parse.context;
				if (context == null || action.length() == 0)
					return;
				String channel = null;
				if (targets != null) {
					Set<String> subscribed = PushService.channels(context);
					for (String target : targets) {
						if (subscribed.contains(target)) {
							channel = target;
							break;
						}
					}
					if (channel == null)
						return;
				}
				Intent intent = new Intent(action);
				intent.setPackage(context.getPackageName());
				intent.putExtra("com.parse.Data", json);
				if (channel != null)
					intent.putExtra("com.parse.Channel", channel);
				context.sendBroadcast(intent);
			}
		});
	}
}

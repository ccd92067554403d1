package com.pellario.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the connectivity broadcasts (declared in the manifest). When the device has lost its
 * connection, the screen registered in internet is told through net().
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	public interface Internet {
		void net();
	}

	/**
	 * Set by the base activities in onCreate, so the latest one created gets the calls.
	 */
	public static Internet internet;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
			return;
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
		boolean connected = activeNetwork != null && activeNetwork.isConnected();
		System.out.println("network connected " + connected);
		if (!connected && internet != null) {
			internet.net();
		}
	}
}

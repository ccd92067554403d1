package com.pellario.home;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the base activities on every onCreate. Removing a chat from Recent is done where the
 * user asks for it (SignleChatTable.setUpdateRecent / setUpdateRecentGroup flag the rows, and
 * getAllRecent leaves flagged rows out), and nothing in the app names further work for this
 * service, so it stops itself at once.
 */
public class RemoveRecentService extends Service {

	public RemoveRecentService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}

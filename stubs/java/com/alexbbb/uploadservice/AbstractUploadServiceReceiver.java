// Stand-in for the upload-service library (not served): receives the progress and result of uploads on the
// main thread while registered.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractUploadServiceReceiver {

	static final List<AbstractUploadServiceReceiver> REGISTERED = new ArrayList<AbstractUploadServiceReceiver>();

	private Context application;

	public AbstractUploadServiceReceiver() {
	}

	/**
	 * Registering again changes nothing.
	 */
	public void register(Context context) {
		synchronized (REGISTERED) {
			application = context.getApplicationContext();
			if (!REGISTERED.contains(this))
				REGISTERED.add(this);
		}
	}

	/**
	 * Does nothing for a receiver that is not registered.
	 */
	public void unregister(Context context) {
		synchronized (REGISTERED) {
			REGISTERED.remove(this);
		}
	}

	public abstract void onProgress(String uploadId, int progress, Long id);

	/**
	 * The upload failed with an I/O error; exception is never null.
	 */
	public abstract void onError(String uploadId, Exception exception, Long id, int pos);

	/**
	 * The server answered, whatever the status code.
	 */
	public abstract void onCompleted(String uploadId, int serverResponseCode, String serverResponseMessage, Long id,
			int pos);

	/**
	 * The receivers registered in the app that started the upload, as the library's broadcasts reach
	 * only that app.
	 */
	static List<AbstractUploadServiceReceiver> registered(Context context) {
		List<AbstractUploadServiceReceiver> receivers = new ArrayList<AbstractUploadServiceReceiver>();
		synchronized (REGISTERED) {
			for (AbstractUploadServiceReceiver receiver : REGISTERED)
				if (receiver.application == context.getApplicationContext())
					receivers.add(receiver);
		}
		return receivers;
	}
}

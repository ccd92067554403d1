package com.pellario.utils;

import android.app.Activity;
import android.util.Log;

/**
 * Default handler for uncaught exceptions: logs the exception with the activity that set it,
 * then hands it to the handler that was the default before. It never ends the process itself.
 */
public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "PellaRio";

	private final Activity activity;
	private final Thread.UncaughtExceptionHandler previousHandler;

	public UncaughtExceptionReporter(Activity activity) {
		this.activity = activity;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// A reporter set by an earlier MainActivity is skipped, so the chain does not grow.
		if (current instanceof UncaughtExceptionReporter) {
			current = ((UncaughtExceptionReporter) current).previousHandler;
		}
		previousHandler = current;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "Uncaught exception in " + activity.getClass().getSimpleName() + " on thread "
				+ thread.getName(), ex);
		if (previousHandler != null) {
			previousHandler.uncaughtException(thread, ex);
		}
	}
}

/*
 * Builds one Volley request queue on the first getInstance call and hands every caller that same
 * one. getInstance is synchronized, so concurrent first calls make only one queue, and the queue
 * takes the application context so no activity is held.
 */
package com.pellario.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one volley request queue of the app, bound to the application context.
 */
public class MySingleton {

	private static MySingleton mInstance;
	private RequestQueue mRequestQueue;

	private MySingleton(Context context) {
		mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized MySingleton getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new MySingleton(context);
		}
		return mInstance;
	}

	public <T> void addToRequestQueue(Request<T> req) {
		mRequestQueue.add(req);
	}
}

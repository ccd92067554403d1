package com.pellario.fragmentutils;

import android.os.AsyncTask;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Base of the screens that talk to the JSON server. Replies come back on the main thread to
 * parseresult with the reply's "Status" flag, or to error when the call failed, and only while
 * the fragment is still added.
 */
public abstract class MyPriceAbstract extends MyPriceFragment {

	public abstract void parseresult(String response, boolean status, int value);

	public abstract void error(String response);

	public void init() {
		appPrefes = new AppPrefes(getActivity(), "myprice");
	}

	public void checkpref() {
		if (appPrefes == null)
			init();
	}

	/**
	 * GET of MyPrice/json/ + url (url already holds "x.php?k=v...").
	 */
	public void okhttp(final String url, final int value, final boolean progress) {
		System.out.println("url " + GlobalFunctions.SERVER_URL + "MyPrice/json/" + url);
		if (progress)
			progressshow();
		new AsyncTask<Void, Void, String>() {
			String message;

			@Override
			protected String doInBackground(Void... params) {
				try {
					OkHttpClient client = new OkHttpClient();
					Request request = new Request.Builder()
							.url(GlobalFunctions.SERVER_URL + "MyPrice/json/" + url)
							.build();
					Response response = client.newCall(request).execute();
					if (!response.isSuccessful()) {
						message = "HTTP " + response.code();
						response.body().close();
						return null;
					}
					return response.body().string();
				} catch (Exception e) {
					e.printStackTrace();
					message = e.toString();
					return null;
				}
			}

			@Override
			protected void onPostExecute(String s) {
				super.onPostExecute(s);
				System.out.println("response " + url + " " + s);
				if (progress)
					progresscancel();
				if (isAdded())
					answer(s != null ? s : message, s != null, value);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	void answer(String response, boolean success, int value) {
		if (success) {
			parseresult(response, GlobalFunctions.getstatus(response), value);
		} else {
			error(response);
		}
	}
}

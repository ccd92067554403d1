package com.pellario.fragmentutils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.home.Home;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Base of the app's screens: the prefs, fragment transactions, the side menu, the keyboard,
 * messages, the progress dialog and the POST to the JSON server. MyPriceAbstract and
 * MyCameraImage add what their screens answer to.
 */
public class MyPriceFragment extends Fragment {

	public AppPrefes appPrefes;

	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appPrefes = new AppPrefes(activity, "myprice");
	}

	/**
	 * POST of params to MyPrice/json/ + url (e.g. "view_profile.php?"); multipart when params
	 * hold a File. The reply reaches answer, only while the fragment is still added.
	 */
	public void parse(RequestParams params, final int value, String url, final boolean progress) {
		if (progress)
			progressshow();
		@SuppressWarnings("deprecation")
		AsyncHttpClient client = new AsyncHttpClient();
		GlobalFunctions.postApiCall(GlobalFunctions.SERVER_URL + "MyPrice/json/" + url, params, client,
				new GlobalFunctions.HttpResponseHandler() {

			@Override
			public void handle(String response, boolean success) {
				System.out.println("response " + response);
				if (progress)
					progresscancel();
				if (isAdded())
					answer(response, success, value);
			}
		});
	}

	/**
	 * A reply of the JSON server, or the error text of a failed call (success false).
	 */
	void answer(String response, boolean success, int value) {
	}

	/*
	 * The transactions go through the activity's manager, so that the popBackStack calls of the
	 * screens clear them. They allow state loss: callers run them from server replies and timers
	 * (Splash), and after AddGroup while MainActivity is stopped.
	 */

	/**
	 * Replaces the root container of MainActivity (Login, Home).
	 */
	public void nextfragment(Fragment fragment, boolean backstack) {
		nextfragment(fragment, backstack, R.id.container);
	}

	public void nextfragment(Fragment fragment, boolean backstack, int container) {
		if (getActivity() == null)
			return;
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.replace(container, fragment);
		if (backstack)
			transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	public void addfragment(Fragment fragment, boolean backstack, int container) {
		if (getActivity() == null)
			return;
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(container, fragment);
		if (backstack)
			transaction.addToBackStack(null);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Same as nextfragment inside this fragment's own view (child manager).
	 */
	public void nextchildfragment(Fragment fragment, boolean backstack, int container) {
		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		transaction.replace(container, fragment);
		if (backstack)
			transaction.addToBackStack(null);
		transaction.commit();
	}

	/**
	 * Opens the side menu of Home when it is closed, closes it when it is open.
	 */
	public void openorclosemenu() {
		if (Home.home != null)
			Home.home.changedrawer(true);
	}

	public void hidekey() {
		if (getActivity() == null)
			return;
		View view = getActivity().getCurrentFocus();
		if (view == null)
			view = getView();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Shows the keyboard for the view that has the focus once the caller's click is handled, so a
	 * requestFocus right after this call is the one served.
	 */
	public void openkey() {
		if (getActivity() == null)
			return;
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				if (getActivity() == null)
					return;
				View view = getActivity().getCurrentFocus();
				if (view != null) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
				}
			}
		});
	}

	public void toast(String message) {
		if (getActivity() == null)
			return;
		Crouton.makeText(getActivity(), message, Style.ALERT).show();
	}

	public void toastsuccess(String message) {
		if (getActivity() == null)
			return;
		Crouton.makeText(getActivity(), message, Style.CONFIRM).show();
	}

	/**
	 * One dialog per screen: okhttp/parse with progress and the callers share it.
	 */
	public void progressshow() {
		if (getActivity() == null)
			return;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setMessage("Loading...");
		}
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void progresscancel() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}

	/**
	 * Sets the font asset on every TextView (buttons and edit texts included) under root.
	 */
	public void changeFonts(ViewGroup root, String font) {
		if (getActivity() == null)
			return;
		setfont(root, Typeface.createFromAsset(getActivity().getAssets(), font));
	}

	private void setfont(ViewGroup root, Typeface typeface) {
		for (int i = 0; i < root.getChildCount(); i++) {
			View child = root.getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTypeface(typeface);
			} else if (child instanceof ViewGroup) {
				setfont((ViewGroup) child, typeface);
			}
		}
	}
}

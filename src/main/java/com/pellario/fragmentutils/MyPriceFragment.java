package com.pellario.fragmentutils;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.pellario.R;
import com.pellario.home.Home;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

/**
 * Base of the screens without server calls (side menu, splash, image viewers, share preview).
 */
public class MyPriceFragment extends Fragment {

	public AppPrefes appPrefes;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		appPrefes = new AppPrefes(activity, "myprice");
	}

	/**
	 * Replaces the root container of MainActivity (Login, Home). Splash calls it from a timer, so
	 * it does nothing once the activity is gone and allows state loss.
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

	/**
	 * Opens the side menu of Home when it is closed, closes it when it is open.
	 */
	public void openorclosemenu() {
		if (Home.home != null)
			Home.home.changedrawer(true);
	}

	public void toast(String message) {
		if (getActivity() == null)
			return;
		Crouton.makeText(getActivity(), message, Style.ALERT).show();
	}
}

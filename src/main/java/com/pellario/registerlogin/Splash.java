/*
 * Shows the splash layout for four seconds, then opens Home if a username is saved, otherwise
 * Login.
 */
package com.pellario.registerlogin;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceFragment;
import com.pellario.home.Home;

public class Splash extends MyPriceFragment {

	CountDownTimer splashtimer;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.splashscreen, container,
				false);
timer();
		return rootView;
	}

	private void timer() {
		// Ticks each second but onTick does nothing; only the finish at 4000 ms acts.
		splashtimer = new CountDownTimer(4 * 1000, 1 * 1000) {

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// An empty saved username means no sign-in has completed; afterregister saves it.
				if (!appPrefes.getData("username").equals("")) {
					nextfragment(new Home(), false);
				} else {
					nextfragment(new Login(), false);
				}
			}
		}.start();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Leaving the splash screen drops its pending switch; a new view starts a new timer.
		splashtimer.cancel();
	}

}

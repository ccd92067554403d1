/*
 * Screen that loads its content layout and places WelcomeMessageFragment in its container.
 */
package com.pellario.welcome;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.pellario.R;
import com.pellario.fragmentutils.WelcomeMyPriceActivity;

public class WelcomeMessage extends WelcomeMyPriceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		containerlogin = (FrameLayout) findViewById(R.id.containerlogin);

		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.container, new WelcomeMessageFragment())
					.commit();
		}
	}
	

		
}

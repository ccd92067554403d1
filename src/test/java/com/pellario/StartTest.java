package com.pellario;

import android.support.v4.app.FragmentActivity;

import com.pellario.home.Home;
import com.pellario.registerlogin.Login;

import org.junit.Test;

/** J01: the start opens Login when no user is stored, Home when one is. */
public class StartTest extends AppTest {

	@Test
	public void opensLoginWithoutAStoredUser() throws Exception {
		FragmentActivity activity = (FragmentActivity) launch();
		waitFor("Login", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Login);
	}

	@Test
	public void opensHomeForAStoredUser() throws Exception {
		storeUser("Start Home");
		FragmentActivity activity = (FragmentActivity) launch();
		waitFor("Home", () -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof Home);
	}
}

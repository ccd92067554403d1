package com.pellario;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pellario.registerlogin.Login;

import org.junit.Test;

/** J01: the start opens Login when no user is stored. */
public class StartTest extends AppTest {

	@Test
	public void opensLoginWithoutAStoredUser() throws Exception {
		Activity activity = launch();
		waitFor("Login", () -> ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.container) instanceof Login);
	}
}

/*
 * Logs a user in with e-mail and password, or starts one of the two sign-ups. The login button
 * posts the trimmed e-mail and the password through parse with request code 1, and the reply comes
 * back in parseresult, which reads it as a Detail in both branches. On success the user's Id, name
 * and picture go into the prefs, the user is subscribed to a push channel, and Home takes the
 * container. On failure the server's Error is shown. The Facebook button hands the signed-in id,
 * name and e-mail to FbLogin through the prefs.
 */
package com.pellario.registerlogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.FacebookSignIn;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.parse.PushService;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.Detail;
import com.pellario.home.Home;

/**
 * First screen when no user is stored: logs in with e-mail and password, or opens the sign-up
 * (Registration) or the Facebook sign-up (FbLogin).
 */
public class Login extends MyPriceAbstract {

	EditText ed_loginid;
	EditText ed_password;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.login, container, false);
		ed_loginid = (EditText) rootView.findViewById(R.id.ed_loginid);
		ed_password = (EditText) rootView.findViewById(R.id.ed_password);
		rootView.findViewById(R.id.bt_login).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login();
			}
		});
		rootView.findViewById(R.id.bt_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				nextfragment(new Registration(), true, R.id.container);
			}
		});
		rootView.findViewById(R.id.bt_facebook).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				facebook();
			}
		});
		return rootView;
	}

	private void login() {
		hidekey();
		RequestParams params = new RequestParams();
		params.put("EmailId", ed_loginid.getText().toString().trim());
		// Only the e-mail is trimmed; spaces in the password are sent as typed.
		params.put("Password", ed_password.getText().toString());
		parse(params, 1, "login.php?", true);
	}

	/**
	 * FbLogin reads the Facebook id, name and e-mail from the prefs.
	 */
	private void facebook() {
		FacebookSignIn.signIn(getActivity(), new FacebookSignIn.Callback() {
			@Override
			public void onSignedIn(String id, String name, String email) {
				appPrefes.SaveData("fbid", id);
				appPrefes.SaveData("fbname", name);
				appPrefes.SaveData("fbemail", email);
				nextfragment(new FbLogin(), true, R.id.container);
			}
		});
	}

	@Override
	public void parseresult(String response, boolean status, int requestCode) {
		Detail detail = new Gson().fromJson(response, Detail.class);
		if (status) {
			appPrefes.SaveData("Id", detail.Details.Id);
			appPrefes.SaveData("username", detail.Details.Name);
			appPrefes.SaveData("userimage", detail.Details.Profile_pic);
			// the name plus Id channel that sign-up subscribes, for the group pushes sent to it
			PushService.subscribe(getActivity(), (detail.Details.Name.trim() + detail.Details.Id).replace(" ", ""), MainActivity.class);
			nextfragment(new Home(), false, R.id.container);
		} else {
			toast(detail.Error);
		}
	}

	@Override
	public void error(String message) {
		toast(message);
	}
}

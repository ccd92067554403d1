// Stand-in for Facebook sign-in (no sign-in service is rebuilt): asks for a name and an e-mail and derives
// the id from the e-mail.
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

public final class FacebookSignIn {

	public interface Callback {

		void onSignedIn(String id, String name, String email);
	}

	private FacebookSignIn() {
	}

	public static void signIn(Activity activity, final Callback callback) {
		LinearLayout form = new LinearLayout(activity);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText name = new EditText(activity);
		name.setHint("Name");
		name.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		final EditText email = new EditText(activity);
		email.setHint("E-mail");
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		form.addView(name);
		form.addView(email);
		new AlertDialog.Builder(activity).setTitle("Facebook sign-in (stand-in)").setView(form)
				.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String mail = email.getText().toString().trim();
						// Facebook assigns real ids; here the hash of the lower-cased e-mail,
						// widened to long so Math.abs stays non-negative, gives each address one
						// fixed id.
						String id = String.valueOf(Math.abs((long) mail.toLowerCase().hashCode()));
						callback.onSignedIn(id, name.getText().toString().trim(), mail);
					}
				}).show();
	}
}

/*
 * Sets up app-wide services when the process starts: ButterKnife debug logging, an ActiveAndroid
 * database built from an explicit model list, Firebase, and Parse. It also keeps a stack of
 * activities. addBackActivity pushes an activity, and getBackActivity pops and finishes the most
 * recently pushed one.
 */
package com.pellario;

import android.app.Activity;
import android.app.Application;

import butterknife.ButterKnife;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Configuration;
import com.firebase.client.Firebase;
import com.pellario.chatdb.GroupChatTable;
import com.pellario.chatdb.NotificationTable;
import com.pellario.chatdb.NotificationTableCount;
import com.pellario.chatdb.SingleChatLocalTable;
import com.pellario.chatdb.SingleChatTable;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.chatdbopenfire.Table1;
import com.pellario.chatdbopenfire.Table2;
import com.pellario.chatdbopenfire.Table3;
import com.pellario.chatdbopenfire.Table4;
import com.parse.Parse;

import java.util.Stack;

public class MyPriceApplication extends Application {

	/**
	 * Last in, first out; getBackActivity does nothing when the stack is empty.
	 */
	private Stack<Activity> activities;

	public MyPriceApplication() {
		activities = new Stack<Activity>();
	}

	@Override
	public void onCreate() {
		super.onCreate();

		ButterKnife.setDebug(BuildConfig.DEBUG);

		// The database is initialized before Firebase and Parse, so it is ready before any other
		// startup code uses it.
		initializeDB();

		Firebase.setAndroidContext(this);
		Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID",
				"YOUR_PARSE_CLIENT_KEY");

	}

	protected void initializeDB() {

		Configuration.Builder configurationBuilder = new Configuration.Builder(
				this);

		// ActiveAndroid is given only the model classes added here, so a new table class must be
		// added to this list as well.
		configurationBuilder.addModelClass(GroupChatTable.class);
		configurationBuilder.addModelClass(SingleChatLocalTable.class);
		configurationBuilder.addModelClass(SingleChatTable.class);
		configurationBuilder.addModelClass(NotificationTable.class);
		configurationBuilder.addModelClass(NotificationTableCount.class);

		configurationBuilder.addModelClass(SignleChatTable.class);
		configurationBuilder.addModelClass(SubscribeGroupTable.class);
		configurationBuilder.addModelClass(Table1.class);

		configurationBuilder.addModelClass(Table2.class);
		configurationBuilder.addModelClass(Table3.class);
		configurationBuilder.addModelClass(Table4.class);

		ActiveAndroid.initialize(configurationBuilder.create());
	}

	@Override
	public void onTerminate() {
		super.onTerminate();

		// Android calls onTerminate only in emulated processes, so on real devices this dispose
		// does not run.
		ActiveAndroid.dispose();
	}

	public void getBackActivity() {
		if (activities.size() != 0) {
			// Pops the newest activity, so repeated calls finish activities in reverse order of
			// registration.
			Activity activity = activities.pop();
			activity.finish();
		}
	}

	public void addBackActivity(Activity activity) {
		activities.push(activity);
	}
}

/*
 * Builds the app's navigation side menu as a fragment: onCreateView binds the list and fills it
 * through setadapter, and onItemClick maps the tapped position to a screen or action. Which
 * entries appear depends on the account_private preference, and that choice is kept in
 * priseworldshown so clicks resolve against the list that was built. Sign-out asks Yes/No, then
 * clears session keys and push subscriptions. Backup turns the chat and subscription tables into
 * JSON preferences on a worker thread, then the main-thread handler serializes the preference file
 * to private storage.
 */
package com.pellario.sidemenu;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pellario.OpenFirePushReceiver;
import com.pellario.R;
import com.pellario.chatdb.NotificationTableCount;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.fragmentutils.MyPriceFragment;
import com.pellario.groupchat.GroupChat;
import com.pellario.home.Home_;
import com.pellario.myprofile.Profile;
import com.pellario.notification.NotificationFragment;
import com.pellario.other.Faq;
import com.pellario.other.TermsofService;
import com.pellario.priseworld.PriseWorldFragment;
import com.pellario.registerlogin.Login;
import com.pellario.singlechat.ChatList;
import com.pellario.singlechat.ContactChatFragment;
import com.pellario.singlechat.VipChatFragment;
import com.parse.PushService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends MyPriceFragment implements OnItemClickListener {

	@InjectView(R.id.li_sidemenu)
	ListView liSidemenu;

	/**
	 * Set by setadapter when the Prise World entry is added and read by onItemClick to decide
	 * whether positions from 2 on are shifted, so both must come from the same build.
	 */
	boolean priseworldshown;
	/**
	 * Points at the fragment whose view is live: set at the end of onCreateView and cleared in
	 * onDestroyView.
	 */
	public static SlidingMenu slidingMenu = null;
	/**
	 * Progress dialog shown by startbackup and dismissed by the handler after the backup file is
	 * written.
	 */
	ProgressDialog dialog;
	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.slidingmenu, container,
				false);
		// Injection must come before findViews and setadapter, because liSidemenu stays null until
		// ButterKnife assigns it.
		ButterKnife.inject(this, rootView);
		findViews();
		// An exception while building the menu is only printed, which leaves the list without an
		// adapter instead of failing view creation.
		try {
			setadapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
		slidingMenu = this;
		return rootView;

	}

	public void setadapter() {

		// The old adapter is detached first, so if appPrefes is null the list ends up empty rather
		// than showing a stale menu.
		liSidemenu.setAdapter(null);
		SlidingMenuItem item = new SlidingMenuItem();
		List<SlidingMenuItem.SlidingMenuItemList> slidingMenuItemLists = new ArrayList<SlidingMenuItem.SlidingMenuItemList>();
	
		slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_chat, getResources().getString(R.string.chat_home)));
		slidingMenuItemLists.add(
				item.new SlidingMenuItemList(R.drawable.ic_group, getResources().getString(R.string.group_)));
		
		priseworldshown = false;
		if (appPrefes != null) {
			// Only the exact string "true" adds Prise World. The list then has 12 entries instead
			// of 11, and the extra one sits at position 2.
			if (appPrefes.getData("account_private").equals("true")) {
				priseworldshown = true;
				slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_prise_world, getResources().getString(R.string.prise_world)));
			}
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_notification, getResources().getString(R.string.notification)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_profile, getResources().getString(R.string.profile)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.contact, getResources().getString(R.string.contacts)));
			slidingMenuItemLists.add(
			item.new SlidingMenuItemList(R.drawable.ic_profile, getResources().getString(R.string.contac)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_terms, getResources().getString(R.string.terms_of_service)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_contact_us, getResources().getString(R.string.contact_us)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_faq, getResources().getString(R.string.faq)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.ic_sign_out, getResources().getString(R.string.sign_out)));
			slidingMenuItemLists.add(item.new SlidingMenuItemList(R.drawable.backup, getResources().getString(R.string.backup)));

			SlidingMenuadapter slidingMenuadapter = new SlidingMenuadapter(
					getActivity(), slidingMenuItemLists);

			liSidemenu.setAdapter(slidingMenuadapter);
		}
		
		

	}

	private void findViews() {
		liSidemenu.setOnItemClickListener(this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		slidingMenu = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every tap first calls openorclosemenu and empties the fragment back stack, so nothing
		// pushed earlier remains under the chosen screen.
		openorclosemenu();
		popback();
		// Home_.home_ may be null when the home screen is gone. The arrow is shown for every entry
		// and hidden again only for the chat list in case 0.
		if (Home_.home_!=null) {
			Home_.home_.closesearch();
			Home_.home_.im_arrow.setVisibility(View.VISIBLE);
		}
	
		// From position 2 on, entries shift by one when the Prise World entry is shown
		switch (position) {
		
		case 0:
			if (Home_.home_!=null) {
				 Home_.home_.im_arrow.setVisibility(View.GONE);
			
			}
			nextfragment(new ChatList(), false, R.id.frame_home);
			break;
		case 1:
			nextfragment(new GroupChat(), false, R.id.frame_home);
			break;
		case 2:
			// Example: with Prise World shown, position 2 opens it. Without it, position 2 is
			// Notification, the entry that otherwise sits at 3.
			if (priseworldshown) {
				nextfragment(new PriseWorldFragment(), false, R.id.frame_home);
			}else {
				nextfragment(new NotificationFragment(), false, R.id.frame_home);
			}
			
			break;
		case 3:
			if (priseworldshown) {
				nextfragment(new NotificationFragment(), false, R.id.frame_home);
			}else {
				nextfragment(new Profile(), false, R.id.frame_home);
			}
				
			break;
		case 4:
			if (priseworldshown) {
				nextfragment(new Profile(), false, R.id.frame_home);

			}else {
				nextfragment(new ContactChatFragment(), false, R.id.frame_home);
			}
	
			break;
		case 5:
			if (priseworldshown) {
				
				nextfragment(new ContactChatFragment(), false, R.id.frame_home);

			}else {
				nextfragment(new VipChatFragment(), false,R.id.frame_home);
			}
			
			break;
		case 6:
			if (priseworldshown) {
				nextfragment(new VipChatFragment(), false,R.id.frame_home);

			}else {
				nextfragment(new TermsofService(), false, R.id.frame_home);
			}
			
			break;
		case 7:
			if (priseworldshown) {
				nextfragment(new TermsofService(), false, R.id.frame_home);

			}else {
				mail();
			}
			
			break;
		case 8:
			if (priseworldshown) {
				mail();

			}else {
				nextfragment(new Faq(), false, R.id.frame_home);
			}
		
			break;
		case 9:
			if (priseworldshown) {
				nextfragment(new Faq(), false, R.id.frame_home);

			}else {
				signout(); 
			}
			
			break;
		case 10:
			if (priseworldshown) {
				signout(); 

			}else {
				startbackup();
			}
			
			break;
		case 11:
			// Position 11 exists only when Prise World is shown (12 entries), so here it is always
			// backup.
			startbackup();
			break;

		default:
			break;
		}

	}
	/**
	 * The progress dialog appears on the calling thread and backup() runs on a new thread. The
	 * empty message then hands control to handler for the file write.
	 */
	private void startbackup() {
		dialog = ProgressDialog.show(getActivity(), "Backup",
				"backuping");
		new Thread(new Runnable() {
			public void run() {
				backup();
				handler.sendEmptyMessage(0);
				
			}
		}).start();
	}
	// Writes the preferences backup to the app's private storage once the table backup is done
	Handler handler = new Handler() {
		// The handler is created with the fragment, so this runs on that thread, after backup()
		// has returned. It writes backup_ into a PellaRio folder under the app's private files
		// directory and overwrites any earlier copy.
		public void handleMessage(Message msg) {
			File dir = new File(getActivity().getFilesDir()
					.getPath() + "/PellaRio/");
			try {
				// mkdir returns false rather than throwing when the folder already exists, so
				// repeated backups reuse it.
				dir.mkdir();
			} catch (Exception e) {
				e.printStackTrace();
			}
			File backupDB = new File(dir, "backup_");
			if (!saveSharedPreferencesToFile(backupDB))
				toast("Backup failed");
			// The dialog is dismissed whether or not the write succeeded.
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
	/**
	 * Returns true only when the whole getAll map of the myprice preferences was written with Java
	 * serialization. Open or write errors are printed and yield false, and a failing close does
	 * not change the result.
	 */
	private boolean saveSharedPreferencesToFile(File dst) {
		boolean res = false;
		ObjectOutputStream output = null;
		try {
			output = new ObjectOutputStream(new FileOutputStream(dst));
			SharedPreferences pref = getActivity().getSharedPreferences("myprice",
					Context.MODE_PRIVATE);
			output.writeObject(pref.getAll());
			res = true;
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (output != null) {
					output.flush();
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return res;
	}
	/**
	 * Opens a compose screen with the support address and the subject Contact Us. setClassName
	 * pins the intent to one mail app's activity, and startActivity throws
	 * ActivityNotFoundException if that activity is not installed.
	 */
	private void mail() {
		Intent sendIntent = new Intent(Intent.ACTION_VIEW);
		sendIntent.setType("plain/text");
		sendIntent.setData(Uri.parse(" support@sample.example"));
		sendIntent.setClassName("com.google.android.gm",
				"com.google.android.gm.ComposeActivityGmail");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@sample.example" });
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Contact Us");
		startActivity(sendIntent);
	}

	private void popback() {

		// A null name together with the inclusive flag pops every entry on the back stack.
		getActivity().getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	/**
	 * Reuses the camgal two-button layout as a confirmation, with bt_gallery as Yes and bt_camera
	 * as No.
	 */
	private void signout() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);

		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		textView1.setText(R.string.logout);
		bt_gallery.setText("Yes");
		bt_camera.setText("No");

		bt_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The receiver's static notification manager may not exist yet, hence the check
				// before cancelling all notifications.
				if (OpenFirePushReceiver.mNotificationManager != null) {
					OpenFirePushReceiver.mNotificationManager.cancelAll();
				}

				// Read before it is cleared, it names the push channel to leave
				String username = appPrefes.getData("username");
				// Session keys are blanked with empty strings rather than removed.
				appPrefes.SaveData("userGroup_details", "");
				appPrefes.SaveData("username", "");
				appPrefes.SaveData("myGroups", "");
				appPrefes.SaveData("searchuser", "");

				appPrefes.SaveData("view_VIP", "");
				appPrefes.SaveData("view_profile", "");
				appPrefes.SaveData("notmember", "");
				appPrefes.SaveData("ownergroup", "");
				appPrefes.SaveData("owner_member", "");
				NotificationTableCount.deleteall();
				if (appPrefes != null) {
					// The first channel is the trimmed username with |?*<":>+[]/' and all spaces
					// removed. The second is the trimmed username plus the stored Id, with spaces
					// removed. Example: " a b" with Id 7 gives "ab" and "ab7".
					String uname = username.trim()
							.replaceAll("[|?*<\":>+\\[\\]/']", "")
					.replaceAll(" ", "");
					PushService.unsubscribe(getActivity(), uname);
					PushService.unsubscribe(getActivity(), (username.trim() + appPrefes.getData("Id")).replace(" ", ""));
				}

				nextfragment(new Login(), false);

				dialog.cancel();
			}

		});

		bt_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.cancel();

			}
		});
		dialog.show();

	}	
	/**
	 * Copies every subscription and single-chat row into plain backup objects and serializes each
	 * list with Gson. The JSON is stored under single_table for subscriptions and
	 * single_table_local for chats.
	 */
	private void backup() {
		
		List<SubscribeGroupTable> subscriptions = SubscribeGroupTable.getAll();
		List<BackupSubscribeGroupTable> backupSubscriptions = new ArrayList<SlidingMenu.BackupSubscribeGroupTable>();
		for (int i = 0; i < subscriptions.size(); i++) {
			BackupSubscribeGroupTable backupSubscription = new BackupSubscribeGroupTable();
			SubscribeGroupTable item = subscriptions.get(i);
			backupSubscription._id = item._id;
			backupSubscription.subscribe = item.subscribe;
			backupSubscriptions.add(backupSubscription);
		}
		// The anonymous TypeToken subclass keeps the generic element type, which List.class alone
		// would lose.
		Type subscriptionListType = new TypeToken<List<BackupSubscribeGroupTable>>() {
		}.getType();
		Gson gson = new Gson();
		String listgson = gson.toJson(backupSubscriptions, subscriptionListType);
		appPrefes.SaveData("single_table", listgson);
		List<SignleChatTable> chats = SignleChatTable.getAll();
		List<BackupSignleChatTable> backupChats = new ArrayList<SlidingMenu.BackupSignleChatTable>();
		for (int i = 0; i < chats.size(); i++) {
			BackupSignleChatTable backupSingle = new BackupSignleChatTable();
			SignleChatTable item = chats.get(i);
			backupSingle._id = item._id;
			backupSingle.appuser = item.appuser;
			backupSingle.chatername = item.chatername;
			backupSingle.chatfrom = item.chatfrom;
			backupSingle.fromto = item.fromto;
			backupSingle.groupusername = item.groupusername;
			backupSingle.message = item.message;
			backupSingle.removerecent=item.removerecent;
			backupSingle.retry = item.retry;
			backupSingle.seenfrom = item.seenfrom;
			backupSingle.seento = item.seento;
			backupSingle.stime =item. stime;
			backupSingle.type = item.type;
			backupSingle.useriamge = item.useriamge;
			backupSingle.userid = item.userid;
			backupChats.add(backupSingle);
		} 
		Type chatListType = new TypeToken<List<BackupSignleChatTable>>() {
		}.getType();
		 listgson = gson.toJson(backupChats, chatListType);
		appPrefes.SaveData("single_table_local", listgson);
			} 
		/**
		 * Field-for-field copy of a chat row for Gson, whose field names become the JSON keys, so
		 * renaming one changes the backup format.
		 */
		public class BackupSignleChatTable {
			public String _id;
			public String appuser;
			public String userid;
			public String chatername;
			public String message;
			public String chatfrom;
			public String fromto;
			public String type;
			public String useriamge;
			public long stime;
			public boolean seenfrom;
			public boolean seento;
			public  boolean removerecent;
			public int retry;
			public String groupusername;
		}
			/**
			 * Carries only a subscription row's id and flag into the single_table JSON.
			 */
			public class BackupSubscribeGroupTable {

				public String _id;

				public boolean subscribe;

			}
	/**
	 * Opens Profile in frame_home for callers that reach the menu through slidingMenu.
	 */
	public void profile() {
		nextfragment(new Profile(), false, R.id.frame_home);
	}
}

/*
 * Fragment that shows one group's details and runs its join, leave, mute, edit, delete, invite and
 * member-removal actions. onCreateView fills the screen from the arguments, then requests owner
 * details. The owner-details reply calls getgroup, and that reply fills the member list and the
 * push channel list. Server replies arrive in parseresult, keyed by request id. Push notices to
 * other members use the shared channels and detail state. The arguments bundle (groupid,
 * groupname, new_groupname, groupimage) holds the group's identity, and changeimageandtopip
 * rewrites it.
 */
package com.pellario.groupchat;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.loopj.android.http.RequestParams;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.chatdb.SingleChatTable;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailArray;
import com.pellario.gson.DetailSearch;
import com.pellario.gson.Detailview_owner;
import com.pellario.imagefullscreen.FullScreenImageGroup;
import com.pellario.myprofile.OtherProfile;
import com.pellario.myprofile.Profile;
import com.pellario.singlechat.ChatList;
import com.pellario.singlechat.FavourateChatFragment;
import com.pellario.singlechat.RecentChatFragment;
import com.pellario.singlechatactivity.GroupDetailChat;
import com.parse.ParsePush;
import com.parse.PushService;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own list listener. The long-click listener is attached only for the group
 * owner, in getviewdetail.
 */
public class GroupDetal extends MyPriceAbstract implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	@InjectView(R.id.tv_custom_notification)
	TextView tv_custom_notification;
	@InjectView(R.id.bt_subscribe)
	Button bt_subscribe;
	@InjectView(R.id.im_private_public)
	ImageView im_private_public;
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	@InjectView(R.id.lv_group_members)
	ListView lv_group_members;
	@InjectView(R.id.im_edit)
	ImageView im_edit;
	@InjectView(R.id.tv_topic)
	TextView tv_topic;
	@InjectView(R.id.im_delete_group)
	ImageView im_delete_group;
	@InjectView(R.id.tv_mute)
	TextView tv_mute;
	@InjectView(R.id.im_invite_group)
	ImageView im_invite_group;
	@InjectView(R.id.im_chat_groupdetail)
	ImageView im_chat_groupdetail;
	@InjectView(R.id.ed_groupname)
	TextView ed_groupname;
	@InjectView(R.id.tv_chat_groupdetail)
	TextView tv_chat_groupdetail;
	@InjectView(R.id.tv_invite_group)
	TextView tv_invite_group;
	/**
	 * Static handle to the live instance. It is set in onCreateView and cleared in onDetach, so it
	 * is null outside that window.
	 */
	public static GroupDetal groupDetal;
	public String publicgroupname;
	/**
	 * Latest member-list reply, null until request 1 returns. onItemClick, confirmation and the
	 * mute toggle index into it.
	 */
	private DetailArray detail;
	/**
	 * Contacts the server matched for inviting. Request 5 fills it and invitealert reads it.
	 */
	private DetailSearch detailserach;
	/**
	 * Push channels of the other members. afterparse rebuilds it from each member-list reply, and
	 * memberadded and sendpush(String) use it as their audience.
	 */
	private Collection<String> channels = new ArrayList<String>();
	// set once this screen has started the activity's contacts loader, which calls back into it
	private NumberLoader numberLoader;
	/**
	 * Columns read from the contacts phone table by NumberLoader. onLoadFinished reads only
	 * NUMBER.
	 */
	String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, };

	/**
	 * Order matters here. The views must be injected before find and getdrop touch them, and
	 * getdrop starts the owner-then-members request chain.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.groupdetail, container, false);
		ButterKnife.inject(this, rootView);
		find();
		getdrop();
		groupDetal = this;
		return rootView;
	}

	/**
	 * Applies an edited group's image, topic, name and privacy. Only the file name of imagename is
	 * used, so '/a/b/x.jpg' loads SERVER_URL + 'MyPrice/small/x.jpg'. Overwriting the groupname
	 * argument makes later pushes and the mute key use the new name. The rename is also stored in
	 * SignleChatTable under this group id.
	 */
	public void changeimageandtopip(String imagename, String grouptopic, String grpname, boolean isprivate) {
		if (imagename != null) {
			String filename = new File(imagename).getName();
			Glide.with(getActivity()).load(GlobalFunctions.SERVER_URL + "MyPrice/small/" + filename).into(im_photo);
		}
		tv_topic.setText(grouptopic);
		ed_groupname.setText(grpname);
		im_private_public.setImageResource(!isprivate ? R.drawable.ic_public : R.drawable.ic_private);
		String groupid = getArguments().getString("groupid");
		getArguments().putString("groupname", grpname);
		// the next edit is filled from these, as after a reload of the detail
		getArguments().putString("new_groupname", grpname);
		// Stored as 'private' or 'public', the same words getviewdetail writes from the server's
		// type.
		appPrefes.SaveData("edit__private", isprivate ? "private" : "public");
		SignleChatTable.chanegeGroupname(grpname, groupid);

	}

	/**
	 * Gate for the invite button. A tap clears it and myselcttimer sets it again.
	 */
	boolean selecttimer = true;

	private void myselcttimer() {
		// Runs 3000 ms with 1000 ms ticks. Only onFinish has an effect.
		new CountDownTimer(3000, 1000) {
			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				selecttimer = true;
			}
		}.start();
	}

	/**
	 * Fills the screen from the arguments before any server data arrives. A non-empty
	 * new_groupname replaces groupname in the name field.
	 */
	private void find() {

		lv_group_members.setOnItemClickListener(this);
		String groupname = getArguments().getString("groupname");
		String new_groupname = getArguments().getString("new_groupname");
		String groupid = getArguments().getString("groupid");
		publicgroupname = groupname;
		// The image is named by group id, so id 42 loads SERVER_URL + 'MyPrice/small/42.jpg'.
		Glide.with(getActivity()).load(GlobalFunctions.SERVER_URL + "MyPrice/small/" + groupid + ".jpg").into(im_photo);
		ed_groupname.setText(groupname);

		System.out.println("nnww" + getArguments().getString("new_groupname"));
		if ((getArguments().getString("new_groupname") != null) && (!getArguments().getString("new_groupname").equals(""))) {

			ed_groupname.setText(new_groupname);
		}

		if (appPrefes == null) {

			init();
		}
		try {
			// Mute state is kept under the trimmed group name. The stored word 'unmute' means the
			// label reads Unmute. A ClassCastException from the read leaves the default label.
			if (appPrefes.getData("" + groupname.trim()).equals("unmute")) {
				tv_mute.setText("Unmute");
			}

		}
		catch (ClassCastException e) {

		}
	}

	/**
	 * Member-list request, id 1. It runs after owner details, subscribe changes, member removal
	 * and group creation.
	 */
	public void getgroup() {
		RequestParams param = new RequestParams();
		String groupid = getArguments().getString("groupid");
		param.put("groupid", groupid);
		param.put("userid", appPrefes.getData("Id"));
		parse(param, 1, "group_member.php?", true);
	}

	/**
	 * Owner-details request, id 3. Its handler calls getgroup, so members are requested after the
	 * owner-based visibility is applied.
	 */
	private void getdrop() {
		RequestParams param = new RequestParams();
		String groupid = getArguments().getString("groupid");
		param.put("group_id", groupid);
		parse(param, 3, "view_owner.php?", true);
	}

	@OnClick({ R.id.tv_mute, R.id.bt_subscribe, R.id.im_invite_group, R.id.im_edit, R.id.im_delete_group, })
	void studentclick(View v) {
		// Each case is picked by the clicked view's id, for the five views listed in @OnClick.
		switch (v.getId()) {
		case R.id.bt_subscribe:
			RequestParams param = new RequestParams();
			String groupid = getArguments().getString("groupid");
			param.put("groupid", groupid);
			param.put("memberid", appPrefes.getData("Id"));
			System.out.println("groupid" + groupid);
			int size = SubscribeGroupTable.getAllGroupBy(groupid).size();

			// The button label is the state. The subscribe string means joining, and any other
			// text means leaving. The local row is saved first, then members are notified, then
			// the server call runs as request 2. Case 2 of parseresult flips the label after the
			// reply, so a second tap before then repeats the same action.
			if (bt_subscribe.getText().toString().equals(getResources().getString(R.string.subscribe))) {
				// No local row exists for this group yet, so one is created keyed by the group id.
				if (size == 0) {
					SubscribeGroupTable table = new SubscribeGroupTable();
					table._id = groupid;
					table.subscribe = true;
					table.save();
				}
				else {
					SubscribeGroupTable subscribegroup = SubscribeGroupTable.getAllGroupBy(groupid).get(0);
					subscribegroup.subscribe = true;
					subscribegroup.save();
				}

				// The push reaches channels as last built from the member list. Members who joined
				// since that load are not in it.
				memberadded("Join");
				parse(param, 2, "subscribe.php?", true);
			}
			else {
				if (size == 0) {
					SubscribeGroupTable table = new SubscribeGroupTable();
					table._id = groupid;
					table.subscribe = false;
					table.save();
				}
				else {
					SubscribeGroupTable subscribegroup = SubscribeGroupTable.getAllGroupBy(groupid).get(0);
					subscribegroup.subscribe = false;
					subscribegroup.save();
				}

				memberadded("Left");
				parse(param, 2, "unsubscribe.php?", true);
			}

			break;
		// EditGroup takes its inputs from preferences. The name is new_groupname, falling back to
		// groupname when that is null or empty.
		case R.id.im_edit:
			appPrefes.SaveData("edit_group_name", getArguments().getString("new_groupname"));
			if (getArguments().getString("new_groupname") == null || getArguments().getString("new_groupname").equals("")) {
				appPrefes.SaveData("edit_group_name", getArguments().getString("groupname"));

			}

			appPrefes.SaveData("edit_name", getArguments().getString("groupid"));
			appPrefes.SaveData("edit_image", getArguments().getString("groupimage"));
			appPrefes.SaveData("edit_topic", tv_topic.getText().toString());
			startActivity(new Intent(getActivity(), EditGroup.class));
			break;
		case R.id.im_delete_group:
			deleteconfirmation();
			break;
		case R.id.im_invite_group:
			// ignore repeated taps for three seconds
			if (selecttimer) {
				selecttimer = false;
				myselcttimer();
				progressshow();
				// Uses loader id 1 on the activity's LoaderManager. initLoader reuses an existing
				// loader with that id, and onDetach destroys it.
				getActivity().getLoaderManager().initLoader(1, null, numberLoader = new NumberLoader());
			}

			break;
		case R.id.tv_mute:
			// Toggling works only once the member list has loaded and reports the user as
			// subscribed. The stored word is the new label in lower case, the same value find
			// reads back.
			if (detail != null && detail.Subscribe) {
				String mute = tv_mute.getText().toString();
				String groupname = getArguments().getString("groupname").trim();

				if (mute.equals("Unmute")) {
					appPrefes.SaveData(groupname, "mute");
					tv_mute.setText("Mute");
				}
				else {
					appPrefes.SaveData(groupname, "unmute");
					tv_mute.setText("Unmute");
				}
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Tells every member channel that the current user joined or left. Username X, verb Join and
	 * group Y give the message 'X Join Y'. A JSONException is only printed, and the push is still
	 * sent with the fields already set.
	 */
	private void memberadded(String subscribe) {
		String groupname = getArguments().getString("groupname").trim();
		String groupid = getArguments().getString("groupid");
		String user_id = appPrefes.getData("Id");
		String imagename = getArguments().getString("groupimage");
		ParsePush push = new ParsePush();
		push.setChannels(channels);
		JSONObject data = new JSONObject();
		try {
			data.put("id", appPrefes.getData("Id"));
			data.put("message", appPrefes.getData("username") + " " + subscribe + " " + groupname);
			data.put("groupid", groupid);
			data.put("groupname", groupname);
			data.put("new_groupname", getArguments().getString("new_groupname"));
			data.put("chatuser", appPrefes.getData("username"));
			data.put("imagename", imagename);
			data.put("user_id", user_id);
			data.put("action", "superAction");
			data.put("chatfrom", "memberadded");

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		push.setData(data);
		push.sendInBackground();

	}

	private void getvip() {
		RequestParams param = new RequestParams();
		String groupid = getArguments().getString("groupid");
		param.put("user_id", appPrefes.getData("Id"));
		param.put("group_id", groupid);
		parse(param, 6, "view_vipGroup.php?", true);
	}

	/**
	 * Reuses the camgal dialog layout with its two buttons relabelled Cancel and Delete.
	 */
	private void deleteconfirmation() {
		String groupname = getArguments().getString("groupname").trim();
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);

		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		textView1.setText("Do you want to delete " + groupname + "?");
		bt_camera.setText("Cancel");
		bt_gallery.setText("Delete");

		bt_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}

		});

		// Delete runs in this order: mark the recent-chat entry, record the group as unsubscribed
		// locally, push 'deleted' to the member channels, send the server delete, then clear the
		// back stack and show ChatList.
		bt_gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String groupid = getArguments().getString("groupid");
				SignleChatTable.setUpdateRecentGroup(groupid, appPrefes.getData("username"));

				int size = SubscribeGroupTable.getAllGroupBy(groupid).size();
				if (size == 0) {
					SubscribeGroupTable table = new SubscribeGroupTable();
					table._id = groupid;
					table.subscribe = false;
					table.save();
				}
				else {
					SubscribeGroupTable subscribegroup = SubscribeGroupTable.getAllGroupBy(groupid).get(0);
					subscribegroup.subscribe = false;
					subscribegroup.save();
				}

				sendpush("deleted");
				deletegroup();
				popback();
				nextfragment(new ChatList(), false, R.id.frame_home);
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Server delete as request 4. Its handler refreshes other group lists and clears the back
	 * stack.
	 */
	private void deletegroup() {
		RequestParams param = new RequestParams();
		String groupid = getArguments().getString("groupid");
		param.put("group_id", groupid);
		parse(param, 4, "delete_group.php?", true);

	}

	/**
	 * Closes the screen only when group_id is the group shown here. Any other id is ignored.
	 */
	public void deletegroup(String group_id) {
		String groupid = getArguments().getString("groupid");
		if (group_id.equals(groupid)) {
			getActivity().getSupportFragmentManager().popBackStack();

		}
	}

	/**
	 * Registers for pushes on a channel named by the trimmed group name, with MainActivity as the
	 * activity opened from a notification.
	 */
	private void subscribe() {
		String groupname = getArguments().getString("groupname").trim();
		System.out.println("channelname" + groupname);
		PushService.subscribe(getActivity(), groupname, MainActivity.class);

	}

	/**
	 * Uses the group name as given, without trimming.
	 */
	private void unsubscribe() {
		String groupname = getArguments().getString("groupname");
		System.out.println("channelname" + groupname);
		PushService.unsubscribe(getActivity(), groupname);

	}

	@Override
	public void parseresult(String response, boolean success, int requestid) {
		switch (requestid) {
		case 1:
			// detail is replaced before success is checked. On success the raw reply is also
			// cached under 'group_member' plus the group id, for example 'group_member42'.
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			afterparse(success, detail);
			if (success) {
				String groupid = getArguments().getString("groupid");
				appPrefes.SaveData("group_member" + groupid, response);
			}
			// The chat entry points are shown when the user is subscribed. This case never hides
			// them.
			if (detail.Subscribe) {
				tv_chat_groupdetail.setVisibility(View.VISIBLE);
				im_chat_groupdetail.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			if (GroupChat.groupChat != null) {
				GroupChat.groupChat.aftersubscribe();
			}

			// The label still shows the state from before the request. The unsubscribed string
			// means the user just left: hide the chat button, delete the local chats for this
			// group and user, and offer subscribe again. Otherwise the user just joined.
			if (bt_subscribe.getText().toString().equals(getResources().getString(R.string.unsubscribed))) {
				im_chat_groupdetail.setVisibility(View.GONE);
				toastsuccess(getResources().getString(R.string.unsubscribed));
				String groupname = getArguments().getString("groupname");
				SingleChatTable.deletequery(groupname, appPrefes.getData("Id"));
				bt_subscribe.setText(getResources().getString(R.string.subscribe));

			}
			else {
				im_chat_groupdetail.setVisibility(View.VISIBLE);
				toastsuccess(getResources().getString(R.string.subscribed));
				bt_subscribe.setText(getResources().getString(R.string.unsubscribed));
			}
			tv_chat_groupdetail.setVisibility(View.VISIBLE);

			getgroup();

			break;
		case 3:
			Detailview_owner own = new Gson().fromJson(response.toString(), Detailview_owner.class);
			getviewdetail(own);
			getgroup();

			break;
		// Refreshes the group lists of other screens when they exist, then stopchat clears the
		// back stack.
		case 4:
			if (GroupChat.groupChat != null) {
				GroupChat.groupChat.aftersubscribe();
			}
			if (GroupChat.groupChat != null) {
				GroupChat.groupChat.refreshmygroups();
			}
			if (FavourateChatFragment.favourateChatFragment != null) {
				FavourateChatFragment.favourateChatFragment.getgroup();
			}
			toastsuccess(getResources().getString(R.string.grp_deleted));
			stopchat();

			break;
		// The server matched the sent phone numbers, and invitealert shows them.
		case 5:
			detailserch(response);
			break;
		// A member was removed in confirmation, so the list is reloaded.
		case 7:
			getgroup();
			break;

		default:
			break;
		}

	}

	public void stopchat() {
		// Pops every entry in the support back stack.
		getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

	}

	private void detailserch(String response) {
		detailserach = new Gson().fromJson(response.toString(), DetailSearch.class);
		invitealert();

	}

	/**
	 * Applies owner-based controls. The owner sees delete, edit and invite and can long-press
	 * members, and the subscribe button is INVISIBLE so it keeps its space. Invite visibility is
	 * first set from the type and then overwritten by ownership, so ownership decides it. A null
	 * Details changes nothing.
	 */
	private void getviewdetail(Detailview_owner own) {
		Detailview_owner.Details details = own.Details;
		if (details != null) {
			appPrefes.SaveData("OwnerId", details.OwnerId);
			tv_topic.setText(details.topic);
			im_delete_group.setVisibility(details.OwnerId.equals(appPrefes.getData("Id")) ? View.VISIBLE : View.GONE);
			im_edit.setVisibility(details.OwnerId.equals(appPrefes.getData("Id")) ? View.VISIBLE : View.GONE);
			im_invite_group.setVisibility(details.type.equals("public") ? View.GONE : View.VISIBLE);
			tv_invite_group.setVisibility(details.type.equals("public") ? View.GONE : View.VISIBLE);
			appPrefes.SaveData("edit__private", details.type);
			im_private_public.setImageResource(details.type.equals("public") ? R.drawable.ic_public : R.drawable.ic_private);
			im_invite_group.setVisibility(details.OwnerId.equals(appPrefes.getData("Id")) ? View.VISIBLE : View.GONE);
			tv_invite_group.setVisibility(im_invite_group.getVisibility());
			lv_group_members.setOnItemLongClickListener(details.OwnerId.equals(appPrefes.getData("Id")) ? this : null);

			bt_subscribe.setVisibility(details.OwnerId.equals(appPrefes.getData("Id")) ? View.INVISIBLE : View.VISIBLE);

		}
	}

	/**
	 * On success, rebuilds channels from the named members other than the current user. Each
	 * channel is the trimmed name with | ? * < " : > + [ ] / ' removed and then the spaces
	 * removed, so ' Team A+B ' gives 'TeamAB'. Any exception is printed and leaves the list
	 * unchanged.
	 */
	private void afterparse(boolean success, DetailArray detail) {
		try {
			if (success) {
				if (detail.Subscribe) {
					bt_subscribe.setText(getResources().getString(R.string.unsubscribed));
				}
				channels.clear();
				for (int i = 0; i < detail.Details.size(); i++) {

					if (detail.Details.get(i).Membername != null) {
						String user_id = appPrefes.getData("Id");

						if (!detail.Details.get(i).memberid.equals(user_id)) {
							String membername = detail.Details.get(i).Membername.trim().replaceAll("[|?*<\":>+\\[\\]/']", "");
							String channelname = membername.replaceAll(" ", "");
							channels.add(channelname);
						}

					}
				}
				// The adapter gets every member, the current user included, so row positions match
				// the detail.Details indices used by onItemClick and confirmation.
				GroupChatAdapterDetail adapter = new GroupChatAdapterDetail(getActivity(), detail.Details, appPrefes);
				lv_group_members.setAdapter(adapter);

			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void error(String response) {

	}

	@OnClick(R.id.im_chat_groupdetail)
	void grouopchat() {
		Bundle bundle = new Bundle();
		bundle.putString("groupid", getArguments().getString("groupid"));
		bundle.putString("groupname", getArguments().getString("groupname"));
		bundle.putString("groupimage", getArguments().getString("groupimage"));
		Intent i = new Intent(getActivity(), GroupDetailChat.class);
		i.putExtra("bundle", bundle);
		startActivity(i);

	}

	@OnClick(R.id.im_photo)
	void fullimage() {
		FullScreenImageGroup full = new FullScreenImageGroup();
		Bundle b = new Bundle();
		String imagename = getArguments().getString("groupid") + ".jpg";
		b.putString("imagename", imagename);
		full.setArguments(b);
		addfragment(full, true, R.id.container_home_);

	}

	/**
	 * Confirms the group was created and reloads the member list.
	 */
	public void groupchat() {
		toastsuccess(getResources().getString(R.string.group_created));
		getgroup();

	}

	/**
	 * Reads all contact phone numbers, joins them and sends them as request 5 to find which
	 * contacts can be invited.
	 */
	public class NumberLoader implements LoaderManager.LoaderCallbacks<Cursor> {

		// this is what we'll do when the cursor is ready to give us the data we
		// asked for
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {

			String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

			// Keeps rows that have a non-null, non-empty display name and a phone number, sorted
			// by name in locale order.
			String selection = "((" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1) AND (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " != '' ))";

			return new CursorLoader(getActivity(), ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, selection, null, sortOrder);
		}

		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor resultCursor) {
			String numbers = "";

			// get ready to loop through the cursor
			if ((resultCursor.getCount() != 0) && (resultCursor.moveToFirst())) {
				do // moveToFirst will be false when there are no contacts
				{
					String number = resultCursor.getString(resultCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

					number = (replace(number)).replace(" ", "");
					if (resultCursor.getPosition() == 0) {
						// replace runs again on the already stripped number. Without a leading '+'
						// the parse fails, and the number comes back unchanged.
						numbers = replace(number).replace(" ", "");
					}
					else {
						numbers = numbers + "," + replace(number).replace(" ", "");
					}

				} while (resultCursor.moveToNext());

			}

			getallnumber(numbers);

		}

		/**
		 * Sends every number in one request, together with the group and user ids.
		 */
		private void getallnumber(String number) {
			String group_id = getArguments().getString("groupid");

			RequestParams params = new RequestParams();
			params.put("phone_number", number);
			params.put("group_id", group_id);
			params.put("user_id", appPrefes.getData("Id"));
			parse(params, 5, "list_VIPnew.php?", true);

		}

		/**
		 * Removes each occurrence of '+' followed by the parsed country code. When the parse
		 * fails, the input is returned as is.
		 */
		private String replace(String nmbr) {

			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

			try {
				// phone must begin with '+'
				Phonenumber.PhoneNumber numberProto = phoneUtil.parse(nmbr, "");
				int countryCode = numberProto.getCountryCode();
				nmbr = nmbr.replace("+" + countryCode, "");

			}
			catch (NumberParseException e) {
				System.err.println("NumberParseException was thrown: " + e.toString());
			}
			return nmbr;
		}

		public void onLoaderReset(Loader<Cursor> loader) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		String memberid = detail.Details.get(position).memberid;
		String Id = appPrefes.getData("Id");
		System.out.println(memberid + "         " + Id);
		popback();
		if (memberid.equals(Id)) {
			Profile profile = new Profile();
			addfragment(profile, true, R.id.frame_home);
		}
		else {
			OtherProfile profile = new OtherProfile();
			Bundle b = new Bundle();
			b.putString("Id", memberid);
			System.out.println("groupid" + detail.Details.get(position).memberid);
			profile.setArguments(b);
			addfragment(profile, true, R.id.frame_home);
		}

	}

	private void popback() {
		// Pops every entry in the support back stack.
		getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * Shows the matched contacts as a multi-choice list with a select-all box in the title. The
	 * dialog is built and shown only when at least one contact came back, and a null or empty list
	 * only shows a toast.
	 */
	private void invitealert() {
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(getActivity());
		View layout = getActivity().getLayoutInflater().inflate(R.layout.group_invite_dialog, null);

		final CheckBox ch_all = (CheckBox) layout.findViewById(R.id.ch_all);
		builderSingle.setCustomTitle(layout);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_multiple_choice);

		ListView lv = new ListView(getActivity());
		lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		if (detailserach.Details == null) {
			arrayAdapter.add("No Contacts found");
			toast("No Contacts found");

		}
		else if (detailserach.Details.size() == 0) {
			toast("No Contacts found");
		}
		else {

			final GroupDetailInviteAdapter adapter = new GroupDetailInviteAdapter(getActivity(), detailserach.Details);

			ch_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Select-all sets every row of the adapter to the box's state.
					adapter.setChecked(isChecked);

				}
			});
			builderSingle.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});

			builderSingle.setPositiveButton("send", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Send toasts and does nothing more when no row is ticked. Otherwise each
					// ticked index i invites detailserach.Details.get(i), so mChecked must stay
					// aligned with Details.
					boolean none = true;
					for (boolean checked : adapter.mChecked)
						none = none && !checked;
					if (none) {
						toastsuccess(getResources().getString(R.string.no_user_selected));

					}
					else {
						boolean[] mChecked = adapter.mChecked;
						toastsuccess(getResources().getString(R.string.user_invited));
						for (int i = 0; i < mChecked.length; i++) {
							boolean checked = mChecked[i];

							if (checked) {
								System.out.println("pushername" + detailserach.Details.get(i).name);
								sendpush("", detailserach.Details.get(i).name, detailserach.Details.get(i).Id);
							}
						}
					}

				}
			});

			if (detailserach.Details.size() == 0) {
				lv.setAdapter(arrayAdapter);
			}
			else {

				lv.setAdapter(adapter);
			}

			builderSingle.setView(lv);
			builderSingle.show();
		}
	}

	/**
	 * Broadcasts to all member channels with chatfrom 'deletegroup'. The delete flow sends
	 * 'deleted' before the server call.
	 */
	private void sendpush(String message) {
		String groupname = getArguments().getString("groupname").trim();
		String groupid = getArguments().getString("groupid");
		String user_id = appPrefes.getData("Id");
		String imagename = getArguments().getString("groupimage");
		System.out.println("channelname" + channels);
		ParsePush push = new ParsePush();
		push.setChannels(channels);
		JSONObject data = new JSONObject();
		try {
			data.put("id", appPrefes.getData("Id"));
			data.put("message", message);
			data.put("groupid", groupid);
			data.put("groupname", groupname);
			data.put("new_groupname", getArguments().getString("new_groupname"));
			data.put("chatuser", appPrefes.getData("username"));
			data.put("imagename", imagename);
			data.put("user_id", user_id);
			data.put("action", "superAction");
			data.put("chatfrom", "deletegroup");

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		push.setData(data);
		push.sendInBackground();

	}

	/**
	 * Sends to a single member's channel with chatfrom 'deleteuser'. This payload has no
	 * new_groupname.
	 */
	private void sendpushdeleteuser(String message, String userchannel) {
		String groupname = getArguments().getString("groupname").trim();
		String groupid = getArguments().getString("groupid");
		String user_id = appPrefes.getData("Id");
		String imagename = getArguments().getString("groupimage");
		System.out.println("channelname" + userchannel);
		ParsePush push = new ParsePush();
		push.setChannel(userchannel);
		JSONObject data = new JSONObject();
		try {
			data.put("id", appPrefes.getData("Id"));
			data.put("message", message);
			data.put("groupid", groupid);
			data.put("groupname", groupname);
			data.put("chatuser", appPrefes.getData("username"));
			data.put("imagename", imagename);
			data.put("user_id", user_id);
			data.put("action", "superAction");
			data.put("chatfrom", "deleteuser");

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		push.setData(data);
		push.sendInBackground();

	}

	/**
	 * Sends an invite to one user's channel, carrying the group's data plus the sender's id, name
	 * and image, with chatfrom 'privatechat'. The name ' Team A ' with id 7 gives the channel
	 * 'TeamA7'.
	 */
	private void sendpush(String message, String pushername, String pusherid) {
		ParsePush push = new ParsePush();
		String groupname = getArguments().getString("groupname");
		String groupimage = getArguments().getString("groupimage");
		String groupid = getArguments().getString("groupid");
		String imagename = appPrefes.getData("userimage");
		String user_id = appPrefes.getData("Id");
		String user_name = appPrefes.getData("username");
		String pushuser_name = pushername.trim();
		String pushuser_id = pusherid;
		String pushuser_name_id = pushuser_name + pushuser_id;
		System.out.println("pushuser_name_id" + pushuser_name_id);
		// the invited user's channel is their name without spaces or quotes, followed by their id
		push.setChannel(pushuser_name.replace(" ", "").replace("'", "").trim() + pushuser_id);
		JSONObject data = new JSONObject();
		try {
			data.put("id", appPrefes.getData("Id"));
			data.put("groupname", groupname);
			data.put("groupid", groupid);
			data.put("new_groupname", getArguments().getString("new_groupname"));
			data.put("groupimage", groupimage);
			data.put("imagename", imagename);
			data.put("user_id", user_id);
			data.put("user_name", user_name);
			data.put("message", message);
			data.put("action", "superAction");
			data.put("chatfrom", "privatechat");

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

		push.setData(data);
		push.sendInBackground();

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (position != 0) {
			confirmation(position);
		}
		return true;
	}

	@Override
	public void onDetach() {
		if (numberLoader != null)
			getActivity().getLoaderManager().destroyLoader(1);
		super.onDetach();
		groupDetal = null;

	}

	/**
	 * Confirms removal of the member at position. Delete sends unsubscribe.php with that member's
	 * id as request 7, which reloads the list. It also pushes 'Delete user' to the member's own
	 * channel, the name without spaces or quotes plus the id, so 'Team A' with id 7 gives
	 * 'TeamA7'.
	 */
	private void confirmation(final int position) {

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);

		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		String membername = detail.Details.get(position).Membername;
		textView1.setText("Do you want to delete " + membername + " ?");
		bt_camera.setText("Cancel");
		bt_gallery.setText("Delete");

		bt_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.cancel();
			}

		});

		bt_gallery.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				RequestParams param = new RequestParams();
				String groupid = getArguments().getString("groupid");
				param.put("groupid", groupid);
				param.put("memberid", detail.Details.get(position).memberid);
				parse(param, 7, "unsubscribe.php?", true);
				String channelname = detail.Details.get(position).Membername.replace(" ", "").replace("'", "").trim() + detail.Details.get(position).memberid;
				sendpushdeleteuser("Delete user", channelname);
				dialog.cancel();
			}
		});
		dialog.show();

	}

	/**
	 * Refreshes the group lists of other screens when they exist, then pops the whole back stack.
	 * The toast reports a deleted group when isgrp is true, and says the user is no longer a
	 * member otherwise.
	 */
	public void stopchat(boolean isgrp) {
		if (GroupChat.groupChat != null) {
			GroupChat.groupChat.refreshmygroups();
			GroupChat.groupChat.refreshjoinedgroups();
		}

		if (RecentChatFragment.recentChatFragment != null) {
			RecentChatFragment.recentChatFragment.setadapter();
		}

		getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		if (isgrp) {
			toast(getResources().getString(R.string.grop_deleted));
		}
		else {
			toast(getResources().getString(R.string.nolonger));
		}

	}

	/**
	 * Returns the screen to the not-subscribed state, so the next tap on the button joins.
	 */
	public void deleted() {
		im_chat_groupdetail.setVisibility(View.GONE);
		bt_subscribe.setText(getResources().getString(R.string.subscribe));

	}

}

package com.pellario.singlechat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;

import com.gc.materialdesign.views.ButtonFloatGray;
import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.home.Home_;
import com.pellario.priseworld.PriseWorldFragment;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;
import com.pellario.welcome.WelcomeMessage;

import java.util.List;

/**
 * Lists recent chats. When arguments are present it works as a forward picker: the forward title
 * shows, the count, float button and welcome image hide, long press does nothing, and the chosen
 * chat receives message, type and backmsg.
 */
public class RecentChatFragment extends MyPriceAbstract {
	public RecentChatFragment() {
	}

	@InjectView(R.id.lv_recent_chat)
	ListView lv_recent_chat;
	@InjectView(R.id.buttonFloat_recent)
	ButtonFloatGray buttonFloat;
	@InjectView(R.id.tv_count_recent)
	TextView tv_count;
	@InjectView(R.id.rel_forwardtitle)
	RelativeLayout rel_forwardtitle;
	@InjectView(R.id.im_welcome)
	ImageView im_welcome;
	List<SignleChatTable> signleChatTables;
	RecentChatAdapter recentChatAdapter;
	/**
	 * Set in onCreateView and cleared in onDetach.
	 */
	public static RecentChatFragment recentChatFragment;
	private CountDownTimer recenttimer;

	@OnClick(R.id.im_welcome)
	void welcome() {
		// Home_.home_ may be null, so the welcome detail is only requested when it exists.
		if (Home_.home_ != null) {
			Home_.home_.getwelcomedetail();
		}
		startActivity(new Intent(getActivity(), WelcomeMessage.class));

	}

	@OnClick(R.id.buttonFloat_recent)
	void click(View v) {
		addfragment(new PriseWorldFragment(), true, R.id.frame_home);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.recent, container, false);
		checkpref();
		// Injection must come before setadapter, which uses lv_recent_chat and im_welcome.
		ButterKnife.inject(this, rootView);
		setadapter();
		recentChatFragment = this;
		rel_forwardtitle.setVisibility(View.GONE);
		// The count and float button are made visible only when account_private is "true".
		// Otherwise they keep the layout's visibility.
		if (appPrefes.getData("account_private").equals("true")) {
			tv_count.setVisibility(View.VISIBLE);
			buttonFloat.setVisibility(View.VISIBLE);
		}
		typeanimation(false);
		setrecent();

		// Forward mode runs last so it overrides every visibility set above.
		if (getArguments() != null) {
			rel_forwardtitle.setVisibility(View.VISIBLE);
			tv_count.setVisibility(View.GONE);
			buttonFloat.setVisibility(View.GONE);
			im_welcome.setVisibility(View.GONE);

		}

		return rootView;
	}

	/**
	 * true stops the welcome animation. false stops and then starts it, so it restarts from the
	 * first frame, because start() does nothing while already running. Only a null background is
	 * handled.
	 */
	private void typeanimation(boolean status) {
		AnimationDrawable frameAnimation = (AnimationDrawable) im_welcome
				.getBackground();
		if (frameAnimation != null) {
			if (status) {
				frameAnimation.stop();
			} else {
				frameAnimation.stop();
				frameAnimation.start();
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		recenttimer.cancel();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		System.out.println("ondetach");
		recentChatFragment = null;
	}

	@Override
	public void parseresult(String result, boolean success, int id) {
	}

	@Override
	public void error(String error) {

	}

	@OnItemClick(R.id.lv_recent_chat)
	void chatclick(AdapterView<?> parent, View view, int position, long id) {
		Bundle bundle = new Bundle();
		if (getArguments() != null) {
			bundle.putString("message", getArguments().getString("message"));
			bundle.putString("type", getArguments().getString("type"));
			bundle.putString("backmsg", getArguments().getString("backmsg"));
		}
		// position indexes signleChatTables, so that list must be the same one the adapter was
		// built from in setadapter.
		if (signleChatTables.get(position).chatfrom.equals("group")) {
			bundle.putString("groupid", signleChatTables.get(position).userid);
			bundle.putString("groupname",
					signleChatTables.get(position).chatername);

			bundle.putBoolean("back", true);
			bundle.putString("groupimage", signleChatTables.get(position).useriamge);
			Intent intent = new Intent(getActivity(), GroupDetailChat.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		} else {
			bundle.putString("username", signleChatTables.get(position).chatername);
			bundle.putString("userid", signleChatTables.get(position).userid);
			bundle.putString("userimage", signleChatTables.get(position).useriamge);

			Intent intent = new Intent(getActivity(), DetailChat.class);
			intent.putExtra("bundle", bundle);
			startActivity(intent);
		}
		// The back stack is popped after the chat activity is launched.
		getActivity().getSupportFragmentManager().popBackStack();
	}

	@OnItemLongClick(R.id.lv_recent_chat)
	boolean chatlongclick(final int position) {
		// The long press is consumed when it asks to remove, so the item click does not follow.
		if (getArguments() == null)
			confirmationremove(position);
		return getArguments() == null;
	}

	/**
	 * Reuses the camgal dialog layout: bt_camera acts as "No" and bt_gallery as "Yes".
	 */
	private void confirmationremove(final int pos) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.camgal);
		TextView textView1 = (TextView) dialog.findViewById(R.id.textView1);
		Button bt_camera = (Button) dialog.findViewById(R.id.bt_camera);
		Button bt_gallery = (Button) dialog.findViewById(R.id.bt_gallery);
		textView1.setText("Remove from recent?");
		bt_camera.setText("No");
		bt_gallery.setText("Yes");
		bt_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		bt_gallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Groups are removed by userid and single chats by chatername. setadapter then
				// reloads the list.
				if (signleChatTables.get(pos).chatfrom.equals("group")) {
					SignleChatTable.setUpdateRecentGroup(
							signleChatTables.get(pos).userid,
							appPrefes.getData("username"));
				} else {
					SignleChatTable.setUpdateRecent(
							signleChatTables.get(pos).chatername,
							appPrefes.getData("username"));

				}

				setadapter();
				dialog.cancel();
			}
		});
		dialog.show();
	}

	private void setrecent() {
		// Restarting in onFinish repeats the check every 2 seconds until the view goes. The guard
		// skips the update once there is no activity or the views have been reset.
		recenttimer = new CountDownTimer(2000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				if (getActivity() != null && tv_count != null) {
					int count = SignleChatTable.getPriseworld(
							appPrefes.getData("username")).size();
					tv_count.setVisibility(View.GONE);
					tv_count.setText("" + count);
				}
				start();
			}
		};
		recenttimer.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		setadapter();
	}

	/**
	 * Rebuilds the adapter from getAllRecent; it does nothing without an activity. The welcome
	 * image shows only when there are fewer than 5 chats, e.g. 4 shows it and 5 hides it.
	 */
	public void setadapter() {
		if (getActivity() != null) {
			signleChatTables = SignleChatTable
					.getAllRecent(appPrefes.getData("username"));
			recentChatAdapter = new RecentChatAdapter(getActivity(),
					signleChatTables);
			lv_recent_chat.setAdapter(recentChatAdapter);
			im_welcome.setVisibility(View.GONE);

			if (signleChatTables.size() < 5) {
				im_welcome.setVisibility(View.VISIBLE);
			}
		}
	}
}

/*
 * Screen for creating a chat group, built on MyPriceActivity's start-up. AddgroupFragment loads
 * categories and topics on creation, fills a form and posts it with a chosen picture to group.php.
 * Replies come back through parseresult by request type: 1 for categories, 2 for group creation
 * and 3 for topics. After a successful creation it notifies any open GroupChat and
 * FavourateChatFragment, sends a Parse push for public groups, and finishes the activity.
 */
package com.pellario.groupchat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.fragmentutils.MyPriceActivity;
import com.pellario.gson.DetailAddGroup;
import com.pellario.gson.DetailArray;
import com.pellario.gson.DetailTopic;
import com.pellario.singlechat.FavourateChatFragment;
import com.parse.ParsePush;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroup extends MyPriceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		containerlogin = (FrameLayout) findViewById(R.id.containerlogin);

		// On recreation the fragment manager restores the existing fragment, so adding one again
		// would stack a second form.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new AddgroupFragment()).commit();
		}
	}

	/**
	 * Form for creating a new group.
	 */
	public static class AddgroupFragment extends MyCameraImage {

		@InjectView(R.id.radio_private_)
		RadioButton radio_private_;
		@InjectView(R.id.tv_skills)
		MultiAutoCompleteTextView tv_skills_expertise;
		@InjectView(R.id.tv_category)
		TextView tv_category;
		@InjectView(R.id.im_photo)
		ImageView im_photo;
		@InjectView(R.id.ed_groupname)
		EditText ed_groupname;
		@InjectView(R.id.tv_topic)
		AutoCompleteTextView tv_topic;

		/**
		 * Menu item id of the chosen category; -1 until a category is picked.
		 */
		protected int categoryitemposition = -1;
		protected ArrayList<String> alexpertise = new ArrayList<String>();
		protected ArrayList<String> altopic = new ArrayList<String>();
		private PopupMenu popupcategory;
		/**
		 * Category list from request type 1; stays null until that reply arrives.
		 */
		private DetailArray detail;
		/**
		 * Set by imagepic; a group cannot be submitted while it is null.
		 */
		String picturepath;
		/**
		 * Push channel names collected from the creation reply's user list.
		 */
		private Collection<String> channels = new ArrayList<String>();

		public AddgroupFragment() {

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View rootView = inflater.inflate(R.layout.add_group, container, false);
			ButterKnife.inject(this, rootView);

			// Both lists are requested as soon as the view exists; their replies fill the category
			// data and topic suggestions.
			getCategory();
			gettopic();

			setfont();

			return rootView;
		}

		@OnClick(R.id.li_photo)
		void takeiamge() {

			picimage(1);
		}

		private void getCategory() {
			RequestParams params = new RequestParams();
			parse(params, 1, "category.php?", false);

		}

		private void gettopic() {
			RequestParams params = new RequestParams();
			parse(params, 3, "list_topics.php?", false);

		}

		@OnClick(R.id.bt_submit)
		void add_group() {
			hidekey();
			addgroup();

		}

		private void addgroup() {

			// The group name is checked first, then category, skills and topic; a failed check
			// stops submission.
			if (checkvalidate(new EditText[] { ed_groupname })) {
				if (checkvalidate(tv_category, tv_skills_expertise, tv_topic)) {

					if (picturepath != null) {
						RequestParams params = new RequestParams();
						String groupname = ed_groupname.getText().toString();
						String topic = tv_topic.getText().toString();
						String category = tv_category.getText().toString();
						String skillsexpertise = tv_skills_expertise.getText().toString().trim();
						// CommaTokenizer leaves a trailing separator, e.g. "java, android, " trims
						// to "java, android," and then loses the comma to become "java, android".
						if (skillsexpertise.length() > 0 && skillsexpertise.charAt(skillsexpertise.length() - 1) == ',') {
							skillsexpertise = skillsexpertise.substring(0, skillsexpertise.length() - 1);
						}

						params.put("GroupName", groupname);
						params.put("Category", category);
						params.put("topic", topic);
						params.put("Skills", skillsexpertise);
						// A checked private radio button sends "private"; otherwise "public".
						params.put("type", radio_private_.isChecked() ? "private" : "public");
						params.put("ownerid", appPrefes.getData("Id"));

						// If the picture file cannot be opened, the trace is printed and the
						// request still goes out without the image.
						try {
							params.put("image", new File(picturepath));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						parse(params, 2, "group.php?", true);

					} else {
						toast(getResources().getString(R.string.add_image));

					}
				}
			}
		}

		@Override
		public void parseresult(String response, boolean success, int apitype) {

			switch (apitype) {
			case 1:
				Gson gson = new Gson();
				// Kept in detail so the category popup can look up skills by item id.
				detail = gson.fromJson(response.toString(), DetailArray.class);

				break;

			case 2:
				aftergroupcreation(response, success);
				break;

			case 3:
				Gson gson2 = new Gson();
				DetailTopic topic = gson2.fromJson(response.toString(), DetailTopic.class);
				topiclist(topic);
				break;

			default:
				break;
			}

		}

		private void topiclist(DetailTopic topic) {
			if (topic.Topics != null) {
				// Topics are appended to altopic, so every topics reply adds to the existing
				// suggestions.
				for (int i = 0; i < topic.Topics.size(); i++) {
					altopic.add(topic.Topics.get(i).topic);
				}

				ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(),
						android.R.layout.simple_dropdown_item_1line, altopic);
				// Suggestions appear after one typed character.
				tv_topic.setThreshold(1);
				tv_topic.setAdapter(adp);

			}
		}

		private void aftergroupcreation(String response, boolean success) {
			Gson gson = new Gson();
			DetailAddGroup detailAddGroup = gson.fromJson(response.toString(), DetailAddGroup.class);

			DetailAddGroup.Details detail = detailAddGroup.Details;
			if (success) {
				if (detail.user_details != null) {
					for (int i = 0; i < detail.user_details.size(); i++) {
						// Channel name is the user's Name with spaces removed plus the user id,
						// e.g. "Ann Lee" with id 42 becomes "AnnLee42".
						String channelname = detail.user_details.get(i).Name.replace(" ", "").trim()
								+ detail.user_details.get(i).user_id;
						System.out.println("channelname" + channelname);
						channels.add(channelname);
					}
					// Only public groups send a push to the collected channels.
					if (!radio_private_.isChecked()) {
						sendpush(detailAddGroup.Details);
					}
				}
				// Open group lists held in static fields are updated directly; either may be null
				// when its screen is not open.
				if (GroupChat.groupChat != null) {
					GroupChat.groupChat.groupchat(detail);
				}
				if (FavourateChatFragment.favourateChatFragment != null) {
					FavourateChatFragment.favourateChatFragment.groupadded(detail);
				}
				getActivity().finish();
			} else {
				// On failure the server's Error value is shown and the screen stays open.
				toast("" + detailAddGroup.Error);
			}

		}

		private void subscribe(final String channelname) {

		}

		private void sendpush(DetailAddGroup.Details detail) {

			ParsePush push = new ParsePush();
			push.setChannels(channels);
			System.out.println("channels" + channels);
			JSONObject objects = new JSONObject();
			String topic = tv_topic.getText().toString();
			String expertise = tv_skills_expertise.getText().toString().trim();

			try {
				// Payload carries the creator id, a message built from the stored username and
				// group name, the group's id, name and image, and the topic and expertise typed in
				// the form.
				objects.put("id", appPrefes.getData("Id"));

				objects.put("message", appPrefes.getData("username") + " create a group(" + detail.group_name + ")");
				objects.put("groupid", detail.group_id);
				objects.put("groupname", detail.group_name);
				objects.put("imagename", detail.group_image);

				objects.put("user_id", appPrefes.getData("Id"));

				objects.put("action", "superAction");
				objects.put("chatfrom", "addgroup");
				objects.put("expertise", expertise);
				objects.put("topic", topic);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			push.setData(objects);

			push.sendInBackground();

		}

		private void setfont() {
			// Comma tokenizing lets several skills be picked, each followed by a separator.
			tv_skills_expertise.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
			changeFonts((ViewGroup) tv_skills_expertise.getParent());

		}

		@OnClick(R.id.tv_category)
		void popupcategory() {
			// The menu is built on first use and reused afterwards.
			if (popupcategory != null)
				popupcategory.show();
			else {
				popupcategory = new PopupMenu(getActivity(), tv_category);
				popupcategory.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						// Item ids 0, 1 and 2 (business, individual, any) are also used as indexes
						// into detail.Details.
						categoryitemposition = item.getItemId();
						tv_category.setText(item.getTitle().toString());
						// Id 0 switches the hint to "Business Area."; other ids use "Skills/
						// Expertise".
						tv_skills_expertise.setHint(categoryitemposition == 0 ? "Business Area." : "Skills/ Expertise");

						tv_skills_expertise.setText("");
						alexpertise.clear();
						try {
							// Skills are copied from index 1 onward; if categories have not loaded
							// or the index is absent, the exception is swallowed and no new
							// adapter is set.
							for (int i = 1; i < detail.Details.get(categoryitemposition).skills.size(); i++) {
								alexpertise.add(detail.Details.get(categoryitemposition).skills.get(i));
							}
							skiladapter();

						} catch (Exception e) {
						}

						return true;
					}
				});
				popupcategory.getMenu().add(0, 0, 0, getResources().getString(R.string.business));
				popupcategory.getMenu().add(0, 1, 0, getResources().getString(R.string.individual));
				popupcategory.getMenu().add(0, 2, 0, getResources().getString(R.string.any));

				popupcategory.show();

			}
		}

		private void skiladapter() {

			ArrayAdapter<String> adp = new ArrayAdapter<String>(getActivity(),
					android.R.layout.simple_dropdown_item_1line, alexpertise);
			// Skill suggestions appear after one typed character.
			tv_skills_expertise.setThreshold(1);
			tv_skills_expertise.setAdapter(adp);

		}

		@Override
		public void imagepic(String picpath, boolean gallery, final Bitmap bitmap) {

			// The picture path is stored at once so the next submit can attach the file.
			picturepath = picpath;
			// post runs the bitmap update on the view's UI thread, so this callback can arrive on
			// any thread.
			im_photo.post(new Runnable() {

				@Override
				public void run() {

					im_photo.setImageBitmap(bitmap);

				}
			});

		}

		@Override
		public void error(String response, int requestmethod) {

		}
	}
}

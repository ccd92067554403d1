/*
 * Shows a single-fragment screen that edits an existing group. On creation the form requests
 * categories and topics, then fills itself from values kept in appPrefes and blanks them so they
 * are read once. Submitting posts the name, topic, type, group id and any picked image to
 * edit_group.php. Replies come back through parseresult, keyed by the request number. On success
 * the open GroupDetal, if any, gets the new values and the activity finishes; otherwise the
 * server's error text is shown as a toast.
 */
package com.pellario.groupchat;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.fragmentutils.MyPriceActivity;
import com.pellario.gson.DetailAddGroup;
import com.pellario.gson.DetailArray;
import com.pellario.gson.DetailTopic;
import com.parse.ParsePush;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditGroup extends MyPriceActivity 
{

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		containerlogin=(FrameLayout)findViewById(R.id.containerlogin);
		// The fragment is added only on a fresh start; after a restore the fragment manager
		// already holds it, and adding it again would stack a second form.
		if (savedInstanceState == null) 
		{
			getSupportFragmentManager().beginTransaction()
			.add(R.id.container, new AddgroupFragment())
			.commit();
		}

	}


	public static class AddgroupFragment extends MyCameraImage
	{

		@InjectView(R.id.im_photo)
		ImageView	im_photo;

		@InjectView(R.id.tv_topic)
		AutoCompleteTextView tv_topic;

		@InjectView(R.id.ed_groupname)
		EditText	ed_groupname;

		@InjectView(R.id.radio_private_)
		RadioButton	radio_private_;

		private DetailArray detail;

		protected	int	categoryitemposition	=-1;
		protected	ArrayList<String>	alexpertise	=	new	ArrayList<String>();
		protected	ArrayList<String>	altopic	=new	ArrayList<String>();
		private	PopupMenu popupcategory;
		/**
		 * Set by imagepic after a pick. It stays null when no new photo was chosen, and then
		 * addgroup sends no image part.
		 */
		String	picturepath;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState)
		{
			View rootView = inflater.inflate(R.layout.edit_group, container, false);
			ButterKnife.inject(this, rootView);
			this.getCategory();
			gettopic();
			setfont();
			// setfirst blanks the edit_ values after reading them, so a recreated view finds them
			// empty.
			setfirst();
			return rootView;
		}

		// Fills the form from the saved group values, then clears them
		private void setfirst() 
		{
			Glide.with(getActivity()).load(GlobalFunctions.SERVER_URL + "MyPrice/small/"+appPrefes.getData("edit_image")).
			into(im_photo);
			tv_topic.setText(appPrefes.getData("edit_topic"));
			ed_groupname.setText(appPrefes.getData("edit_group_name"));
			// Any stored value other than "public" checks the private box, so an empty value also
			// reads as private.
			radio_private_.setChecked(!appPrefes.getData("edit__private").equals("public"));

			appPrefes.SaveData("edit_image", "");
			appPrefes.SaveData("edit_topic", "");
			appPrefes.SaveData("edit_group_name", "");
			appPrefes.SaveData("edit__private", "");
		}

		@OnClick(R.id.li_photo)
		void takeiamge()
		{
			picimage(1);
		}


		private void getCategory() 
		{
			RequestParams params = new RequestParams();
		
			parse(params,1,"category.php?",false);
		}
		
		private void gettopic() 
		{
			RequestParams params = new RequestParams();
		
			parse(params,3,"list_topics.php?",false);
		}

		@OnClick(R.id.bt_submit)
		void add_group(){
			hidekey();
		
			addgroup();
		}

		private void addgroup() 
		{
			if(checkvalidate(tv_topic))
			{
				RequestParams params = new RequestParams();
				String 	groupname=ed_groupname.getText().toString();
				String topic	=	tv_topic.getText().toString();
				params.put("group_name", groupname);
				params.put("topic", topic);
				params.put("type", radio_private_.isChecked()?"private":"public");
				// The group id comes from the "edit_name" preference, which setfirst does not
				// clear.
				params.put("group_id", appPrefes.getData("edit_name"));
				System.out.println("group_id"+appPrefes.getData("edit_name"));
				System.out.println("group_id"+topic);
				try
				{
					// If the file is missing, params.put throws FileNotFoundException. It is
					// printed and the edit is still sent without an image.
					if(picturepath!=null)
						params.put("image",new File(picturepath));
				}
				catch (FileNotFoundException e) 
				{
					e.printStackTrace();
				}

				parse(params,2,"edit_group.php?",true);
			}
		}


		
		@Override
		public void parseresult(String response,boolean success,int value)
		{
			// The value is the tag given to parse: 1 from getCategory, 2 from addgroup and 3 from
			// gettopic.
			switch (value) 
			{
			case 1:
				detail = new Gson().fromJson(response.toString(), DetailArray.class);
				break;

			case 2:
				aftergroupcreation(response,success);
				break;

			case 3:
				DetailTopic detailTopic=new Gson().fromJson(response.toString(), DetailTopic.class);
				topiclist(detailTopic);
				break;

			default:
				break;
			}
		}

		private void topiclist(DetailTopic detailTopic) 
		{
			if(detailTopic.Topics	!=	null)
			{
				// Entries are appended and altopic is never cleared, so a repeated reply adds its
				// topics again.
				for (int i = 0; i<detailTopic.Topics.size(); i++) {
					altopic.add(detailTopic.Topics.get(i).topic);
				}
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line,altopic);
				// A threshold of 1 shows suggestions after the first typed character.
				tv_topic.setThreshold(1);
				tv_topic.setAdapter(adapter);
			}

		}
		
		private void aftergroupcreation(String response,boolean success)
		{
			// The reply is parsed before success is checked, so its Error text is ready for the
			// failure toast.
			DetailAddGroup detailAddGroup = new Gson().fromJson(response.toString(), DetailAddGroup.class);
			DetailAddGroup.Details details=detailAddGroup.Details;
			if(success)
			{
				// GroupDetal.groupDetal is a static reference. When it is set, it gets the local
				// picture path (null if none was picked), the topic, the name and the private flag
				// before this activity closes.
				if(GroupDetal.groupDetal!=null) {
				GroupDetal.groupDetal.changeimageandtopip(picturepath,tv_topic.getText().toString(),ed_groupname.getText().toString(),radio_private_.isChecked());
				}
				getActivity().finish();
			}
			else {
				toast(""+detailAddGroup.Error);

			}
		}

		private void sendpush(	DetailAddGroup.Details	details) 
		{
			// Builds a Parse push from the user id, the group details in the reply and the current
			// topic, then sends it in the background. A JSONException is only printed, and any
			// keys added before it are still sent.
			ParsePush parsePush = new ParsePush();
			JSONObject data=new JSONObject();
			String topic=tv_topic.getText().toString();
			try {
				data.put("id",appPrefes.getData("Id"));
				data.put("message", "");
				data.put("groupid", details.group_id);
				data.put("groupname", details.group_name);
				data.put("imagename",details.group_image);
				data.put("user_id",appPrefes.getData("Id"));
				data.put("action","superAction");
				data.put("chatfrom","addgroup");
				data.put("topic",topic);

			} catch (JSONException e) {
				e.printStackTrace();
			}
			parsePush.setData(data);
			parsePush.sendInBackground();
		}

		private void setfont()
		{
			// Fonts change for the whole group that holds tv_topic, not only for the field.
			ViewGroup viewGroup=(ViewGroup) tv_topic.getParent();
			changeFonts(viewGroup);
		}
		
		void popupcategory()
		{
			if(popupcategory	!=	null)
				popupcategory.show();
			else
			{
				popupcategory.getMenu().add(0,0,0,
						getResources().getString(R.string.business));
				popupcategory.getMenu().add(0,1,0,getResources().getString(R.string.individual));
				popupcategory.getMenu().add(0,2,0,getResources().getString(R.string.any));
				popupcategory.show();
			}
		}



		private void subscribe(String groupname){

		}
		private	void skiladapter()
		{
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(),	android.R.layout.simple_dropdown_item_1line, alexpertise);
		}

		@Override
		public void imagepic(final String picpath, boolean gallery,final Bitmap bitmap) {
			picturepath=picpath;
			// View.post runs setImageBitmap on the view's UI thread, whatever thread delivered the
			// pick.
			im_photo.post(new Runnable() {

				@Override
				public void run() {
					im_photo.setImageBitmap(bitmap);				}
			});

		}



		@Override
		public void error(String response, int value) {

		}

	}

}

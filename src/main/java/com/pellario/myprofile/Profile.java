/*
 * Shows the signed-in user's profile in a fragment: details, rating, online status, flag, blurred
 * and circular photos, and a list of groups. onCreateView binds the views, sends a view_profile
 * request and draws any copy cached in appPrefes. Server replies come back in parseresult tagged
 * by request number (1 profile, 2 subscribe, 3 online status), and afterparse renders a profile.
 * The loaded profile is kept in detail, which the full-image, edit and group-click handlers read;
 * before a profile loads, only fullimage checks it for null.
 */
package com.pellario.myprofile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailArrayProfile;
import com.pellario.imagefullscreen.FullScreenImageGroup;
import com.pellario.sidemenu.SlidingMenu;
import com.pellario.utils.BlurBitmap;
import com.pellario.utils.MySingleton;
import com.pellario.utils.GetCurrentDate;

public class Profile extends MyPriceAbstract implements AdapterView.OnItemClickListener {
	@InjectView(R.id.rt_userrate) RatingBar rating_user;
	@InjectView(R.id.rd_private) RadioButton rd_private;
	@InjectView(R.id.rd_public) RadioButton rd_public;
	@InjectView(R.id.lv_group) ListView lv_group;
	@InjectView(R.id.tv_phone) TextView tv_phone;
	@InjectView(R.id.tv_category) TextView tv_category;
	@InjectView(R.id.tv_username) TextView tv_username;
	@InjectView(R.id.radio_online) RadioButton radio_online;
	@InjectView(R.id.radio_offline) RadioButton radio_offline;
	@InjectView(R.id.radio_away) RadioButton radio_away;
	@InjectView(R.id.tv_skills) TextView tv_skills;
	@InjectView(R.id.tv_mood) TextView tv_mood;
	@InjectView(R.id.tv_email) TextView tv_email;
	@InjectView(R.id.tv_location) TextView tv_location;
	@InjectView(R.id.im_profile) ImageView im_profile;
	@InjectView(R.id.im_country) ImageView im_country;
	@InjectView(R.id.im_profile_) ImageView im_profile_;
	private DetailArrayProfile detail;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout must be inflated and injected before find, afterparse and the click handlers
		// touch any bound field.
		View view = inflater.inflate(R.layout.myprofile, container, false);
		ButterKnife.inject(this, view);
		find();
		// The profile request is issued before the cached copy is drawn; the network result is
		// rendered again over it when parseresult receives it.
		getprofile();
		setofflineadapter();
		return view;
	}

	//---------------Set up group list and privacy state--------------------------------
	private void find() {
		// With no preference store, neither group clicks nor the saved privacy choice are set up.
		if(appPrefes!=null) {
			lv_group.setOnItemClickListener(this);
			// Only the exact value "true" checks the private radio; publiccheck stores "public",
			// so that value and an unset one leave it unchecked.
			if(appPrefes.getData("account_private").equals("true"))
				rd_private.setChecked(true);
		}
	}

	@OnClick(R.id.rd_private)
	void privatecheck() {
		// The choice is stored only in preferences; nothing is sent to the server here.
		appPrefes.SaveData("account_private", "true");
		changesidemenu();
	}

	@OnClick(R.id.rd_public)
	void publiccheck() {
		appPrefes.SaveData("account_private", "public");
		changesidemenu();
	}

	private void changesidemenu() {
		// The side menu is reached through a static reference and may not exist yet; any failure
		// while rebuilding it is printed and ignored so the privacy click still completes.
		try {
			if(SlidingMenu.slidingMenu!=null)
				SlidingMenu.slidingMenu.setadapter();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.im_profile_)
	void fullimage() {
		// Reads the first Details entry, so a loaded profile with an empty Details list would fail
		// here.
		if(detail!=null) {
			FullScreenImageGroup screenImage = new FullScreenImageGroup();
			Bundle bundle = new Bundle();
			bundle.putString("imagename", detail.Details.get(0).profilepic);
			screenImage.setArguments(bundle);
			addfragment(screenImage, true, R.id.container_home_);
		}
	}

	//___call to webservice for get all profile details___________________________
	private void getprofile() {
		// init is called when the preference store is missing, since the user id below is read
		// from it.
		if(appPrefes==null)
			init();
		RequestParams requestParams = new RequestParams();
		String userid = appPrefes.getData("Id");
		requestParams.put("id", userid);
		// Tag 1 routes the reply to the profile case in parseresult.
		parse(requestParams, 1, "view_profile.php?", true);
	}

	//__subscribe, edit profile and online status buttons___________________________
	@Optional @OnClick({R.id.bt_subscribe, R.id.im_edit, R.id.radio_online, 
		R.id.radio_offline, R.id.radio_away})
	void studentclick(View view) {
		switch (view.getId()) {
		case R.id.bt_subscribe:
			RequestParams requestParams = new RequestParams();
			// The group id comes from this fragment's arguments, so subscribing needs a caller
			// that supplied "groupid".
			String groupid = getArguments().getString("groupid");
			requestParams.put("groupid", groupid);
			requestParams.put("memberid", appPrefes.getData("Id"));
			parse(requestParams, 2, "subscribe.php?", true);
			break;

		case R.id.im_edit:
			// The whole back stack is cleared before EditProfile is pushed, and the current
			// profile travels to it as JSON under "respose".
			popback();
			Bundle bundle = new Bundle();
			Gson gson = new Gson();
			String respose = gson.toJson(detail, DetailArrayProfile.class);
			bundle.putString("respose", respose);
			EditProfile editProfile = new EditProfile();
			editProfile.setArguments(bundle);
			nextfragment(editProfile, true, R.id.container_home_);
			break;

		case R.id.radio_online:
			RequestParams params = new RequestParams();
			// Status codes sent: online 1, offline 0, away 2, the same mapping checkstatus uses to
			// tick the radios.
			params.put("status", "1");
			params.put("id", appPrefes.getData("Id"));
			// Tag 3 has no case in parseresult, so the server's reply to a status change is
			// ignored.
			parse(params, 3, "online_status.php?", false);
			break;

		case R.id.radio_offline:
			RequestParams params2 = new RequestParams();
			params2.put("status", "0");
			params2.put("id", appPrefes.getData("Id"));
			parse(params2, 3, "online_status.php?", false);
			break;

		case R.id.radio_away:
			RequestParams params3 = new RequestParams();
			params3.put("status", "2");
			params3.put("id", appPrefes.getData("Id"));
			parse(params3, 3, "online_status.php?", false);
			break;

		default:
			break;
		}
	}

	@Override
	public void parseresult(String response,boolean status, int num) {
		switch (num) {
		case 1:
			Gson gson = new Gson();
			// The reply is parsed whether or not the call succeeded; afterparse draws nothing when
			// status is false.
			detail = gson.fromJson(response.toString(), DetailArrayProfile.class);
			// A successful raw response is cached before rendering, so setofflineadapter() can draw
			// it on the next open; a failure leaves the last good copy.
			if(status)
				appPrefes.SaveData("view_profile", response);
			afterparse(status, detail);
			//--for request for create profile--
			if(status && appPrefes.getData("ftimeoftheapp").equals("ddd")) {
				appPrefes.SaveData("ftimeoftheapp", "dda");
				popback();
				Bundle bundle = new Bundle();
				Gson g = new Gson();
				String respo = g.toJson(detail, DetailArrayProfile.class);
				bundle.putString("respose", respo);
				EditProfile editProfile = new EditProfile();
				editProfile.setArguments(bundle);
				nextfragment(editProfile, true, R.id.container_home_);
			}
			break;

		case 2:
			toastsuccess(getResources().getString(R.string.subscribed));
			// After a successful subscribe toast, the top back-stack entry is popped to leave this
			// screen.
			getActivity().getSupportFragmentManager().popBackStack();
			break;

		default:
			break;
		}
	}

	private void afterparse(boolean status, DetailArrayProfile detail) {
		if(status) {
			if(detail!=null) {
				// With no groups, the list and its parent's child at index 1 are hidden; when
				// detail is null the rendering below still dereferences it.
				if(detail.GroupDetails!=null) {
					MemberGroupAdapter adapter = new MemberGroupAdapter(getActivity(), detail.GroupDetails);
					lv_group.setAdapter(adapter);
					GetCurrentDate.setListViewHeightBasedOnChildren(lv_group);
				} else {
					((ViewGroup)lv_group.getParent()).getChildAt(1).setVisibility(View.GONE);
					lv_group.setVisibility(View.GONE);
				}
			}
			appPrefes.SaveData("userimage", detail.Details.get(0).profilepic);
			checkstatus(detail.Details.get(0).online_status);
			geticon(detail.Details.get(0).Country_code,im_country);
			// All displayed fields come from the first Details entry.
			tv_mood.setText("Quote/Mood: " + detail.Details.get(0).About_us);
			String rate = this.detail.Details.get(0).rating;
			// An empty rating is skipped because Float.parseFloat("") would throw; "4.5", for
			// example, sets 4.5 stars.
			if(!rate.equals(""))
				rating_user.setRating(Float.parseFloat(rate));
			//___for blur image___________
			if(!detail.Details.get(0).profilepic.equals("")) {
				// Spaces in the picture name are escaped for the URL, so "my pic.jpg" is fetched
				// as "MyPrice/small/my%20pic.jpg".
				String url = GlobalFunctions.SERVER_URL + "MyPrice/small/"+ detail.Details.get(0).profilepic.replace(" ", "%20");
				// Volley decodes the image at most 400x400 and calls back with the bitmap; the
				// blurred copy fills the background view and the circular copy fills the clickable
				// photo.
				ImageRequest request = new ImageRequest(url,
						new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap bitmap) {
						System.out.println("okkkk done");
						im_profile.setImageBitmap(new BlurBitmap().fastblur(bitmap, 20));
						im_profile_.setImageBitmap(ImageUtils.getCircularBitmapImage(bitmap));
					}
				}, 400, 400, null,
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On a failed download both views fall back to the placeholder drawable;
						// any exception while doing so is printed and ignored.
						try {
							Bitmap bitmap=BitmapFactory.decodeResource(getActivity().getResources(),
									R.drawable.ic_contact_picture_holo_light);
							im_profile.setImageBitmap(new BlurBitmap().fastblur(bitmap, 20));
							bitmap=BitmapFactory.decodeResource(getActivity().getResources(),
									R.drawable.ic_contact_picture_holo_light);
							im_profile_.setImageBitmap(MyCameraImage.getCircleBitmap(bitmap,100,100));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				MySingleton.getInstance(getActivity()).addToRequestQueue(request);
			} else {
				// With no picture name, the same placeholder images are drawn without a network
				// call.
				Bitmap bitmap=BitmapFactory.decodeResource(getActivity().getResources(),
						R.drawable.ic_contact_picture_holo_light);
				im_profile.setImageBitmap(new BlurBitmap().fastblur(bitmap, 20));
				bitmap=BitmapFactory.decodeResource(getActivity().getResources(),
						R.drawable.ic_contact_picture_holo_light);
				im_profile_.setImageBitmap(MyCameraImage.getCircleBitmap(bitmap,100,100));
			}
			tv_username.setText(detail.Details.get(0).new_name);
			tv_location.setText(detail.Details.get(0).country);
			// A location made of just "," is shown as empty.
			if(tv_location.getText().toString().equals(","))
				tv_location.setText("");
			tv_category.setText(detail.Details.get(0).usercategory);
			tv_phone.setText(detail.Details.get(0).phonenumber);
			tv_skills.setText(detail.Details.get(0).skills);
			tv_email.setText(detail.Details.get(0).email);
		}
	}

	//_______set country flag icon_____________________________
	private void geticon(String countrycode,ImageView im_flag) {
		// Codes are trimmed and lower-cased to match drawable names, so " IN " looks up
		// drawable/in.
		String pngName = countrycode.trim().toLowerCase();
		System.out.println("pngName" + pngName);
		int id = getActivity().getResources().getIdentifier("drawable" + "/" + pngName, null,
				getActivity().getPackageName());
		Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), id);
		// When no drawable matches, no bitmap is decoded and the flag view keeps its previous
		// image.
		if(bitmap!=null) {
			im_flag.setImageBitmap(MyCameraImage.getCircleBitmap(bitmap,50,50));
		}
	}

	//__for check the status of user______________________
	private void checkstatus(int online_status) {
		// Only 0, 1 and 2 tick a radio; any other value leaves the current selection unchanged.
		switch (online_status) {
		case 0:
			radio_offline.setChecked(true);
			break;

		case 1:
			radio_online.setChecked(true);
			break;

		case 2:
			radio_away.setChecked(true);
			break;

		default:
			break;
		}
	}

	@Override
	public void error(String response) {}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
		// Clears the back stack, then opens the tapped group's details in the frame_home container
		// with its name, new name, id and image.
		popback();
		Bundle bundle = new Bundle();
		bundle.putString("groupname", detail.GroupDetails.get(pos).groupname);
		bundle.putString("new_groupname", detail.GroupDetails.get(pos).new_name);
		bundle.putString("groupid", detail.GroupDetails.get(pos).groupid);
		bundle.putString("groupimage", detail.GroupDetails.get(pos).groupimage);
		GroupDetal groupDetal = new GroupDetal();
		groupDetal.setArguments(bundle);
		addfragment(groupDetal, true, R.id.frame_home);
	}

	//--------for back fragment-----------------------------
	private void popback() {
		// A null name with the inclusive flag pops every entry on the back stack, not just the top
		// one.
		getActivity().getSupportFragmentManager().popBackStack(null,
				FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	private void setofflineadapter() {
		if(checkprefr()) {
			// The cached text is the raw view_profile reply saved by parseresult, so it parses
			// into the same DetailArrayProfile shape.
			String response =appPrefes.getData("view_profile");
			System.out.println("view_profile" + response);
			Gson gson = new Gson();
			detail = gson.fromJson(response.toString(), DetailArrayProfile.class);
			// A cached reply whose Status is false is not drawn.
			if(detail.Status)
				afterparse(true,detail);
		}
	}

	private boolean checkprefr() {
		if(appPrefes==null)
			return false;
		String cached = appPrefes.getData("view_profile");
		// An empty stored value counts as no cache, so setofflineadapter parses nothing on a first
		// run.
		if(cached.equals(""))
			return false;
		else
			return true;
	}
}

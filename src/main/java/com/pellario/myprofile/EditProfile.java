/*
 * Lets the user edit a profile form and send it to the server. onCreateView fills the form from
 * the JSON in the "respose" argument, requests the category list as request 1, and fills country
 * suggestions from the device locales. Choosing a category fills the skills suggestions from that
 * category. Update checks name, phone, category and skills, then posts update_profile.php as
 * request 2. parseresult dispatches on the request number: 1 stores the categories in detail, and
 * 2 either pops the back stack on success or shows the server's error.
 */
package com.pellario.myprofile;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.R;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.gson.Detail;
import com.pellario.gson.DetailArray;
import com.pellario.gson.DetailArrayProfile;
import com.pellario.utils.GlideCircleTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class EditProfile extends MyCameraImage {
	@InjectView(R.id.ed_city)
	EditText ed_city;
	@InjectView(R.id.tv_skills_expertise)
	MultiAutoCompleteTextView tv_skills_expertise;
	@InjectView(R.id.tv_category)
	TextView tv_category;
	@InjectView(R.id.ed_state)
	EditText ed_state;
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	@InjectView(R.id.ed_name)
	EditText ed_name;
	@InjectView(R.id.tv_country)
	AutoCompleteTextView tv_country;
	@InjectView(R.id.ed_about_us)
	EditText ed_about_us;
	@InjectView(R.id.ed_phone_number)
	EditText ed_phone_number;
	@InjectView(R.id.ed_password)
	EditText ed_password;
	/**
	 * Set by imagepic. When it is non-null, the next update uploads the file.
	 */
	String picturepath;
	/**
	 * Built on the first tap once categories have arrived, then reused.
	 */
	private PopupMenu popupcategory;
	/**
	 * -1 means no category has been picked. Otherwise it holds the picked menu item id, which also
	 * indexes detail.Details.
	 */
	protected int categoryitemposition = -1;
	/**
	 * Stays null until the category.php reply is parsed.
	 */
	private DetailArray detail;
	protected boolean bitem;
	protected ArrayList<String> alexpertise = new ArrayList<>();
	/**
	 * Maps each country display name to its locale country code. It is filled by getcountry and
	 * read by update.
	 */
	HashMap<String, String> hashcountries = new HashMap<>();

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater
				.inflate(R.layout.profile_edit, container, false);
		ButterKnife.inject(this, rootView);
		setfont();
		getCategory();

		// Must run before any update, since hashcountries is only filled while building the
		// country list.
		popupscountry();
		settext();
		onTouch();
		return rootView;
	}

	@OnClick(R.id.im_photo)
	void takeiamge() {
		tv_country.clearFocus();

		clearfocus(ed_name, ed_password, ed_phone_number, ed_city, ed_state);
		picimage(0);
	}

	private void setfont() {

		tv_skills_expertise.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		changeFonts((ViewGroup) ed_about_us.getParent());

	}

	private void settext() {

		// Only the first entry of Details is used. If Gson yields null, the form keeps its blank
		// fields.
		DetailArrayProfile detailarray = new Gson().fromJson(
				getArguments().getString("respose"),
				DetailArrayProfile.class);
		if (detailarray != null) {
			ed_about_us.setText(detailarray.Details.get(0).About_us);
			ed_city.setText(detailarray.Details.get(0).city);
			ed_name.setText(detailarray.Details.get(0).new_name);
			ed_phone_number.setText(detailarray.Details.get(0).phonenumber);
			ed_state.setText(detailarray.Details.get(0).state);
			tv_skills_expertise.setText(detailarray.Details.get(0).skills);
			tv_category.setText(detailarray.Details.get(0).usercategory);
			tv_country.setText(detailarray.Details.get(0).country);

			// Loads the small version of the stored profile picture, cropped to a circle.
			Glide.with(getActivity())
					.load(GlobalFunctions.SERVER_URL + "MyPrice/small/"
							+ detailarray.Details.get(0).profilepic)
					.transform(new GlideCircleTransform(getActivity()))
					.into(im_photo);

		}
	}

	private void onTouch() {
		tv_skills_expertise.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keep the parent from scrolling while the skills field is touched
				if (v.getId() == R.id.tv_skills_expertise) {
					// Returning false below leaves the field's own touch handling untouched, and
					// ACTION_UP gives scrolling back to the parent.
					v.getParent().requestDisallowInterceptTouchEvent(true);
					switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_UP:
						v.getParent().requestDisallowInterceptTouchEvent(false);
						break;
					}
				}
				return false;
			}
		});
	}

	@OnClick(R.id.bt_update)
	void register() {

		edit();
	}

	private void getCategory() {
		RequestParams params = new RequestParams();
		parse(params, 1, "category.php?", false);
	}

	private void edit() {

		// An empty password field keeps the stored password.
		boolean check = checkvalidate(ed_name, ed_phone_number);
		// update runs only when both checks pass; category and skills are checked only after name
		// and phone pass.
		if (check) {
			boolean check1 = checkvalidate(tv_category, tv_skills_expertise);
			if (check1) {
				update();
			}
		}
	}

	private void update() {

		RequestParams params = new RequestParams();
		String city = ed_city.getText().toString();
		String country = tv_country.getText().toString();
		String name = ed_name.getText().toString();
		String password = ed_password.getText().toString();
		String phone_number = ed_phone_number.getText().toString();
		String state = ed_state.getText().toString();
		String category = tv_category.getText().toString();
		String skills_expertise = tv_skills_expertise.getText().toString();
		// Drops a single comma only when it is the very last character. "java,sql," becomes
		// "java,sql", while text ending in ", " is left as is.
		if (skills_expertise.length() > 0
				&& skills_expertise.charAt(skills_expertise.length() - 1) == ',') {
			skills_expertise = skills_expertise.substring(0,
					skills_expertise.length() - 1);
		}
		String about_us = ed_about_us.getText().toString();
		// Null when the country text is not exactly one of the suggested display names.
		String country_code = hashcountries.get(country);
		params.put("City", city);
		params.put("Country", country);
		params.put("Name", name);
		if (!password.equals(""))
			params.put("Password", password);
		params.put("PhoneNumber", phone_number);
		params.put("State", state);
		params.put("UserCategory", category);
		params.put("Skills", skills_expertise);
		params.put("about_us", about_us);
		params.put("country_code", country_code);
		System.out.println("country_code" + country_code);

		params.put("id", appPrefes.getData("Id"));
		try {
			// The image is sent only when a photo was picked during this visit to the form.
			if (picturepath != null)
				params.put("image", new File(picturepath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Request number 2 routes the reply to afterregister.
		parse(params, 2, "update_profile.php?", true);

	}

	@Override
	public void parseresult(String response, boolean success, int value) {

		switch (value) {
		case 1:
			// Replaces any earlier category list, so a later popup uses the newest reply.
			detail = new Gson().fromJson(response.toString(), DetailArray.class);
			break;
		case 2:
			afterregister(response, success);
			break;
		default:
			break;
		}
	}

	private void afterregister(String response, boolean success) {
		try {
			// The reply is parsed before success is checked. Any exception from parsing or showing
			// the toast is caught and printed, and the user then sees nothing.
			Detail detail = new Gson().fromJson(response.toString(),
					Detail.class);
			if (success) {
				toastsuccess(getResources().getString(R.string.updated_suuceesfully));
				getActivity().getSupportFragmentManager().popBackStack();
			} else {
				toast(detail.Error);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void error(String response, int value) {

	}

	@OnClick(R.id.tv_category)
	void popupcategory() {
		// The skills of a pick come from category.php: until it has answered, a tap asks again.
		if (detail == null)
			getCategory();
		else if (popupcategory != null)
			popupcategory.show();
		else {
			popupcategory = new PopupMenu(getActivity(), tv_category);

			popupcategory
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

						@Override
						public boolean onMenuItemClick(MenuItem item) {
							// Item ids 0, 1 and 2 are added below in the order business,
							// individual and any, so the id doubles as the index into
							// detail.Details.
							categoryitemposition = item.getItemId();
							tv_category.setText(item.getTitle().toString());
							// Id 0 gets the business hint; any other id gets the individual hint.
							tv_skills_expertise
									.setHint(categoryitemposition == 0 ? getResources()
											.getString(R.string.business)
											: getResources().getString(
													R.string.individual));
							// Clears the old text and suggestions so skills from the previous
							// category don't carry over.
							tv_skills_expertise.setText("");
							alexpertise.clear();
							// Starts at index 1, skipping the first skill: a list [a, b, c] gives
							// the suggestions [b, c].
							for (int i = 1; i < detail.Details
									.get(categoryitemposition).skills.size(); i++) {
								alexpertise
										.add(detail.Details
												.get(categoryitemposition).skills
												.get(i));
							}
							skiladapter();
							return true;
						}

					});
			popupcategory.getMenu().add(0, 0, 0,
					getResources().getString(R.string.business));
			popupcategory.getMenu().add(0, 1, 0,
					getResources().getString(R.string.individual));
			popupcategory.getMenu().add(0, 2, 0,
					getResources().getString(R.string.any));
			popupcategory.show();
		}
	}

	@OnClick(R.id.tv_skills_expertise)
	void popupskills() {
		// Only warns when no category is picked; otherwise the tap does nothing here and typing
		// drives the suggestions.
		if (categoryitemposition == -1) {

			toast(getResources().getString(R.string.please_select_category));
		}

	}

	void popupscountry() {

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, getcountry());
		// Suggestions appear after the first typed character.
		tv_country.setThreshold(1);
		tv_country.setAdapter(adapter);
	}

	private void skiladapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_dropdown_item_1line, alexpertise);
		tv_skills_expertise.setThreshold(1);
		tv_skills_expertise.setAdapter(adapter);

	}

	private ArrayList<String> getcountry() {
		// Each display name is kept once, so the first locale with a given name supplies its code.
		// Locales without a country are skipped, and "Latin America" is left out.
		Locale[] locale = Locale.getAvailableLocales();
		ArrayList<String> countries = new ArrayList<String>();
		String country;
		String countrycode;

		for (Locale loc : locale) {
			countrycode = loc.getCountry();
			country = loc.getDisplayCountry();
			if (country.length() > 0 && !countries.contains(country)
					&& !country.equals("Latin America")) {

				countries.add(country);
				hashcountries.put(country, countrycode);
				System.out.println(country + countrycode);
			}
		}
		// Sorts case-insensitively so lowercase and uppercase names interleave alphabetically.
		Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
		return countries;
	}

	@Override
	public void imagepic(String picpath, boolean gallery, final Bitmap bitmap) {
		picturepath = picpath;

		// Posting to the view's queue makes the bitmap update run on the UI thread.
		im_photo.post(new Runnable() {

			@Override
			public void run() {
				im_photo.setImageBitmap(getCircleBitmap(bitmap, 200, 200));

			}
		});
	}
}

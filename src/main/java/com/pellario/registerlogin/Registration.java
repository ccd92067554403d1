/*
 * Runs a two-step sign-up screen. Creating the view binds the widgets, hides the photo section,
 * sends request 1 for the category list, fills country suggestions and prefills the phone with the
 * SIM's dialling code. The first register button only checks step one and swaps sections, and the
 * second checks category and skills and sends every field as request 2. parseresult routes each
 * response by request number: 1 stores the categories that the category popup reads, and 2 either
 * saves the new user and opens Home or returns to step one with the server's error. hashcountries,
 * filled while building country suggestions, turns the chosen country name into the code sent with
 * sign-up.
 */
package com.pellario.registerlogin;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.pellario.MainActivity;
import com.pellario.R;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.gson.Detail;
import com.pellario.gson.DetailArray;
import com.pellario.home.Home;
import com.parse.PushService;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class Registration extends MyCameraImage {

	protected boolean bitem;
	@InjectView(R.id.ed_about_us)
	EditText ed_about_us;
	@InjectView(R.id.ed_password)
	EditText ed_password;
	@InjectView(R.id.ed_phone_number)
	EditText ed_phone_number;
	@InjectView(R.id.ed_confirm_password)
	EditText ed_confirm_password;
	@InjectView(R.id.ed_name)
	EditText ed_name;
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	/**
	 * Set by imagepic; while still null no image is sent with the sign-up.
	 */
	String picturepath;
	@InjectView(R.id.tv_skills_expertise)
	MultiAutoCompleteTextView tv_skills_expertise;
	@InjectView(R.id.tv_country)
	AutoCompleteTextView tv_country;
	@InjectView(R.id.ed_loginid)
	EditText ed_loginid;
	@InjectView(R.id.tv_category)
	TextView tv_category;
	/**
	 * Stays -1 until a category is picked; then it holds the picked item id, which is also the
	 * index into detail.Details.
	 */
	protected int categoryitemposition = -1;
	protected ArrayList<String> alexpertise = new ArrayList<String>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// ADJUST_RESIZE shrinks the window while the keyboard is up, so lower fields stay
		// reachable.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View rootView = inflater.inflate(R.layout.registration, container,
				false);
		// Binding must come first, since setfont and the later calls all read the injected fields.
		ButterKnife.inject(this, rootView);
		setfont();
		getCategory();
		popupscountry();
        // With no matching CountryCodes entry the field shows just "+".
        ed_phone_number.setText("+"+GetCountryZipCode());
		return rootView;
	}
	/**
	 * Maps each display country name to its locale's country code; filled by getcountry, read when
	 * sign-up is sent.
	 */
	HashMap<String, String> hashcountries = new HashMap<>();

    // Dialling code for the SIM's country; CountryCodes entries are "code,ISO"
    String GetCountryZipCode(){
        String CountryZipCode="";

        TelephonyManager manager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        String CountryID= manager.getSimCountryIso().toUpperCase();
        String[] codes=getResources().getStringArray(R.array.CountryCodes);
        for(int i=0;i<codes.length;i++){
            // Every CountryCodes entry must contain a comma, or parts[1] throws. If several entries
            // match, the last one wins.
            String[] parts=codes[i].split(",");
            if(parts[1].trim().equals(CountryID.trim())){
                CountryZipCode=parts[0];
            }
        }
        return CountryZipCode;
    }

	@OnClick(R.id.im_photo)
	void takeiamge() {
		tv_country.clearFocus();
		clearfocus(ed_name, ed_loginid, ed_password, ed_confirm_password, ed_phone_number);
		picimage(0);
	}

	private void setfont() {
		((LinearLayout) im_photo.getParent()).setVisibility(View.GONE);
		// CommaTokenizer lets the field take several comma-separated skills, suggesting for each.
		tv_skills_expertise.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		changeFonts((ViewGroup) ed_loginid.getParent());
		changeFonts((ViewGroup) im_photo.getParent());
	}

	@OnClick(R.id.im_register)
	void register() {
		registeration();
	}

	@OnClick(R.id.im_register_second)
	void registersecond() {
		registerationsecond();
	}
	/**
	 * Category list from request 1; null until that response arrives, which popupcategory checks.
	 */
	private DetailArray detail;
	private void getCategory() {
		RequestParams params = new RequestParams();
		parse(params, 1, "category.php?",false);
	}
	private void registeration() {
		boolean check = checkvalidate(ed_name, ed_loginid,
				 ed_phone_number, ed_password, ed_confirm_password);
		// Step one sends nothing: with fields filled, matching passwords and an email login id, it
		// hides the login-id section and shows the photo section.
		if (check)
			if (checkpassword(ed_password, ed_confirm_password)) {
				if (isValidEmail(ed_loginid)) {
					((LinearLayout) im_photo.getParent()).setVisibility(View.VISIBLE);
					((LinearLayout) ed_loginid.getParent()).setVisibility(View.GONE);
				} else {
					toast(getResources().getString(R.string.enter_valid_email));
				}
			}
	}

	private void registerationsecond() {
		// Only category and skills are checked here; the step-one values are read from their
		// fields, which keep their text while hidden.
		boolean check = checkvalidate(tv_category, tv_skills_expertise);
		if (check) {
			RequestParams params = new RequestParams();
			String country = tv_country.getText().toString();
			String loginid = ed_loginid.getText().toString();
			String name = ed_name.getText().toString();
			String password = ed_password.getText().toString();
			String phone_number = ed_phone_number.getText()
					.toString();
			String category = tv_category.getText().toString();
			String skills_expertise = tv_skills_expertise.getText().toString().trim();
			// Drops one trailing comma after trimming, e.g. "Java, Android, " becomes "Java,
			// Android"; any earlier commas stay.
			if(skills_expertise.length()>0)
			if(skills_expertise.charAt(skills_expertise.length()-1)==','){
				skills_expertise=skills_expertise.substring(0,skills_expertise.length()-1);
			}
			String about_us = ed_about_us.getText().toString();
			// Null when the typed text is not exactly one of the display names from getcountry.
			String country_code=hashcountries.get(country);
			params.put("Country", country);
			params.put("EmailId", loginid);
			params.put("Name", name);
			params.put("Password", password);
			params.put("Phone_Number", phone_number);
			params.put("User_Category", category);
			params.put("Skills", skills_expertise);
			params.put("about_us", about_us);
			params.put("country_code", country_code);
				// Without a picked image no image part is added; if the file cannot be opened the
				// request is sent without it.
				if (picturepath != null) {
					try {
						params.put("image", new File(picturepath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
				}
			// Request number 2 makes parseresult pass the response to afterregister.
			parse(params, 2, "signupmay12.php?", true);
		}
	}
	@Override
	public void parseresult(String response, boolean success, int value) {
		// value is the request number given to parse; other numbers are ignored.
		switch (value) {
		case 1:
			detail = new Gson().fromJson(response.toString(),DetailArray.class);
			break;
			case 2:
				afterregister(response,success);
			break;
		}
	}
	private void afterregister(String response,boolean success) {
		// Parsed before success is checked because the failure branch shows its Error text.
		Detail detail=new Gson().fromJson(response.toString(),Detail.class);
		if(success) {
			appPrefes.SaveData("welcomenote", "true");
			appPrefes.SaveData("welcome_note_response", response);
			toastsuccess(getResources().getString(R.string.reg_success));
			// This screen is popped first; the user's Id, name and picture are then saved before
			// Home opens.
			getActivity().getSupportFragmentManager().popBackStack();
			appPrefes.SaveData("Id", detail.Details.Id);
			appPrefes.SaveData("username",detail.Details.Name);
			appPrefes.SaveData("userimage",detail.Details.Profile_pic);
			// The channel is the trimmed name plus the Id, and subscribe strips every space, e.g.
			// name "A B" with Id 7 gives "AB7".
			subscribe(detail.Details.Name.trim() + detail.Details.Id);
			nextfragment(new Home(), false);
		}else{
			((LinearLayout) im_photo.getParent()).setVisibility(View.GONE);
			((LinearLayout) ed_loginid.getParent()).setVisibility(View.VISIBLE);
			// On failure the sections swap back so the user can edit step one.
			toast(detail.Error);
		}
	}
	private void subscribe(String channelname) {
		System.out.println("channelname"+channelname);
		// Registers the device on that channel through Parse, with MainActivity as the activity
		// the push service opens.
		PushService.subscribe(getActivity(), channelname.replace(" ", "").trim(), MainActivity.class);
	}
	private PopupMenu popupcategory;
	@OnClick(R.id.tv_category)
	void popupcategory() {
	// Before the categories arrive a tap only requests them again; a later tap shows the menu.
	if(detail==null){
		getCategory();
	}else {
		// The menu is built once and reused; later taps only show it.
		if (popupcategory == null) {
			popupcategory = new PopupMenu(getActivity(), tv_category);
			popupcategory
					.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
						@Override
						public boolean onMenuItemClick(MenuItem item) {
							categoryitemposition = item.getItemId();
							tv_category.setText(item.getTitle().toString());
							// Category 0 gets its own hint; every other category shares one.
							tv_skills_expertise.setHint(categoryitemposition == 0 ? "Business Area." : "Skills/ Expertise");
							// Skills entered for the old category are cleared along with the old
							// suggestions.
							tv_skills_expertise.setText("");
							alexpertise.clear();
							// Copies the picked category's skills from index 1 on, so index 0 is
							// never offered.
							for(int i=1;i< detail.Details.get(categoryitemposition).skills.size();i++) {
								alexpertise.add(detail.Details.get(categoryitemposition).skills.get(i));
							}
	                    skiladapter();
							return true;
						}
					});
			// Only the first two entries of detail.Details become items, with ids 0 and 1.
			for (int i = 0; i < 2; i++) {
				popupcategory.getMenu().add(0, i, 0, detail.Details.get(i).Name);
			}
			popupcategory.show();
		} else {
			popupcategory.show();
		}
	}
	}

	@OnClick(R.id.tv_skills_expertise)
	void popupskills() {
		// Before a category is picked a tap only shows a prompt; after that, typing brings up the
		// skill suggestions.
		if(categoryitemposition==-1) {
			toast(getResources().getString(R.string.please_select_category));
		}
	}

	void popupscountry() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, getcountry());
		// Suggestions appear after one typed character.
		tv_country.setThreshold(1);
		tv_country.setAdapter(adapter);
	}

	private void skiladapter() {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, alexpertise);
		tv_skills_expertise.setThreshold(1);
		tv_skills_expertise.setAdapter(adapter);
	}

	@Override
	public void error(String response, int value) {

	}
	private ArrayList<String> getcountry() {

		Locale[] locale = Locale.getAvailableLocales();
		ArrayList<String> countries = new ArrayList<String>();
		// Several locales can share one country name; only the first is kept, with that locale's
		// code.
		for (Locale loc : locale) {
			String countrycode=loc.getCountry();
			String country = loc.getDisplayCountry();
			// Language-only locales have an empty country and are skipped.
			if (country.length() > 0
					&& !countries.contains(country)) {
				countries.add(country);
				hashcountries.put(country,countrycode);
			}
		}
		// Sorting ignores case; hashcountries does not depend on the order.
		Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
		return countries;
	}

	@Override
	public void imagepic(final String picpath, boolean gallery, final Bitmap bitmap) {
		picturepath = picpath;
		// post runs the update on the view's UI thread, where the picked bitmap is shown as a 200
		// by 200 circle.
		im_photo.post(new Runnable() {
			@Override
			public void run() {
				im_photo.setImageBitmap(getCircleBitmap(bitmap,200,200));
			}
		});
	}
}

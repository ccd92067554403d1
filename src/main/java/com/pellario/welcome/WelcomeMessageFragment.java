/*
 * Shows the members from a stored welcome response and opens a tapped member's profile. The JSON
 * saved under "welcome_note_response" in the "myprice" preferences is parsed into Detail. Its
 * members list feeds WelcomeMessageAdapter, and the same list is indexed on click.
 */
package com.pellario.welcome;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.MyCameraImage;
import com.pellario.gson.Detail;
import com.pellario.home.Home;

public class WelcomeMessageFragment extends MyCameraImage {

	@InjectView(R.id.li_welcome_users)
	ListView li_welcome_users;
	
	private Detail detail ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.welcome_message, container,
				false);
		
		// Injection has to run before the list is used, because it assigns li_welcome_users.
		ButterKnife.inject(this, rootView);
		
		appPrefes = new AppPrefes(getActivity(), "myprice");
		
		detail = new Gson().fromJson(appPrefes.getData("welcome_note_response"), Detail.class);
		
		WelcomeMessageAdapter welcomeMessageAdapter = new WelcomeMessageAdapter(getActivity(), detail.members);
		
		li_welcome_users.setAdapter(welcomeMessageAdapter);
		
	
		return rootView;
		
		
	}
	
	@OnItemClick(R.id.li_welcome_users)
	void onitemclick(int position){
		
		// Home.home is a static reference; when it is null, a tap does nothing and the screen
		// stays open.
		if(Home.home!=null){
		// position indexes detail.members, the same list the adapter shows, so row and member
		// match.
		Home.home.gotoprofile(detail.members.get(position).MemberId);
		// Closes this welcome screen after the profile request so the user continues from Home.
		getActivity().finish();
		}
		
	}
	
	/**
	 * Left empty: this screen handles no picture results.
	 */
	@Override
	public void imagepic(String picpath, boolean gallery, Bitmap bitmap) {
		
	}

	
	/**
	 * Left empty, like error below: this fragment sends no requests whose results it reads.
	 */
	@Override
	public void parseresult(String response, boolean status, int reqcode) {

	}

	@Override
	public void error(String response, int reqcode) {

	}

}

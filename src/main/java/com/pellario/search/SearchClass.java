/*
 * Shows a search screen that first opens a dialog for choosing up to five countries, then sends a
 * search request and lists the results. onCreateView reads the "category" and "user" arguments and
 * opens the dialog through getsearch and searchByCountry. The Skip and Search buttons build the
 * query into url and call okhttp with request code 1. The reply comes back through parseresult,
 * which parses it into detail, and afterparse fills the list. Pull to refresh repeats the same
 * url, and tapping a row uses the same detail to open a group screen or a chat.
 */
package com.pellario.search;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailArraySearch;
import com.pellario.home.Home_;
import com.pellario.singlechatactivity.DetailChat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/**
 * The Class SearchClass.
 * to search 
 */
public class SearchClass extends MyPriceAbstract implements SwipeRefreshLayout.OnRefreshListener,AdapterView.OnItemClickListener
{
	/** The lv_search. */
	@InjectView(R.id.lv_search)
	ListView lv_search;
	
	/** The detail. */
	private DetailArraySearch detail;
	
	/** The adapter. */
	ArrayAdapter<String> adapter;
	
	/** The hashcountries. */
	HashMap<String,String> hashcountries=new HashMap<String,String>();
	
	/** The countries. */
	ArrayList<String> countries=new ArrayList<>();
	
	/** The al_addcountry. */
	ArrayList<String> al_addcountry=new ArrayList<>();

	/**
	 * Found by id in onCreateView rather than injected; its spinner is stopped in afterparse, and
	 * in onRefresh when there is nothing to repeat.
	 */
	SwipeRefreshLayout swipe_search;

	/** The last search, which pull to refresh repeats. */
	String url;

	/** The open country dialog, closed when the screen goes. */
	Dialog countrydialog;
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view must be inflated and bound before getsearch, since the dialog's buttons lead to
		// afterparse, which uses lv_search and swipe_search.
		View rootView = inflater.inflate(R.layout.search, container, false);
		ButterKnife.inject(this, rootView);
		swipe_search = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_search);
		swipe_search.setOnRefreshListener(this);
		// getArguments() must be non-null here; a fragment created without arguments fails at this
		// line.
		String category=getArguments().getString("category");
		String user=getArguments().getString("user");
		getsearch(category, user);
		return rootView;
	}
	
	/**
	 * Find.
	 */
	/* *********************************************************************************
	* Function Name			: find
	* Function Description	: This Method  is used to set Emptyview and click listener 
	***********************************************************************************/
	private void find()
	{
		lv_search.setOnItemClickListener(this);
		// find runs from afterparse before the status check, so the empty view is attached even
		// when the search fails. The last search's empty view goes first, or its label would stay
		// over the next results.
		((ViewGroup) lv_search.getParent()).removeView(lv_search.getEmptyView());
		View emptyview = getActivity().getLayoutInflater().inflate(R.layout.emptyview,null,false);
		((ViewGroup) lv_search.getParent()).addView(emptyview,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		lv_search.setEmptyView(emptyview);
	}
	
	/**
	 * Getsearch.
	 *
	 * @param category the category
	 * @param user the user
	 */
	/* *********************************************************************************
	* Function Name			: getsearch
	* Function Description	: This Method  is used to get the result search 
	***********************************************************************************/
	public void getsearch(String category,String user) 
	{
		try 
		{
			// The search is not sent here; this only builds and shows the country dialog, and the
			// request goes out from one of its buttons.
			searchByCountry(category,user);
			
			System.out.println("category"+category);
			System.out.println("user"+user);
		}
		catch (Exception e) 
		{
			// A failure while building the dialog is only printed, leaving the screen without a
			// dialog or a request.
			e.printStackTrace();
		}
	}
	
	/* (non-Javadoc)
	 * @see com.pellario.fragmentutils.MyPriceAbstract#parseresult(java.lang.String, boolean, int)
	 */
	@Override
	public void parseresult(String result, boolean status, int pass)
	{
		switch (pass) {
		// Code 1 matches the okhttp(url,1,...) calls in the dialog buttons and onRefresh, so every
		// search reply takes this branch.
		case 1:
			detail = new Gson().fromJson(result.toString(),DetailArraySearch.class);
			afterparse(status,detail);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Afterparse.
	 *
	 * @param status the status
	 * @param detailArray the detail array
	 */
	/* *********************************************************************************
	* Function Name			: afterparse
	* Function Description	: This Method  is called with the parsed search result
	********/	private void afterparse(boolean status, DetailArraySearch detailArray)
	{find();
		// The refresh spinner is stopped before the status check, so it also stops when the search
		// fails.
		swipe_search.setRefreshing(false);
		if (status ) 
		{
			if (detailArray.Details != null) 
			{
				if (lv_search != null) 
				{
					// On a failed status or null Details, the block is skipped and any earlier
					// results stay in the list. When it runs, the old adapter is dropped and the
					// list is rebuilt from detailArray.Details, the same list onItemClick indexes
					// by position.
					lv_search.setAdapter(null);
					SearchUseradapter searchUseradapter = new SearchUseradapter(getActivity(), detailArray.Details);
					lv_search.setAdapter(searchUseradapter);
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDetach()
	 */
	@Override
	public void onDetach() {
		// After the base call, the dialog is dismissed and the home search box is cleared.
		super.onDetach();
		if (countrydialog != null)
			countrydialog.dismiss();
		ondetach();
	}


	/**
	 * Ondetach.
	 */
	/* *********************************************************************************
	* Function Name			: ondetach
	* Function Description	: This Method  is called to clear the search list
	********/	private void ondetach() {
		try {
			// The home fragment is looked up in container_home_; if it is absent, nothing is
			// cleared, and any exception is swallowed.
			Home_ home_=(Home_)getActivity().getSupportFragmentManager().findFragmentById(R.id.container_home_);
			if (home_!=null) {
				home_.ed_search.setText("");
				home_.clearsearch();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Searches the by country.
	 *
	 * @param category the category
	 * @param user the user
	 */
	private void searchByCountry(final String category,final String user)
	{
		// A new dialog starts with no countries picked.
		al_addcountry.clear();
		// The dialog is stored in countrydialog so onDetach can dismiss it if the screen goes
		// while it is open.
		final Dialog dialog=new Dialog(getActivity());
		countrydialog=dialog;
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
	               new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.searchbycountry);
		
		final AutoCompleteTextView tv_country=(AutoCompleteTextView)dialog.findViewById(R.id.tv_country);
		final TextView tv_country1=(TextView)dialog.findViewById(R.id.tv_country1);
		final TextView tv_country2=(TextView)dialog.findViewById(R.id.tv_country2);
		final TextView tv_country3=(TextView)dialog.findViewById(R.id.tv_country3);
		final TextView tv_country4=(TextView)dialog.findViewById(R.id.tv_country4);
		final TextView tv_country5=(TextView)dialog.findViewById(R.id.tv_country5);
		((ViewGroup)tv_country1.getParent().getParent()).setVisibility(View.GONE);
		((ViewGroup)tv_country4.getParent().getParent()).setVisibility(View.GONE);
		
		Button bt_skip=(Button)dialog.findViewById(R.id.bt_skip);
		Button bt_search=(Button)dialog.findViewById(R.id.bt_search);
		
		// Fills countries from the device locales and attaches them as suggestions, so the list is
		// ready before the first pick.
		popupscountry(tv_country);
		
		tv_country.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				hidekey();
				// A pick goes into the first empty slot, checked 1 to 5. For example, with slots 1
				// and 3 filled and 2 cleared, the next pick lands in slot 2. Slots 1 and 4 also
				// show their grandparent group, which was hidden when the dialog opened; slots 2,
				// 3 and 5 only show their parent.
				if (tv_country1.getText().toString().equals("")) 
				{
					((ViewGroup)tv_country1.getParent().getParent()).setVisibility(View.VISIBLE);
					((ViewGroup)tv_country1.getParent()).setVisibility(View.VISIBLE);
					tv_country1.setText(tv_country.getText().toString());
				}
				else if (tv_country2.getText().toString().equals("")) {
					((ViewGroup)tv_country2.getParent()).setVisibility(View.VISIBLE);
					tv_country2.setText(tv_country.getText().toString());
				}
				else if (tv_country3.getText().toString().equals("")) {
					((ViewGroup)tv_country3.getParent()).setVisibility(View.VISIBLE);
					tv_country3.setText(tv_country.getText().toString());
				}
				else if (tv_country4.getText().toString().equals("")) {
					((ViewGroup)tv_country4.getParent().getParent()).setVisibility(View.VISIBLE);
					((ViewGroup)tv_country4.getParent()).setVisibility(View.VISIBLE);
					tv_country4.setText(tv_country.getText().toString());
				}
				else if (tv_country5.getText().toString().equals("")) {
					((ViewGroup)tv_country5.getParent()).setVisibility(View.VISIBLE);
					tv_country5.setText(tv_country.getText().toString());
				}
				else {
					// With all five slots full, the pick is ignored and the typed text stays in
					// the field.
					return;
				}
				
				// The text is read for removal and for the picks before it is cleared, so the
				// field must be emptied last. Removing the country from countries stops it from
				// being suggested twice.
				removecountry(tv_country.getText().toString(),tv_country);
				al_addcountry.add(tv_country.getText().toString());
				tv_country.setText("");
			}
		});
		tv_country.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
			{
				
				// Returning false leaves editor actions to the field's default handling.
				return false;
			}
		});
		tv_country1.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((ViewGroup)tv_country1.getParent()).setVisibility(View.GONE);
				// Tapping a filled slot hides it, drops it from the picks and appends it to the
				// end of countries, which is no longer sorted. The adapter is then rebuilt so it
				// can be suggested again.
				removepicked(tv_country1.getText().toString());
				countries.add(tv_country1.getText().toString());
				tv_country1.setText("");
				setadpt(tv_country);
			}
		});
		tv_country2.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((ViewGroup)tv_country2.getParent()).setVisibility(View.GONE);
				removepicked(tv_country2.getText().toString());
				countries.add(tv_country2.getText().toString());
				tv_country2.setText("");
				setadpt(tv_country);
			}
		});
		tv_country3.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((ViewGroup)tv_country3.getParent()).setVisibility(View.GONE);
				countries.add(tv_country3.getText().toString());
				removepicked(tv_country3.getText().toString());
				tv_country3.setText("");
				setadpt(tv_country);
			}
		});
		tv_country4.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((ViewGroup)tv_country4.getParent()).setVisibility(View.GONE);
				countries.add(tv_country4.getText().toString());
				removepicked(tv_country4.getText().toString());
				tv_country4.setText("");
				setadpt(tv_country);
			}
		});
		tv_country5.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				((ViewGroup)tv_country5.getParent()).setVisibility(View.GONE);
				countries.add(tv_country5.getText().toString());
				removepicked(tv_country5.getText().toString());
				tv_country5.setText("");
				setadpt(tv_country);
			}
		});
		bt_skip.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Skip sends no Country parameter, so the search is not limited to any country.
				url="search.php?user="+Uri.encode(user, "%")+"&category="+Uri.encode(category);
				System.out.println("urlhttp://203.0.113.10/html/MyPrice/json/"+url);
				// Both dialog buttons pass true as the third argument, while onRefresh passes
				// false.
				okhttp(url,1,true);
				hidekey();
				dialog.cancel();
			}
		});
		bt_search.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				String country="";
				// The picks are joined with commas in the order they were added. For
				// ["India","Japan"], country is "India,Japan", and Uri.encode sends it as
				// "India%2CJapan". With no picks, an empty Country parameter is sent.
				for (int i = 0; i < al_addcountry.size(); i++) {
					if (i==0) {
						country=al_addcountry.get(0);
					}else {
						country=country+","+al_addcountry.get(i);
					}
				}
				// Encoded, as names such as "Bosnia & Herzegovina" hold an ampersand. The term keeps its
				// "%", as Home_ has already turned its spaces into %20.
				url="search.php?user="+Uri.encode(user, "%")+"&category="+Uri.encode(category)+"&Country="+Uri.encode(country);
				System.out.println("urlhttp://203.0.113.10/html/MyPrice/json/"+url);
				okhttp(url,1,true);
				hidekey();
				dialog.cancel();
			}
		});
		dialog.show();
	}
	
	/**
	 * Popupscountry.
	 *
	 * @param tv_country the tv_country
	 */
	void popupscountry(AutoCompleteTextView tv_country)
	{
		getcountry();
		// The adapter is backed by the shared countries field; getcountry's return value is
		// ignored because it fills that same list.
		adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, countries);
		// Suggestions appear after one typed character.
		tv_country.setThreshold(1);
		tv_country.setAdapter(adapter);
	}
	
	/**
	 * Removecountry.
	 *
	 * @param country the country
	 * @param tv_country the tv_country
	 */
	private void removecountry(String country, AutoCompleteTextView tv_country)
	{
		// Matching is by exact display name, as taken from the suggestion text.
		for (int i = 0; i < countries.size(); i++) 
		{
			if (countries.get(i).equals(country)) {
				countries.remove(i);
			}
		}
		// A new adapter is made instead of refreshing the old one, so the dropdown filters over
		// the current list.
		setadpt(tv_country);
	}
	
	/**
	 * Setadpt.
	 *
	 * @param tv_country the tv_country
	 */
	private void setadpt(AutoCompleteTextView tv_country)
	{
		adapter=new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, countries);
		tv_country.setAdapter(adapter);
	}
	
	/**
	 * Removes the country from the picks (al_addcountry).
	 *
	 * @param country the country
	 */
	private void removepicked(String country)
	{
		for (int i = 0; i < al_addcountry.size(); i++) {
			if (al_addcountry.get(i).equals(country)) {
				al_addcountry.remove(i);
			}
		}
	}
	
	/**
	 * Getcountry.
	 *
	 * @return the arraylist
	 */
	private ArrayList<String> getcountry() 
	{
		
		// Many locales share a country, such as several languages for one country, so contains
		// keeps one entry per display name. Language-only locales have an empty country and are
		// skipped.
		Locale[] locale = Locale.getAvailableLocales();
		for (Locale loc : locale)
		{
			String countrycode = loc.getCountry();
			String country = loc.getDisplayCountry();
			if (country.length() > 0 && !countries.contains(country))
			{
				countries.add(country);
				// Maps each display name to its country code.
				hashcountries.put(country, countrycode);
			}
		}
		// Sorted case-insensitively for the dropdown; later additions from the slot taps are
		// appended unsorted.
		Collections.sort(countries,String.CASE_INSENSITIVE_ORDER);
		return countries;
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Tapping your own user row does nothing, but a group row opens even when its Id equals
		// the stored Id.
		String Id=appPrefes.getData("Id");
		if (detail.Details!=null)
		{
			if (detail.Details.get(position).Id.equals(Id) && !detail.Details.get(position).type.equals("group")) {
			}
			else
			{
				// Clears the home search box before leaving, just as when the screen goes.
				ondetach();
				Bundle bundle=new Bundle();
				if (detail.Details.get(position).type.equals("group"))
				{
					bundle.putString("new_groupname", detail.Details.get(position).new_name);
					bundle.putString("groupname", detail.Details.get(position).name);
					bundle.putString("groupid", detail.Details.get(position).Id);
					bundle.putString("groupimage", detail.Details.get(position).Profile_pic);
					GroupDetal groupDetal=new GroupDetal();
					groupDetal.setArguments(bundle);
					// Groups open as a fragment in frame_home, while users open the DetailChat
					// activity with the same fields packed in a bundle.
					addfragment(groupDetal,true,R.id.frame_home);
				}
				else{
					bundle.putString("username", detail.Details.get(position).name);
					bundle.putString("usernamenew", detail.Details.get(position).new_name);
					bundle.putString("userid", detail.Details.get(position).Id);
					bundle.putString("userimage", detail.Details.get(position).Profile_pic);
					Intent intent = new Intent(getActivity(), DetailChat.class);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
			
		}
	}

	/**
	 * {@link android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener} callback
	 */
	@Override
	public void onRefresh() 
	{
		// Until Skip or Search has set url, a pull only stops the spinner and sends no request.
		if (url != null)
			okhttp(url,1,false);
		else
			swipe_search.setRefreshing(false);
	}

	/**
	 * Error.
	 *
	 * @param result the result
	 */
	@Override
	public void error(String result) {
		
	}
}

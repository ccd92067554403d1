/*
 * Shows three tabs: a VIP list fetched from the server, a frame for device contacts, and a frame
 * of app users found by searching the device's phone numbers. onCreateView sends the view_VIP
 * request (id 1) and starts a contacts loader; the loader's numbers are stripped of country codes,
 * deduplicated and joined off the main thread, then getallnumber shows the cached results and
 * sends the searchuser request (id 2). parseresult caches each response in appPrefes and parses it
 * with Gson, into detail for the list and item clicks or into detailserach for PellaRioContact.
 * The tab methods switch which of the list and the two frames is visible.
 */
package com.pellario.singlechat;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailArrayProfile;
import com.pellario.gson.DetailSearch;
import com.pellario.singlechatactivity.DetailChat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;

public class VipChatFragment extends MyPriceAbstract implements
		AdapterView.OnItemClickListener {
	@InjectView(R.id.bt_contact)
	Button bt_contact;

	@InjectView(R.id.bt_pellario_contact)
	Button bt_pellario_contact;

	@InjectView(R.id.bt_vip)
	Button bt_vip;

	@InjectView(R.id.lv_recent_chat_contact)
	ListView lv_recent_chat;

	@InjectView(R.id.frame_myprisecontacts)
	FrameLayout frame_myprisecontacts;

	@InjectView(R.id.frame_contacts)
	FrameLayout frame_contacts;

	/**
	 * Only NUMBER is read in onLoadFinished; _ID and DISPLAY_NAME are fetched but not used there.
	 */
	String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

	

	/**
	 * Last parsed view_VIP response, from the network or the cache; setadapter and onItemClick
	 * both read its Details list.
	 */
	private DetailArrayProfile detail;
	private DetailSearch detailserach;
	private boolean contactadded;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.vipcontact, container, false);
		ButterKnife.inject(this, rootView);
		// The VIP request goes out first; the search request follows only once the loader has read
		// the contacts.
		getvip();
		progressshow();
		 // This uses the activity's framework LoaderManager with id 1, so the loader belongs to
		 // the activity, not to this fragment. The progress shown above is cancelled once the
		 // numbers are read.
		 getActivity().getLoaderManager().initLoader(1, null, new NumberLoader());
		return rootView;
	}

	/**
	 * Requires detail to be non-null. The adapter is attached only when Details is non-null.
	 */
	private void setadapter() {
		// The adapter is constructed even when Details is null; only attaching it is skipped in
		// that case.
		FavAdapter favAdapter = new FavAdapter(getActivity(),
				detail.Details);
		if (favAdapter != null && detail.Details != null) {
			lv_recent_chat.setAdapter(favAdapter);
		}
	}


	private void getvip() {
		if (appPrefes != null) {
			lv_recent_chat.setAdapter(null);
			// Item clicks index detail.Details by position, so the list must come from that same
			// Details list.
			lv_recent_chat.setOnItemClickListener(this);
			// user_id is appended without URL encoding, unlike the phone numbers in getallnumber.
			String url = "view_VIP.php?" + "user_id="
					+ appPrefes.getData("Id");
			// Request id 1 routes the response to case 1 of parseresult.
			okhttp(url, 1, true);

		}

	}
	private void getallnumber(String number) {
		// Cached VIP and search results are shown before the request is sent, so the tabs have
		// data while it is in flight.
		setofflineadapter();
		try {
			// Encoding turns each comma separator into %2C, for example "9876543210,9123456780"
			// becomes "9876543210%2C9123456780"; if encoding throws, the raw string is sent.
			number=URLEncoder.encode(number, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = "searchuser.php?" + "phonenum="
				+ number;
		okhttp(url, 2, true);

	}

	@OnClick(R.id.bt_vip)
	void vip() {
		// The selected tab gets the darker color and the other two get the lighter one; contact
		// and myprisecontact use the same pair.
		bt_vip.setBackgroundColor(Color.parseColor("#762C02"));
		bt_contact.setBackgroundColor(Color.parseColor("#ED5904"));
		bt_pellario_contact.setBackgroundColor(Color.parseColor("#ED5904"));
		lv_recent_chat.setVisibility(View.VISIBLE);
		frame_contacts.setVisibility(View.GONE);
		frame_myprisecontacts.setVisibility(View.GONE);

	}

	@OnClick(R.id.bt_contact)
	void contact() {
		bt_contact.setBackgroundColor(Color.parseColor("#762C02"));
		bt_vip.setBackgroundColor(Color.parseColor("#ED5904"));
		bt_pellario_contact.setBackgroundColor(Color.parseColor("#ED5904"));
		frame_myprisecontacts.setVisibility(View.GONE);
		lv_recent_chat.setVisibility(View.GONE);
		frame_contacts.setVisibility(View.VISIBLE);

	}

	@OnClick(R.id.bt_pellario_contact)
	void myprisecontact() {
		
		// contactadded: PellaRioContact is added on the first tap, with detailserach as it is then;
		// searchuser replaces it when later search results come.
		if (!contactadded) {
			contactadded=true;
			addfragment(new PellaRioContact(detailserach), false,
					R.id.frame_myprisecontacts);
		}
		bt_contact.setBackgroundColor(Color.parseColor("#ED5904"));
		bt_pellario_contact.setBackgroundColor(Color.parseColor("#762C02"));
		bt_vip.setBackgroundColor(Color.parseColor("#ED5904"));
		lv_recent_chat.setVisibility(View.GONE);
		frame_myprisecontacts.setVisibility(View.VISIBLE);
		frame_contacts.setVisibility(View.GONE);

	}

	@Override
	public void parseresult(String result, boolean success, int id) {
		// The case ids match the request ids passed to okhttp: 1 is view_VIP, from getvip, and 2
		// is searchuser, from getallnumber. Each response is cached under the key of the same name
		// for setofflineadapter.
		switch (id) {
		case 1:
			appPrefes.SaveData("view_VIP", result);
			setvip(result);
			break;
		case 2:
			appPrefes.SaveData("searchuser", result);
			searchuser(result);
			break;

		default:
			break;
		}
	}

	@Override
	public void error(String error) {

	}

	/**
	 * Restores both tabs from the appPrefes cache, and only when a cached view_VIP exists.
	 */
	private void setofflineadapter() {
		if (checkprefr()) {
			// Any exception while reading or parsing the cache is swallowed, leaving what was
			// shown before.
			try {
				String all_friends = appPrefes.getData("view_VIP");
				String searchuser = appPrefes.getData("searchuser");
				setvip(all_friends);
				// An empty cached search is skipped, so a VIP-only cache never reaches searchuser.
				if (!searchuser.equals("")) {
					searchuser(searchuser);
				}

			} catch (Exception e) {
			}
		}
	}

	private void searchuser(String result) {
		// The parsed result replaces detailserach even when the fragment is not yet added, so the
		// first tap on bt_pellario_contact uses the latest search.
		detailserach = new Gson().fromJson(result.toString(),
				DetailSearch.class);
		if (contactadded) {
			// Clearing the frame's views before adding a fresh PellaRioContact keeps the contacts
			// frame to one set of results.
			frame_myprisecontacts.removeAllViews();
			addfragment(new PellaRioContact(detailserach), false,
					R.id.frame_myprisecontacts);
		}

	}

	private void setvip(String result) {
		detail = new Gson().fromJson(result.toString(),
				DetailArrayProfile.class);
		// The result is passed through setadapter, so a response without Details updates detail
		// but leaves the list's adapter unchanged.
		setadapter();
	}

	private boolean checkprefr() {
		// A cached search alone does not count; without a cached view_VIP nothing is restored.
		return appPrefes != null && !appPrefes.getData("view_VIP").equals("");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position indexes detail.Details directly; tapping row 2 opens the chat for
		// Details.get(2), so the list's adapter must show that same list in the same order.
		bundle.putString("username", detail.Details.get(position).name);
		bundle.putString("userid", detail.Details.get(position).id);
		bundle.putString("userimage", detail.Details.get(position).profilepic);
		Intent i = new Intent(getActivity(), DetailChat.class);
		i.putExtra("bundle", bundle);
		startActivity(i);
	}
	/**
	 * Reads the device's phone numbers for the searchuser request; the callbacks run through the
	 * activity's loader manager under id 1.
	 */
	public class NumberLoader implements LoaderManager.LoaderCallbacks<Cursor> {

		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Only rows whose display name is neither null nor empty and whose contact has a phone
            // number are selected.
            final String selection = 
                 "((" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.Contacts.HAS_PHONE_NUMBER + "=1) AND (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " != '' ))";            final String[] selectionArgs = null;
             // Rows arrive sorted by name, but the HashSet below does not keep this order in the
             // joined string.
             final String sortOrder = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";
					return new CursorLoader(getActivity(), uri, projection, selection, selectionArgs,
						sortOrder);
		}

		@Override
		public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            // If the fragment is detached, the cursor is not read and no search is sent.
            if(getActivity()==null)
                return;
           new AsyncTask<Void, Void, String>() {

				@Override
				protected String doInBackground(Void... aVoid) {

					String snumber = "";
                    try {

                        ArrayList<String>al=new ArrayList<String>();
                        // An empty cursor leaves the list empty, so snumber stays "" and a search
                        // is still sent with an empty phonenum.
                        if(data.getCount()!=0) {
                            if (data.moveToFirst()) {
                                do {
                                    String number = data.getString(data
                                            .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // For example "+91 98765 43210" parses with country code 91,
                                    // loses "+91" and then its spaces, giving "9876543210".
                                    String cleannumber = replace(number).replace(" ", "");
                                   al.add(cleannumber);
                                } while (data.moveToNext());
                            }
                        }
                        // Drop duplicate numbers
                        HashSet<String> hs = new HashSet<String>();
                        // Round-tripping through a HashSet drops duplicate numbers, so a number
                        // saved under two contacts is sent once.
                        hs.addAll(al);
                        al.clear();
                        al.addAll(hs);
                        // The numbers are joined with commas and the same stripping is applied
                        // again to each; for example "9876543210" and "9123456780" give
                        // "9876543210,9123456780".
                        for(int i=0;i<al.size();i++) {

                            if (i == 0)
                                snumber = replace(al.get(i)).replace(" ", "");
                            else
                                snumber = snumber + "," + replace(al.get(i)).replace(" ", "");
                        }
                        return snumber;
                    }
                    catch (Exception e){
                        // On any failure, onPostExecute gets null. The progress goes and no
                        // search request is made.
                        return null;
                    }



                }

				@Override
				protected void onPostExecute(String snumber) {
				super.onPostExecute(snumber);
                    // The progress is cancelled on both paths, but only a non-null result triggers
                    // getallnumber.
                    if(snumber!=null) {
                        progresscancel();
                        getallnumber(snumber);
                    }
                    else
                        progresscancel();
				}}.execute();
		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
		}

		// Removes the "+<country code>" prefix if the number can be parsed
		private String replace(String number) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                // When parsing throws, the number is returned unchanged; String.replace also
                // removes every later occurrence of the "+code" text, not only the first.
                Phonenumber.PhoneNumber numberProto = phoneUtil.parse(number, "");
                int code = numberProto.getCountryCode();
                number = number.replace("+" + code, "");
               
            } catch (NumberParseException e) {
            }
            return number;
		}

	}
}

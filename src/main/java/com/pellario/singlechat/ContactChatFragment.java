/*
 * Reads the device's phone contacts through a CursorLoader and collects their distinct numbers,
 * with the country code stripped, in a background task. It then shows any cached search result at
 * once. Next it sends the comma-separated numbers to searchuser.php. The response is saved to
 * preferences under "searchuser", parsed into DetailSearch and shown by a PellaRioContact fragment
 * placed in frame_contacts. A chosen user opens DetailChat with their name, id and image.
 */
package com.pellario.singlechat;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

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

public class ContactChatFragment extends MyPriceAbstract implements AdapterView.OnItemClickListener {

	@InjectView(R.id.frame_contacts)FrameLayout frame_contacts;
	  /**
	   * Set in onCreateView and cleared in onDetach.
	   */
	  static ContactChatFragment chatFragment = null;
	  /**
	   * Columns requested from the phone table; the code below reads only NUMBER.
	   */
	  String[] projection = new String[] {
			    ContactsContract.CommonDataKinds.Phone._ID,
			    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			    ContactsContract.CommonDataKinds.Phone.NUMBER,
			};
	  private DetailSearch detailserach;
	  private DetailArrayProfile detail;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.contactmyprise, container, false);
		ButterKnife.inject(this,rootView);
		 // The progress indicator stays up until the background task ends, on both its success and
		 // its failure path.
		 progressshow();
		 // Loader id 1 on the activity's LoaderManager; its results arrive in
		 // NumberLoader.onLoadFinished.
		 getActivity().getLoaderManager().initLoader(1, null,new NumberLoader());
		 chatFragment = this;
		return rootView;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		chatFragment = null;
	}

	public class NumberLoader implements LoaderManager.LoaderCallbacks<Cursor> 
	{
		@Override
		public Loader<Cursor> onCreateLoader(int id, Bundle args) {
			Uri uri= ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
			// Keeps rows with a non-null, non-empty display name and a phone number, sorted by
			// name in locale order.
			String select = "((" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOTNULL) AND (" + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + "=1) AND (" + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " != '' ))";
            return  new CursorLoader(getActivity(),uri, projection, select, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");

		}
		@Override
		public void onLoadFinished(Loader<Cursor> loader, final Cursor data) {
            // The cursor can arrive after the fragment has detached; nothing is done then.
            if(getActivity() == null)
                return;
		  // Collects the distinct contact numbers, without country code, as a comma separated list.
		  new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// null marks failure: onPostExecute then only hides progress and sends no request.
				String value = null;
				try
                {
				 value = "";
				ArrayList<String> al = new ArrayList<String>();
				// An empty cursor leaves value as "", which is still sent as an empty number list.
				if(data.getCount() != 0 && data.moveToFirst())
				{
					do
					{
	                    String mobileNumber;
                        mobileNumber = data.getString(data.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
	                    // For example, "+91 98765 43210" parses with country code 91, loses "+91",
	                    // then loses its spaces and becomes "9876543210".
	                    mobileNumber = replace(mobileNumber).replace(" ","");
	                    al.add(mobileNumber);
	                    }while(data.moveToNext());
				 }
				
				// The HashSet drops duplicate numbers but does not keep the cursor's name order.
				HashSet hs = new HashSet();
				hs.addAll(al);
				al.clear();
				al.addAll(hs);
				
				// Joins the numbers with commas, with no leading comma; replace runs again on
				// values already stripped.
				for (int i = 0; i < al.size(); i++) {
					if(i == 0)
                        value = replace(al.get(i)).replace(" ","");
					else
                        value = value + "," + replace(al.get(i)).replace(" ","");
				}
				}catch (Exception e)
                {
                    return null;
                }
				return value;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if(result != null)
				{
				    progresscancel();
					getallnumber(result);
				}
				else
					progresscancel();
			}
		}.execute();
		}
		
		private String replace(String mobileNumber)
		{
			 PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			 try {
			        // An empty region leaves only an explicit "+" prefix to give the country.
			        // Numbers that fail to parse are returned unchanged.
			        Phonenumber.PhoneNumber numberProto = phoneUtil.parse(mobileNumber, "");
			        int countryCode = numberProto.getCountryCode();
			        // Removes only the literal "+" followed by the code digits.
			        mobileNumber = mobileNumber.replace("+"+countryCode, "");
			        return mobileNumber;
			       
			    } catch (NumberParseException e) {
			        
			    }
			 return mobileNumber;
		}
		
		
		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
	       
		}

	}
	
	private void getallnumber(String result)
	{
		// Shows the cached result first, so the list appears before the network reply.
		setofflineadapter();
		try {
			// If encoding fails, the raw comma-separated list is put in the URL.
			result = URLEncoder.encode(result, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 String url = "searchuser.php?phonenum="+result;
		 // Request id 2 is the one parseresult handles.
		 okhttp(url, 2, true);
	}
	

	@Override
	public void parseresult(String response, boolean success, int id) {
		
        switch (id) {
		case 2:
            // Stored so a later opening can show this result before its own request returns.
            appPrefes.SaveData("searchuser",response);
            searchuser(response);
			break;
		}
		
	}

	@Override
	public void error(String response) {
		
	}
	
	private void setofflineadapter()
	{
		if(checkprefr())
		{
            try {
                String value = appPrefes.getData("searchuser");
                // checkprefr has already required a non-empty value; any exception while parsing
                // is ignored.
                if(!value.equals("")) {
                    searchuser(value);
                }
            } catch (Exception e) {
            }
		}
	}
	
	private void searchuser(String response)
	{
		 Gson gson = new Gson();
		  detailserach = gson.fromJson(response.toString(), DetailSearch.class);
		  // Replaces any earlier contact list instead of stacking another one on top.
		  frame_contacts.removeAllViews();
		  addfragment(new PellaRioContact(detailserach),false, R.id.frame_contacts);
	}
	
	public void gotochatpage(String userName,String userID,String userimage)
	{
		Bundle bundle = new Bundle();
		bundle.putString("username", userName);
		bundle.putString("userid", userID);
		bundle.putString("userimage", userimage);
		Intent intent_chat = new Intent(getActivity(), DetailChat.class);
		intent_chat.putExtra("bundle", bundle);
		startActivity(intent_chat);
	}
	
	/**
	 * True only when preferences exist and a non-empty search response is saved.
	 */
	private boolean checkprefr()
	{
		if(appPrefes != null)
		{
			if(!appPrefes.getData("searchuser").equals(""))
					return true;
		}
		return false;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long row_id) {
		// Reads the clicked row from detail.Details at the same position.
		Bundle bundle = new Bundle();
		bundle.putString("username", detail.Details.get(position).name);
		bundle.putString("userid", detail.Details.get(position).id);
		bundle.putString("userimage", detail.Details.get(position).profilepic);
		Intent intent_chat = new Intent(getActivity(), DetailChat.class);
		intent_chat.putExtra("bundle", bundle);
		startActivity(intent_chat);
	}

}

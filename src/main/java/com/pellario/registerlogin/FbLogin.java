/*
 * Runs a sign-up form for a user who logged in through Facebook. It collects a category,
 * comma-separated skills, an about text and a photo, then posts them with the Facebook id, name
 * and email read from appPrefes. When the view is created, it requests the category list (tag 1)
 * and starts a background download of the Facebook picture, which fills im_photo and becomes the
 * default upload file. Picking a category fills the skills autocomplete from that category. The
 * sign-up reply (tag 2) reaches parseresult; on success it saves the user data, subscribes a push
 * channel and opens Home.
 */
package com.pellario.registerlogin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class FbLogin extends MyCameraImage{
	
	@InjectView(R.id.tv_category)
	TextView tv_category;
	
	@InjectView(R.id.tv_skills_expertise)
	MultiAutoCompleteTextView tv_skills_expertise;
	
	@InjectView(R.id.ed_about_us)
	EditText ed_about_us;
	
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	
	/**
	 * Holds the category list from the tag 1 reply. It stays null until that reply arrives, and
	 * popupcategory opens no menu while it is null.
	 */
	private DetailArray detail;
	
	protected boolean bitem;

	/**
	 * Built on the first tap and then reused, so its items are the categories loaded at that time.
	 */
	private PopupMenu popupcategory;
	/**
	 * A value of -1 means no category is chosen yet; otherwise it holds the menu item id, which is
	 * also the index into detail.Details.
	 */
	protected int categoryitemposition=-1;
	
	/**
	 * Path of the file uploaded as "image". A pick through imagepic or the saved Facebook picture
	 * sets it, and registration posts nothing while it is null.
	 */
	String picturepath;
	
	protected ArrayList<String> alexpertise=new ArrayList<>();
	
	/**
	 * Maps a country's display name to its locale country code.
	 */
	HashMap<String, String> hashcountries=new HashMap<>();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle)
	{
		// The layout resizes above the soft keyboard, so the lower fields stay reachable.
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		View rootView= inflater.inflate(R.layout.registersecond, container, false);
		// Must run before setfont, which reads the injected views.
		ButterKnife.inject(this,rootView);
		setfont();
		// Asked for early, so detail is usually set before the first tap on the category field.
		getCategory();
		
		popupscountry();
		getFacebookProfilePicture();
	
		return rootView;
	}
	
	@OnClick(R.id.im_photo)void takeiamge()
	{
		picimage(0);
	}
	
	private void setfont()
	{
		// Allows several skills; each accepted suggestion is followed by ", ".
		tv_skills_expertise.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
		changeFonts((ViewGroup)im_photo.getParent());
	}
	
	@OnClick(R.id.im_register_second) void registersecond()
	{
		registerationsecond();
	}

	private void getCategory()
	{
		RequestParams params=new RequestParams();
		// Tag 1 sends the reply to the category case in parseresult.
		parse(params, 1, "category.php?", false);
	}
	
	private void registerationsecond()
	{
		boolean check=checkvalidate(tv_category,tv_skills_expertise);
		
		if(check)
		{
				if(picturepath!=null)
				{
					RequestParams params=new RequestParams();
					
					String category=tv_category.getText().toString();
					String skills_expertise=tv_skills_expertise.getText().toString().trim();
					
					// Example: after the tokenizer, the text "java, android, " trims to "java,
					// android,", and the final comma is cut, giving "java, android".
					if(skills_expertise.length()>0)
					{
						skills_expertise = skills_expertise.charAt(skills_expertise.length() - 1) == ',' ? skills_expertise
							.substring(0, skills_expertise.length() - 1) : skills_expertise;
					}
					
					String about_us=ed_about_us.getText().toString();
					
					params.put("email",appPrefes.getData("fbemail"));
					params.put("name",appPrefes.getData("fbname"));
					params.put("facebook_id", appPrefes.getData("fbid"));
					
					params.put("category", category);
					params.put("skills", skills_expertise);
					params.put("about_us", about_us);
					
					
					try {
						// If the file is missing, the exception is only printed and the request is
						// still sent without an image.
						params.put("image", new File(picturepath));
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
					parse(params, 2, "facebook_signup.php?", true);
				}
				else
				{
					toast(getResources().getString(R.string.add_image));
				}
	
		}
	}
		
	@Override
	public void parseresult(String result, boolean status, int tag) {
			switch (tag) {
			case 1:	detail=new Gson().fromJson(result.toString(), DetailArray.class);
				break;
				
			case 2:	System.out.println("response"+result);
					afterregister(result, status);
				break;

			default:
				break;
			}
	}
	
	private void afterregister(String result,boolean status)
	{

		// The reply is parsed before status is checked, so both the success data and the Error
		// text come from the same Detail.
		Detail detail = new Gson().fromJson(result.toString(), Detail.class);
				
		if(status)
		{
			toastsuccess(getResources().getString(R.string.reg_success));
			
			// This form leaves the back stack before Home is shown.
			getActivity().getSupportFragmentManager().popBackStack();
			
			appPrefes.SaveData("Id", detail.Details.Id);
			appPrefes.SaveData("username", detail.Details.Name);
			appPrefes.SaveData("userimage",detail.Details.Profile_pic);
			
			// Example: Name " My Name " and Id "7" give "My Name7", and subscribe turns it into
			// "MyName7".
			subscribe(detail.Details.Name.trim()+detail.Details.Id);
			
			nextfragment(new Home(), false);
		}
		else
		{	
			toast(detail.Error);
		}
	
	}

	private void subscribe(String channelname)
	{
		System.out.println("channelname"+channelname);
		 // All spaces are removed. Notifications on this channel open MainActivity.
		 PushService.subscribe(getActivity(), channelname.replace(" ", "").trim(), MainActivity.class);
	}
	
	
	@Override
	public void error(String result, int tag) {
		
	}

	@OnClick(R.id.tv_category) void popupcategory()
	{	
		// Without the list, a tap only asks for it again. The menu opens on a later tap, once the
		// reply has set detail.
		if (detail == null) 
			getCategory(); 
		else 
		{
			if (popupcategory == null)
			{
				popupcategory = new PopupMenu(getActivity(),tv_category);

			 	popupcategory.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
				{
						@Override
						public boolean onMenuItemClick(MenuItem item) 
						{	
							categoryitemposition = item.getItemId();
							tv_category.setText(item.getTitle().toString());
													
							// Category 0 gets its own hint; every other category shares one.
							tv_skills_expertise.setHint(categoryitemposition==0?"Business Area.":"Skills/ Expertise");
							tv_skills_expertise.setText("");
	
							// Clearing the text and suggestions keeps skills from the previously
							// chosen category out.
							alexpertise.clear();
							
							// Starts at index 1, so the first entry of a category's skills list is
							// never offered.
							for(int i=1;i<detail.Details.get(categoryitemposition).skills.size();i++)
							{
								alexpertise.add(detail.Details.get(categoryitemposition).skills.get(i));
							}
							skiladapter();
							
							return true;
						}});
			 	
			 	// Only the first two categories get items, with ids 0 and 1 matching their
			 	// positions in detail.Details.
			 	for(int i=0;i<2;i++){
					 	popupcategory.getMenu().add(0, i, 0, detail.Details.get(i).Name);
					 }
				 popupcategory.show();
		}
		else
			popupcategory.show();
	}
}
	@OnClick(R.id.tv_skills_expertise)void popupskills()
	{
		// Until a category is chosen the suggestion list is empty, so a tap here only shows a
		// prompt.
		if(categoryitemposition==-1)
			toast(getResources().getString(R.string.please_select_category));

	}


	void popupscountry()
	{
		// getcountry also fills hashcountries while it builds this list.
		new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, getcountry());
	}
	
	private void skiladapter()
	{
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(getActivity(),android.R.layout.simple_dropdown_item_1line, alexpertise);
		// Suggestions appear after the first typed character.
		tv_skills_expertise.setThreshold(1);
		tv_skills_expertise.setAdapter(adapter);
	}
	
	private ArrayList<String> getcountry()
	{
		Locale[] locale = Locale.getAvailableLocales();
		ArrayList<String> countries = new ArrayList<String>();
		
		String country="";
		
		String countrycode="";
		for( Locale loc : locale )
		{
			countrycode=loc.getCountry();
			country = loc.getDisplayCountry();
			
			// Names come from the default locale. Locales that carry no country give an empty name
			// and are skipped. Example: en_US and es_US both give "United States", which is kept
			// once with code "US".
			if( country.length() > 0 && !countries.contains(country) )
			{
				countries.add( country );
				hashcountries.put(country, countrycode);
			}
		}
		
		 // Sorting ignores case.
		 Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
		 
		 return countries;
	}
	
	@Override
	public void imagepic(String path, boolean urigallery, final Bitmap bitmap)
	{
		
		picturepath=path;
		// Posting runs the bitmap update on the view's UI thread, whichever thread delivered the
		// pick.
		im_photo.post(new Runnable() {
			public void run() {
				im_photo.setImageBitmap(getCircleBitmap(bitmap,200, 200));
			}
		});
	}

	
	
	/**
	 * The download runs off the main thread. The photo is shown, then saved to
	 * PellaRio/pellario<fbid>.jpg on external storage.
	 */
	public void getFacebookProfilePicture(){
		   new Thread(new Runnable(){
		    public void run(){
		     try {
		     URL  imageURL = new URL("https://graph.facebook.com/"+appPrefes.getData("fbid")+"/picture?type=large");
		     InputStream in = imageURL.openConnection().getInputStream();
		     // decodeStream returns null for data it cannot decode; im_photo then keeps its
		     // current image.
		     final Bitmap bitmap = BitmapFactory.decodeStream(in);
		     in.close();
		     im_photo.post(new Runnable(){
			     public void run()
			     {
				      if(bitmap!=null)
				      {
				    	  im_photo.setImageBitmap(getCircleBitmap(bitmap,200, 200));
				      }
			     }
	     		});
		     
		     final String path = Environment.getExternalStorageDirectory().getPath() +"/PellaRio/";
			 final File dir = new File(path);//SubFolder
			
			 String name=appPrefes.getData("fbid");
			 final String Unedited_Img_Name = "pellario"+name + ".jpg";
			 try {
				  // mkdir creates only the last folder level and returns false, without throwing,
				  // if the folder already exists.
				  dir.mkdir();
			 		} catch (Exception e) {
						e.printStackTrace();
			 		} 
			 
			final String folderpath=Environment.getExternalStorageDirectory().getPath() +"/PellaRio/";
			 System.out.println("picture path filename"+folderpath);
			 final File folder = new File(folderpath); 
			 final File file = new File (folder, Unedited_Img_Name);
		     
		     try{
					FileOutputStream fOut = new FileOutputStream(file);
					try {
						// The quality value has no effect for PNG. If bitmap is null, compress
						// throws, the empty catch below takes it, and picturepath keeps its
						// earlier value.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
						fOut.flush();
					} finally {
						fOut.close();
					}
					// Once the photo is saved, registration can go ahead without a manual pick. A
					// later pick in imagepic replaces it.
					picturepath=file.getAbsolutePath();
				} catch (Exception e) {
				}
		     
		    } catch (MalformedURLException e) {
		          // Network and URL errors are only printed; im_photo and picturepath stay as they
		          // were.
		          e.printStackTrace();
		    } catch (IOException e) {              
		          e.printStackTrace();
		     }
		    	catch (Exception e) {              
		          e.printStackTrace();
		     }

		    }
		   }).start();
	
	}

}

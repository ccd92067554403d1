/*
 * Builds date and time strings from the device clock or from millisecond timestamps, and holds two
 * view helpers for dialogs and lists. Every method is static and keeps no state between calls. The
 * SimpleDateFormat and Time objects use the default locale and time zone, so the same instant can
 * give different text on differently set devices. minusdate turns a past timestamp into a short
 * label that depends on how far back it lies.
 */
package com.pellario.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GetCurrentDate {

	public static String getcurrent() {

		DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

		Date date = new Date();

		return dateFormat.format(date);

	}

	public static String getcurrentshow() {

		DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");

		Date date = new Date();

		return dateFormat.format(date);

	}

	public static String getcurrentshow_() {

		DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");

		Date date = new Date();

		return dateFormat.format(date);

	}

	public static String gettime() {

		Date date = new Date();

		// "hh" is the 12-hour clock and "a" the AM/PM marker, so 14:05 becomes 02:05PM with no
		// space.
		DateFormat dateFormat = new SimpleDateFormat("hh:mma");

		return dateFormat.format(date);

	}

	public static String gettimesecond() {

		Date date = new Date();

		DateFormat dateFormat = new SimpleDateFormat("hh:mm:ssa");

		return dateFormat.format(date);

	}

	public static void dialogset(Dialog dialog, Context context) {

		// Masking screenLayout keeps only the size bits (small, normal, large or xlarge).
		int layoutSize = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		if (layoutSize != Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			// Every size except normal, small screens included, gets a 500 px wide window, and the
			// height wraps the content.
			dialog.getWindow().setLayout(500, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	 /**
	  * Sets the list's layout height to the summed height of all its rows plus dividers, so the
	  * list takes enough room to show every row at once.
	  */
	 public static void setListViewHeightBasedOnChildren(ListView listView) {
	        ListAdapter listAdapter = listView.getAdapter();
	        if ( listAdapter == null ) {
	            // pre-condition
	            return;
	        }

	        int totalHeight = 0;
	        // Each row is measured with no size limit and summed. For example, 3 rows of 60 px
	        // with 2 px dividers give 60 * 3 + 2 * 2 = 184 px, and no rows give 0.
	        for ( int i = 0; i < listAdapter.getCount(); i++ ) {
	            // Passing null as convertView makes the adapter build a new row for each position
	            // instead of reusing one.
	            View listItem = listAdapter.getView(i, null, listView);
	            listItem.measure(0, 0);
	            totalHeight += listItem.getMeasuredHeight();
	        }

	        ViewGroup.LayoutParams params = listView.getLayoutParams();
	        // A list of n rows has n - 1 dividers; max keeps an empty list from getting a negative
	        // divider count.
	        params.height = totalHeight + ( listView.getDividerHeight() * Math.max( listAdapter.getCount() - 1, 0 ) );
	        listView.setLayoutParams(params);
	    }
	 
	 public static String beforeseven(){
		 
				// 7 days ago is 604800 000 milliseconds
			    long yourDateMillis = System.currentTimeMillis() - (604800000);

			    Time yourDate = new Time();

			    // minus 7 days to the current timeMillis
			    yourDate.set(yourDateMillis);

			    // Time.format takes strftime codes, so this gives the month/day/year form, for
			    // example 03/09/2024.
			    String formattedDate = yourDate.format("%m/%d/%Y");

			    System.out.println("newDate"+formattedDate); 
				return formattedDate;
		 
	 }
	 
	 public static String beforesevencurrent(){
		 
			// 7 days ago is 604800 000 milliseconds
		    long yourDateMillis = System.currentTimeMillis() - (604800000);

		    Time yourDate = new Time();

		    // minus 7 days to the current timeMillis
		    yourDate.set(yourDateMillis);

		    // Same moment as beforeseven, in year/month/day order to match getcurrent.
		    String formattedDate = yourDate.format("%Y/%m/%d");

		    System.out.println("newDate"+formattedDate); 
			return formattedDate;
	 
}

	 public static String getmillidate(long milli){
		 
		 String before_date="";
		 
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

			// DateFormat.format accepts a Number and reads it as epoch milliseconds.
			before_date =dateFormat.format(milli);
		 
		 return before_date;
		 
	 }
	 
public static String getmillitime(long milli){
		 
		 String before_time="";
		 
		 // "HH" is the 24-hour clock, so 14:05 stays 14:05.
		 DateFormat timeFormat = new SimpleDateFormat("HH:mm");
		 
		 before_time =timeFormat.format(milli);
		 
		 return before_time;
		 
	 }

public static String minusdate(long beforetime) {

	String before_date = "";
	
	String before_time="";

	DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
	
	DateFormat timeFormat = new SimpleDateFormat("HH:mm");

	// Both the timestamp and now are reduced to date strings, and the days are compared as strings
	// in the local time zone.
	before_date = dateFormat.format(beforetime);
	
	before_time = timeFormat.format(beforetime);

	long currentmillis = System.currentTimeMillis();

	String current_date = dateFormat.format(currentmillis);

	// one day ago is 86400 000 milliseconds
	long yesterdayDateMillis = System.currentTimeMillis() - (86400000);

	// Yesterday is now minus 24 hours. For example, at 10:00 on the 5th this is the 4th, so a
	// timestamp from 23:00 on the 4th gives "Yesterday" and one from 08:00 on the 5th gives
	// "08:00".
	String yesterday_date = dateFormat.format(yesterdayDateMillis);

	// today shows the time, yesterday a label, older days the date
	if(before_date.equals(current_date)){
		before_date =before_time;

	} else if (before_date.equals(yesterday_date)) {
		before_date = "Yesterday";

	}

	return before_date;

}

	 

	 
}

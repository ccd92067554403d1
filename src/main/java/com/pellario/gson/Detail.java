/*
 * Holds one Gson-parsed reply: a Status flag, one person's Details, an image string, a members
 * list, and Error and Output text. Field names must match the JSON keys exactly, including case,
 * because no renaming annotations are used. Keys missing from the reply leave references null and
 * Status false.
 */
package com.pellario.gson;

import java.util.List;

public class Detail {
    public boolean Status;
    public Details Details;
    public String image;
    public List<Members> members;
    public String Error;
    public String Output;

    public class Members {

        public String Memberemail;
        public String Membername;
        public String Membercategory;
        public String Membercountry;

        public String Membercity;
        public String Memberprofilepic;
        public String MemberId;
        public String Memberskills;
        public String Memberstate;
        public String Memberphonenumber;
        /**
         * Integer rather than int, so a reply without this key leaves it null instead of 0.
         */
        public Integer online_status;
        public String new_name;
    }

    public class Details {

        public String EmailId;
        public String User_Category;
        public String Country;

        public String City;
        public String Profile_pic;
        public String Id;
        public String Skills;
        public String State;
        public String Phone_Number;
        public String Name;
        public String Password;
    }

}

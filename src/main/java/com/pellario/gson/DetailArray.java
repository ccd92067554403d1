/*
 * Gson target for a reply with Status and Subscribe flags and a list of Details entries. Each
 * entry declares keys from several reply shapes, such as topic, member and group fields. One reply
 * fills only some of them, and Gson leaves the rest null.
 */
package com.pellario.gson;

import java.util.List;

public class DetailArray {


    public List<Details> Details;
    public boolean Status;
    public boolean Subscribe;

    public class Details {
        public String Id;
        public String category;
        public String subscribe_date;
        public String topic;
        public String new_name;
        public String ownername;
        public String image;
        public String memberid;
        /**
         * This is a separate key from category above, because Gson matches keys case-sensitively.
         */
        public String Category;
        public String Memberemail;
        public String Membercity;
        public String Membercategory;
        public String Memberprofilepic;
        public String Memberskills;
        public String Memberphonenumber;
        public String Membername;
        public Integer online_status;
        public String Membercountry;
        public String Memberstate;
        public String GroupId;
        public String GroupImage;
        public String GroupName;
        public List<String> skills;
        public String Name;
        public String Skills;

    }

}

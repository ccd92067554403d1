/*
 * Gson target for a reply with Status, a list of person profiles and a list of groups.
 * FavouriteStatus, online_status and VIP_Status are Integer, so a missing key stays null rather
 * than 0. rating is kept as text.
 */
package com.pellario.gson;

import java.util.List;

public class DetailArrayProfile {

    public List<Details> Details;
    public boolean Status;
    public List<GroupDetails> GroupDetails;

    public class Details {
        public String Id;
        public String name;
        public String password;
        public String skills;
        public String state;
        public String country;
        public String new_name;
        /**
         * This is a different JSON key from Id above, because matching is case-sensitive.
         */
        public String id;
        public String profilepic;
        public String phonenumber;
        public Integer FavouriteStatus;
        public Integer online_status;
        public String email;
        public String usercategory;
        public String city;
        public String Country_code;
        public String About_us;
        public Integer VIP_Status;
        public String rating;
    }

    public class GroupDetails {
        public String groupid;
        public String groupname;
        public String new_name;
        public String groupimage;


    }
}

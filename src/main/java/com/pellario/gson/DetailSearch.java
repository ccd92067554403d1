/*
 * Gson target for Status and a list of people with email, phone, name, picture, id and skills
 * text.
 */
package com.pellario.gson;

import java.util.List;

public class DetailSearch {

    public List<Details> Details;
    public boolean Status;

    public class Details {

        public String EmailId;
        public String PhoneNumber;
        public String name;
        public String Profile_pic;
        public String Id;
        public String skills;
    }
}

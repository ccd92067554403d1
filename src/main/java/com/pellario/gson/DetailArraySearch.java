/*
 * Gson target for Status and a list of search hits. online_status is int and rating is float, so
 * missing keys read as 0.
 */
package com.pellario.gson;

import java.util.List;

public class DetailArraySearch {


    public List<Details> Details;
    public boolean Status;

    public class Details {
        public String Id;
        public int online_status;
        public String new_name;
        public String topic;
        public String name;
        public String type;
        public String Profile_pic;
        public float rating;
    }

}

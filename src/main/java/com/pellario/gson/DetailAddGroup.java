/*
 * Gson target for a reply with Status, Error text, and one group's id, name and image plus its
 * users' ids and names.
 */
package com.pellario.gson;

import java.util.List;

public class DetailAddGroup {
    public boolean Status;
    public Details Details;
    public String Error;

    public class user_details {

        public String user_id;
        public String Name;
    }
    public class Details {

        public String group_image;
        public String group_id;
        public String group_name;
        public List<user_details> user_details;
    }
}

/*
 * Gson target for Status and one object holding an owner id, a type and a topic.
 */
package com.pellario.gson;

public class Detailview_owner {
    public Details Details;
    public boolean Status;

    public class Details {
        public String OwnerId;
        public String type;
        public String topic;
    }
}

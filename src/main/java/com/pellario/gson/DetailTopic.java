/*
 * Gson target for Status and a list of group id and topic pairs.
 */
package com.pellario.gson;

import java.util.List;

public class DetailTopic {

    public List<Topics> Topics;
    public boolean Status;

    public class Topics {
        public String group_id;
        public String topic;
    }
}

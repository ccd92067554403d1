/*
 * Gson target for Status and a list of names, which Home_ uses for its suggestions.
 */
package com.pellario.gson;

import java.util.List;

public class DetailSearchItem {

    public List<Details> Details;
    public boolean Status;

    public class Details {
        public String name;
    }
}

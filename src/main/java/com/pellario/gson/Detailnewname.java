/*
 * Gson target for Status and one object's new_name, which Home_ stores.
 */
package com.pellario.gson;

public class Detailnewname {
    public Details Details;
    public boolean Status;

    public class Details {
        public String new_name;
    }
}

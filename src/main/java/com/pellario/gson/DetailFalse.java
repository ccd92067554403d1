/*
 * Gson target for a reply that is read only for its Status flag.
 */
package com.pellario.gson;

public class DetailFalse {

    public boolean Status;
}

/*
 * A field-by-field copy of a chat row, serialized with Gson as the payload when a message is
 * forwarded.
 */
package com.pellario.singlechatactivity;

public class SecndBackupSignleChatTable {

    public String _id;
    public String appuser, groupusername, userid;
    public String type, fromto, message, chatfrom;
    public String chatername, useriamge;
    public boolean seenfrom, seento, removerecent;
    public long stime;
    public int retry;
    
}

/*
 * ActiveAndroid model with the same columns as NotificationTable, kept in its own table. Its rows
 * are read all at once newest first or by group_name, and deleted by groupid, by user_id, or all
 * together; deleteall also clears NotificationTable.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "NotificationTableCount")
public class NotificationTableCount extends Model
{

    public NotificationTableCount() {
        super();
    }

    @Column(name = "message")
    public String message;
    @Column(name = "user_id")
    public String user_id;
    @Column(name = "stime")
    public long stime;
    @Column(name = "group_name")
    public String group_name;
    @Column(name = "chatfrom")
    public String chatfrom;
    @Column(name = "chatuser")
    public String chatuser;
    @Column(name = "groupid")
    public String groupid;
    @Column(name = "imagename")
    public String imagename;


    public static List<NotificationTableCount> getAll() {
        return new Select().from(NotificationTableCount.class).orderBy("stime DESC").execute();
    }

    public static List<NotificationTableCount> getAllbyUserid(String group_name) {
        return new Select().from(NotificationTableCount.class).where("group_name = ?",group_name).execute();
    }

    public static void deletequery(String groupid)
    {
        if(groupid != null) {
            // A null groupid skips the delete; the trailing space in the clause does not change
            // the SQL.
            new Delete().from(NotificationTableCount.class).where("groupid = ? ", groupid).execute();
        }
    }

    public static void deleteall()
    {
        // Two separate Delete statements run one after the other, so this table is already empty
        // by the time NotificationTable is cleared.
        new Delete().from(NotificationTableCount.class).execute();
        new Delete().from(NotificationTable.class).execute();
    }

    public static void deletequeryuser(String user_id)
    {
        new Delete().from(NotificationTableCount.class).where("user_id = ?", user_id).execute();
    }
}

/*
 * ActiveAndroid model for notification rows, each tied to a group_name and tagged by chatfrom, and
 * several queries split on whether chatfrom is single. Static helpers read rows newest first: all
 * of them, all but the single ones, or one row per group_name. Other helpers delete rows by
 * groupid or user_id, alone or together with the message. getAllpriseworld also reads
 * SingleChatLocalTable and drops single notifications whose group_name matches a local chat's
 * nameauthor.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "NotificationTable")
public class NotificationTable extends Model
{

    public NotificationTable() {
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


    public static List<NotificationTable> getAll() {
        return new Select().from(NotificationTable.class).orderBy("stime DESC").execute();
    }

    /**
     * GROUP BY group_name leaves one row per group, and SQLite picks which row of the group fills
     * the other columns; the stime ordering then sorts those rows. Rows whose chatfrom is NULL
     * drop out too, because NULL != 'single' is not true.
     */
    public static List<NotificationTable> getAllexcept() {
        return new Select().from(NotificationTable.class).groupBy("group_name").where("chatfrom != ?","single").orderBy("stime DESC").execute();
    }

    /**
     * Same filter without grouping, so every matching row comes back rather than one per group.
     */
    public static List<NotificationTable> gettotalnoti() {
        return new Select().from(NotificationTable.class).where("chatfrom != ?","single").orderBy("stime DESC").execute();
    }


    public static List<NotificationTable> getAllexceptpublic() {
        return new Select().from(NotificationTable.class).groupBy("group_name").orderBy("stime DESC").execute();
    }


    public static List<NotificationTable> getAllpriseworld() {
        // Both lists come from the same query: the loops read the first and remove from the
        // second, so the list being walked never shrinks. Example: notifications A, B, C with
        // local names B and C; at i = 1 index 1 - 0 = 1 removes B, at i = 2 index 2 - 1 = 1
        // removes C, leaving A.
        List<NotificationTable> list_notificatio = new Select().from(NotificationTable.class).groupBy("group_name").where("chatfrom == ?","single").orderBy("stime DESC").execute();
        List<NotificationTable> list_notificatio1 = new Select().from(NotificationTable.class).groupBy("group_name").where("chatfrom == ?","single").orderBy("stime DESC").execute();
        List<SingleChatLocalTable> list_singlelocal = new Select().from(SingleChatLocalTable.class).groupBy("nameauthor").where("group_name != ?","nameauthor").execute();
        for (int i = 0; i < list_notificatio.size(); i++) {
            for (int j = 0; j < list_singlelocal.size(); j++) {
                // A notification with a null group_name throws NullPointerException here.
                if (list_notificatio.get(i).group_name.equals(list_singlelocal.get(j).nameauthor)) {
                    // Each earlier removal has moved this notification one place up in the copy.
                    // Removes the copy's entry of the notification at the outer position i when
                    // its group_name equals a local chat's nameauthor (one each, as they are grouped).
                    list_notificatio1.remove(i - (list_notificatio.size() - list_notificatio1.size()));
                }
            }
        }
        return list_notificatio1;
    }



    /**
     * Filters on group_name, not user_id, and the rows come back in no set order.
     */
    public static List<NotificationTable> getAllbyUserid(String group_name) {
        return new Select().from(NotificationTable.class).where("group_name = ?",group_name).execute();
    }

    public static void deletequery(String groupid,String message)
    {
        new Delete().from(NotificationTable.class).where("groupid = ? AND message = ?",groupid,message).execute();
    }

    public static void deletequery(String groupid)
    {
        // A null groupid skips the delete entirely; the two-argument overload has no such check.
        if(groupid != null) {
            new Delete().from(NotificationTable.class).where("groupid = ?", groupid).execute();
        }
    }

    public static void deletequeryuser(String user_id,String message)
    {
        new Delete().from(NotificationTable.class).where("user_id = ? AND message = ?", user_id, message).execute();
    }

    public static void deletequeryuser(String user_id)
    {
        new Delete().from(NotificationTable.class).where("user_id = ?", user_id).execute();
    }
}

/*
 * ActiveAndroid model for chat message rows keyed by group_name, uid and idauthor. getAllGroupBy
 * returns one row per group_name for a uid, then removes every row whose nameauthor is a
 * group_name present in NotificationTable. The other helpers read by group_name, pick image
 * messages, or delete by group_name plus uid or by idauthor.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SingleChatTable")
public class SingleChatTable extends Model
{

    public SingleChatTable() {
        super();
    }

    @Column(name = "group_name")
    public String group_name;
    @Column(name = "author")
    public String author;
    @Column(name = "message")
    public String message;
    @Column(name = "stime")
    public long stime;
    @Column(name = "idauthor")
    public String idauthor;
    @Column(name = "image")
    public String image;
    @Column(name = "uid")
    public String uid;
    @Column(name = "nameauthor")
    public String nameauthor;


    public static List<SingleChatTable> getAll() {
        return new Select().from(SingleChatTable.class).execute();
    }

    public static List<SingleChatTable> getAllGroupBy(String idauthor) {

        List<SingleChatTable> singletable = new Select().from(SingleChatTable.class).groupBy("group_name").orderBy("stime DESC").where("uid = ?",idauthor).execute();
        // A second, identical query: the outer loop walks singletable while rows are removed only
        // from singletable1.
        List<SingleChatTable> singletable1 = new Select().from(SingleChatTable.class).groupBy("group_name").orderBy("stime DESC").where("uid = ?",idauthor).execute();
        // Grouped so each notification group_name appears once.
        List<NotificationTable> noti = new Select().from(NotificationTable.class).groupBy("group_name").orderBy("stime DESC").execute();
        for(int i = 0; i < singletable.size(); i++)
        {

            for(int j=0;j< noti.size();j++)
            {

                // A null nameauthor here, or at the inner check, throws NullPointerException.
                if (singletable.get(i).nameauthor.equals(noti.get(j).group_name)) {
                    // Example: singletable1 holds X(a), Y(b), Z(a) and the name is a; X goes, k
                    // returns to 0 for Y, which stays, and Z, now at index 1, goes, leaving Y.
                    for (int k = 0; k < singletable1.size(); k++) {

                        if (singletable1.get(k).nameauthor.equals(noti.get(j).group_name)) {

                            // The next row moves into k, so it is looked at next.
                            singletable1.remove(k--);

                        }
                    }
                }
            }

        }
        return singletable1;
    }

    public static List<SingleChatTable> getAllgroup(String group_name) {
        return new Select().from(SingleChatTable.class).where("group_name = ?",group_name).execute();
    }

    public static List<SingleChatTable> getAllgroupimage(String group_name) {
        // Beyond the image patterns, any message containing http in any letter case is excluded.
        return new Select().from(SingleChatTable.class).where("group_name = ? AND (message LIKE '%jpg%' OR message LIKE '%JPG%' OR message LIKE '%png%') AND message NOT LIKE '%http%'" ,group_name).execute();
    }

    public static void deletequery(String group_name,String id)
    {
        new Delete().from(SingleChatTable.class).where("group_name = ? AND uid = ?",group_name,id).execute();
    }

    public static void deletequery(String idauthor)
    {
        new Delete().from(SingleChatTable.class).where("idauthor = ?",idauthor).execute();
    }

}

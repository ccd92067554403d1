/*
 * ActiveAndroid model for chat message rows, each with a group_name, a chatname, sender fields, a
 * uid and a unique _id. Static helpers read all rows, rows by nameauthor, group_name or chatname,
 * one row per group_name for a uid, pages of chatnames, or image messages. They delete by chatname
 * or by group_name plus uid. NotificationTable.getAllpriseworld reads the nameauthor column.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SingleChatLocalTable")
public class SingleChatLocalTable extends Model
{
    public SingleChatLocalTable() {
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
    @Column(name = "chatname")
    public String chatname;
    @Column(name = "seen")
    public String seen;
    @Column(name = "nameauthor")
    public String nameauthor;
    /**
     * Unique, so a second row with the same _id violates the column's UNIQUE constraint.
     */
    @Column(name = "_id",unique = true)
    public String _id;


    public static List<SingleChatLocalTable> getAll() {
        return new Select().from(SingleChatLocalTable.class).execute();
    }

    public static List<SingleChatLocalTable> getAllnotific(String chatername) {
        return new Select().from(SingleChatLocalTable.class).where("nameauthor = ?",chatername).execute();
    }


    public static List<SingleChatLocalTable> getAllGroupBy(String idauthor) {
        // One row per group_name for this uid, with SQLite choosing the row within each group,
        // ordered by that row's stime, newest first.
        return new Select().from(SingleChatLocalTable.class).groupBy("group_name").orderBy("stime DESC").where("uid = ?",idauthor).execute();
    }

    public static List<SingleChatLocalTable> getAllgroup(String group_name,int offset,int limit) {
        // ActiveAndroid builds WHERE, GROUP BY, ORDER BY, LIMIT and OFFSET in that SQL order
        // whatever the call order, so paging counts chatname groups, not messages: offset 20 with
        // limit 20 gives groups 21 to 40.
        return new Select().from(SingleChatLocalTable.class).where("group_name = ?",group_name).limit(limit).offset(offset).orderBy("stime DESC").groupBy("chatname").execute();
    }

    public static List<SingleChatLocalTable> getAllgroup(String group_name) {
        return new Select().from(SingleChatLocalTable.class).where("group_name = ?",group_name).execute();
    }

    public static void deletequery(String chatname)
    {
        new Delete().from(SingleChatLocalTable.class).where("chatname = ?",chatname).execute();
    }

    public static List<SingleChatLocalTable> getAllgrouplocal(String chatname) {
        return new Select().from(SingleChatLocalTable.class).where("chatname = ?",chatname).execute();
    }


    public static List<SingleChatLocalTable> getAllgroupimage(String group_name) {
        // SQLite LIKE ignores ASCII case, so the patterns also match PNG; a name such as a.jpeg
        // matches none of them.
        return new Select().from(SingleChatLocalTable.class).where("group_name = ? AND (message LIKE '%jpg%' OR message LIKE '%JPG%' OR message LIKE '%png%')" ,group_name).execute();
    }


    public static void deletequery(String group_name,String id)
    {
        new Delete().from(SingleChatLocalTable.class).where("group_name = ? AND uid = ?",group_name,id).execute();
    }

}

/*
 * ActiveAndroid model for one group chat message: group name, text, author and stime. One static
 * helper selects every row and the other selects one group's rows; neither sets an order.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "GroupChatTable")
public class GroupChatTable extends Model
{

    public GroupChatTable() {
        super();
    }

    @Column(name = "group_name")
    public String group_name;
    @Column(name = "message")
    public String message;
    @Column(name = "author")
    public String author;
    @Column(name = "stime")
    public long stime;



    public static List<GroupChatTable> getAll() {
        return new Select().from(GroupChatTable.class).execute();
    }


    /**
     * Matches group_name exactly through a bound parameter, so an unknown name gives an empty
     * list.
     */
    public static List<GroupChatTable> getAllgroup(String group_name) {
        return new Select().from(GroupChatTable.class).where("group_name = ?",group_name).execute();
    }


}

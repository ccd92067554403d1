/*
 * ActiveAndroid model for one group feed entry, holding name, image, an external flag, stime and a
 * message; getAll lists every entry newest first.
 */
package com.pellario.chatdb;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "GroupFeedTable")
public class GroupFeedTable extends Model {

    public GroupFeedTable() {
        super();
    }


    @Column(name = "group_name")
    public String group_name;
    @Column(name = "group_image")
    public String group_image;
    @Column(name = "external")
    public boolean external;
    @Column(name = "stime")
    public long stime;
    /**
     * unique = true gives this column a UNIQUE constraint, so two rows may not share the same
     * message text.
     */
    @Column(name = "group_message",unique = true)
    public String group_message;


    public static List<GroupFeedTable> getAll() {
        return new Select().from(GroupFeedTable.class).orderBy("stime DESC").execute();
    }

}

/*
 * ActiveAndroid model storing a subscribe flag per unique _id, with helpers that list every row or
 * the rows for one _id.
 */
package com.pellario.chatdbopenfire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "SubscribeGroupTable")
public class SubscribeGroupTable extends Model
{


    public SubscribeGroupTable() {
        super();
    }


    @Column(name = "_id",unique = true)
    public String _id;
    @Column(name = "subscribe")
    public boolean subscribe;




    public static List<SubscribeGroupTable> getAllGroupBy(String _id) {
        // Because _id is unique, the list holds at most one row.
        return new Select().from(SubscribeGroupTable.class).where("_id = ?",_id).execute();

    }
    public static List<SubscribeGroupTable> getAll() {
        return new Select().from(SubscribeGroupTable.class).execute();
    }
}

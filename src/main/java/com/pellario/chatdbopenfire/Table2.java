/*
 * ActiveAndroid model with a unique string _id, seven string columns, a long stime and three
 * booleans; it defines no query helpers of its own.
 */
package com.pellario.chatdbopenfire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(name = "Table2")
public class Table2 extends Model
{


    public Table2() {
        super();
    }

    /**
     * Unique, so a second row with the same _id violates the UNIQUE constraint ActiveAndroid
     * creates for this column.
     */
    @Column(name = "_id",unique = true)
    public String _id;
    @Column(name = "namea")
    public String namea;
    @Column(name = "nameb")
    public String nameb;
    @Column(name = "namec")
    public String namec;
    @Column(name = "named")
    public String named;
    @Column(name = "namee")
    public String namee;
    @Column(name = "namef")
    public String namef;
    @Column(name = "nameg")
    public String nameg;
    @Column(name = "stime")
    public long stime;
    @Column(name = "boola")
    public boolean boola;
    @Column(name = "boolb")
    public boolean boolb;
    @Column(name = "boolc")
    public boolean boolc;




}

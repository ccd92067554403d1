/*
 * ActiveAndroid model for chat message rows, each scoped to an appuser and addressed by chatername
 * or, for groups, by userid. Reads return one conversation oldest first, unread rows where
 * seenfrom is false, or the newest visible row per chatername. Updates mark rows read, hide
 * conversations from the recent list through removerecent, clear seento, or rename chatername by
 * userid. Image rows are those whose type is image.
 */
package com.pellario.chatdbopenfire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Set;
import com.activeandroid.query.Update;

import java.util.List;

@Table(name = "SignleChatTable")
public class SignleChatTable extends Model {

    public SignleChatTable() {
        super();
    }

    @Column(name = "chatername")
    public String chatername;
    @Column(name = "chatfrom")
    public String chatfrom;
    @Column(name = "userid")
    public String userid;
    @Column(name = "fromto")
    public String fromto;
    @Column(name = "useriamge")
    public String useriamge;
    @Column(name = "groupusername")
    public String groupusername;
    @Column(name = "group_userid")
    public String group_userid;
    @Column(name = "message")
    public String message;
    @Column(name = "stime")
    public long stime;
    @Column(name = "retry")
    public int retry;
    @Column(name = "type")
    public String type;
    @Column(name = "ltime")
    public long ltime;
    /**
     * ActiveAndroid stores boolean columns such as this one as the integers 0 and 1.
     */
    @Column(name = "boola")
    public boolean boola;
    @Column(name = "namea")
    public String namea;
    @Column(name = "nameb")
    public String nameb;
    @Column(name = "namec")
    public String namec;
    @Column(name = "boolb")
    public boolean boolb;
    @Column(name = "boolc")
    public boolean boolc;
    @Column(name = "_id",unique = true)
    public String _id;
    /**
     * False marks a row unread: getCount, getTotalCount, getAllNotification and getPriseworld
     * select false rows, and setUpdate and setUpdateGroup set it true.
     */
    @Column(name = "seenfrom")
    public boolean seenfrom;
    @Column(name = "seento")
    public boolean seento;
    /**
     * Every query here filters on appuser except getAll, deletequery and chanegeGroupname.
     */
    @Column(name = "appuser")
    public String appuser;
    /**
     * Set true by setUpdateRecent and setUpdateRecentGroup; getAllRecent skips rows where it is
     * true.
     */
    @Column(name = "removerecent")
    public boolean removerecent;


    /**
     * Sorted by stime, oldest first.
     */
    public static List<SignleChatTable> getAllGroupBy(String chatername,String appuser) {
        return new Select().from(SignleChatTable.class).where("chatername = ? AND appuser = ?",chatername,appuser).orderBy("stime ASC").execute();
    }
    public static List<SignleChatTable> getAll() {
        return new Select().from(SignleChatTable.class).execute();
    }

    public static List<SignleChatTable> getAllGroupByGroup(String userid,String appuser) {
        return new Select().from(SignleChatTable.class).where("userid = ? AND appuser = ?",userid,appuser).execute();
    }

    public static List<SignleChatTable> getAllNotification(String appuser) {
        return new Select().from(SignleChatTable.class).where("seenfrom = ? AND appuser = ?",false,appuser).execute();
    }

    /**
     * One row per chatername, its newest message, leaving out rows whose removerecent is true;
     * newest conversation first.
     */
    public static List<SignleChatTable> getAllRecent(String appuser) {
        // The correlated subquery finds the largest stime among the conversation's visible rows,
        // and GROUP BY then collapses ties to one row. Example: rows at stime 5 (visible) and 9
        // (removerecent true) give MAX 5, so the row at 5 is returned.
        return new Select().from(SignleChatTable.class).where("removerecent = ? AND appuser = ? AND stime = (SELECT MAX(stime) FROM SignleChatTable t WHERE t.chatername = SignleChatTable.chatername AND t.removerecent = ? AND t.appuser = ?)",false,appuser,false,appuser).groupBy("chatername").orderBy("stime DESC").execute();
    }

    public static List<SignleChatTable> getCount(String chatername,String appuser) {
        // Returns the unread rows themselves, not a number.
        return new Select().from(SignleChatTable.class).where("chatername = ? AND seenfrom = ? AND appuser = ?",chatername,false,appuser).execute();
    }

    public static List<SignleChatTable> getTotalCount(String appuser) {
        return new Select().from(SignleChatTable.class).where("seenfrom = ? AND appuser = ?",false,appuser).execute();
    }

    public static List<SignleChatTable> getPriseworld(String appuser) {
        // Only unread rows whose chatfrom is exactly single.
        return new Select().from(SignleChatTable.class).where("seenfrom = ? AND appuser = ? AND chatfrom = ?",false,appuser,"single").execute();
    }

    public static void setUpdate(String chatername,String appuser)
    {
        Set update = new Update(SignleChatTable.class).set("seenfrom = ?",true).where("chatername = ? AND appuser = ?",chatername,appuser);
        // Prints the generated SQL to standard output before running it.
        System.out.println("update"+update.toSql());
        update.execute();
    }

    public static void chanegeGroupname(String chatername, String chaterid)
    {
        // Renames every row with this userid, for all appusers, since no appuser is given.
        Set update = new Update(SignleChatTable.class).set("chatername = ?",chatername).where("userid = ?",chaterid);
        System.out.println("update"+update.toSql());
        update.execute();
    }

    public static void setUpdateRecent(String chatername,String appuser)
    {
        // Marks every row of the conversation, so getAllRecent hides it until a newer row with
        // removerecent false is stored.
        Set update = new Update(SignleChatTable.class).set("removerecent = ?",true).where("chatername = ? AND appuser = ?",chatername,appuser);
        System.out.println("update"+update.toSql());
        update.execute();
    }

    public static void setUpdateRecentGroup(String groupid,String appuser)
    {
        // Group form of the above, matching rows by userid.
        Set update = new Update(SignleChatTable.class).set("removerecent = ?",true).where("userid = ? AND appuser = ?",groupid,appuser);
        System.out.println("update"+update.toSql());
        update.execute();
    }




    public static void setUpdateGroup(String userid,String appuser)
    {
        Set update = new Update(SignleChatTable.class).set("seenfrom = ?",true).where("userid = ? AND appuser = ?",userid,appuser);
        System.out.println("update"+update.toSql());
        update.execute();
    }

    public static void setUpdateRead(String chatername,String appuser)
    {
        // Clears seento on every row of the conversation; unlike the other updates, the SQL is not
        // printed.
        Set update = new Update(SignleChatTable.class).set("seento = ?",false).where("chatername = ? AND appuser = ?",chatername,appuser);
        update.execute();
    }

    public static void deletequery(String _id){


        // _id is unique, so at most one row is removed; no appuser filter applies.
        new Delete().from(SignleChatTable.class).where("_id = ?",_id).execute();

    }


    public static List<SignleChatTable> getAllgroupimage(String chatername, String appuser, String chatfrom) {
        // A null chatfrom throws NullPointerException. Any value other than group matches on
        // chatername instead of userid, and the first argument holds whichever of the two is used.
        if(chatfrom.equals("group")) {
            return new Select().from(SignleChatTable.class).where("userid = ? AND type = ? AND appuser = ?", chatername, "image", appuser).execute();
        }else
        {
            return new Select().from(SignleChatTable.class).where("chatername = ? AND type = ? AND appuser = ?", chatername, "image", appuser).execute();
        }
    }




}

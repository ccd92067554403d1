/*
 * Runs one group's chat screen: it shows locally stored messages, sends new ones and receives
 * incoming ones. onCreate reads the group from the intent (setfirst), fills the list from
 * SignleChatTable (setadapter) and starts listening on the user's own Firebase inbox (getChat);
 * each arriving message is saved and appended. Sending depends on userids and channels, which
 * setchat fills from the cached member list or from group_member.php's reply. Text goes through
 * savedb, which writes a copy into each other member's Firebase inbox, and then through a Parse
 * push to the members' channels. Images, video and hold-to-record audio are first saved with retry
 * 1, uploaded through UploadService, and sent by file name in uploadReceiver.onCompleted.
 */
package com.pellario.singlechatactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alexbbb.uploadservice.AbstractUploadServiceReceiver;
import com.alexbbb.uploadservice.UploadRequest;
import com.alexbbb.uploadservice.UploadService;
import com.bumptech.glide.Glide;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.google.gson.Gson;
import com.pellario.OpenFirePushReceiver;
import com.pellario.R;
import com.pellario.calculator.CalCulator;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.chatdbopenfire.SubscribeGroupTable;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.groupchat.GroupDetal;
import com.pellario.gson.DetailArray;
import com.pellario.gson.DetailFalse;
import com.pellario.home.Home;
import com.pellario.sidemenu.SlidingMenu;
import com.pellario.singlechat.RecentChatFragment;
import com.parse.ParsePush;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ViewProxy;

public class GroupDetailChat extends ChatMain implements EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
    /**
     * Message copies live under groupchatnew/group<memberid>:<groupid>, one inbox node per member
     * and group; sendimage and savedb write to other members' nodes, getChat reads the user's own.
     */
    private static final String FIREBASE_URL = GlobalFunctions.FIREBASE_URL;

    /**
     * ButterKnife.inject fills these fields in onCreate through findRequiredView, so every id must
     * exist in R.layout.chatpage or injection throws.
     */
    @InjectView(R.id.lv_chat)
    ListView lv_chat;
    @InjectView(R.id.testli)
    LinearLayout testli;
    @InjectView(R.id.sendButton)
    ImageButton sendButton;
    @InjectView(R.id.im_emoji)
    ImageView im_emoji;
    @InjectView(R.id.emojicons)
    FrameLayout emojicons;
    @InjectView(R.id.im_photo)
    ImageView im_photo;
    @InjectView(R.id.tv_groupname)
    TextView tv_groupname;
    @InjectView(R.id.messageInput)
    EmojiconEditText inputText;
    @InjectView(R.id.li_unsubscribe)
    LinearLayout li_unsubscribe;

    /**
     * detailChat is set in onCreate and onResume and cleared in onPause and onDestroy, so it is
     * non-null only while this screen is active; createdChat stays set from onCreate until
     * onDestroy.
     */
    public static GroupDetailChat detailChat, createdChat;
    GroupDetailChatAdapter adapter;
    String micropicpath;

    /**
     * Backing list of the adapter in oldest-first order; savedb, refreshfromparse and
     * checkFromForward append, load-more prepends. Upload callbacks replace rows by the index that
     * was the last position when the row was appended.
     */
    private List<SignleChatTable> listSingle = new ArrayList<>();
    /**
     * All three come from the "bundle" extra; backmsg "external" marks content shared from
     * outside, otherwise backmsg holds the JSON of a BackupSignleChatTable row.
     */
    private String forward_message, forward_type, backmsg;
    private boolean forwardwaits;
    public String groupname, groupid, groupimage;
    boolean nouser;
    /**
     * Parse push channels of the other members, rebuilt together with userids by setchat.
     */
    private Collection<String> channels = new ArrayList<>();
    boolean imogiclick;
    Button send;
    /**
     * Number of newest stored messages the list covers; it starts at the 25 shown by setadapter
     * and grows by 25 for each load-more click.
     */
    protected int ito = 25;

    private MediaRecorder mRecorder = null;
    /**
     * ref and listener are kept so onDestroy can detach the Firebase listener.
     */
    ChildEventListener listener;

    Firebase ref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        detailChat = this;
        createdChat = this;

        setContentView(R.layout.chatpage);
        appPrefes = new AppPrefes(this, "myprice");
        // Injection comes after setContentView because the views must exist, and appPrefes is
        // created first because setfirst and setadapter read it.
        ButterKnife.inject(this);
        System.out.println("main user " + appPrefes.getData("username"));

        // setfirst sets groupid and groupname, which setadapter's query needs, and the adapter
        // must exist before anything appends to listSingle and calls notifyDataSetChanged.
        setfirst();
        setadapter();

        // With empty input the record touch listener below also ends in this click, and
        // sendMessage then does nothing.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("click");
                sendMessage();
            }
        });

        // Touching the input closes the emoji panel and restores the emoji icon; returning false
        // lets the EditText still handle the touch and place the cursor.
        inputText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputText.setFocusableInTouchMode(true);
                inputText.setFocusable(true);
                testli.getChildAt(0).setVisibility(View.GONE);
                emojicons.setVisibility(View.GONE);
                im_emoji.setImageResource(R.drawable.ic_emoji_dark);
                return false;
            }
        });

        setEmojiconFragment(false);

        SignleChatTable.setUpdateGroup(groupid, appPrefes.getData("username"));

        // With no members cached, a forward waits until group_member.php's reply has filled them.
        forwardwaits = appPrefes.getData("group_member" + groupid).equals("");
        // With cached members, setfirst has already filled userids and channels, so the forward
        // goes out right away.
        if (!forwardwaits)
            checkFromForward();
        record();
        getChat();
        setchangeGroupname();
    }

    /**
     * Opens the group detail screen through Home when there is no "bundle" extra or its "back"
     * flag is true; the activity finishes in every case.
     */
    @OnClick(R.id.li_top)
    void groupdetail() {
        hidekey();
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null || bundle.getBoolean("back")) {
            if (Home.home != null)
                Home.home.gotodroupdetail(groupid, groupid + ".jpg", groupname);
        }
        finish();
    }

    /**
     * Requires userids and channels to be filled, since sendmsg and sendimage send to them; with
     * no forward_message it does nothing.
     */
    private void checkFromForward() {
        if (forward_message != null) {
            if (backmsg.equals("external")) {
                if (forward_type.contains("text")) {
                    sendmsg(forward_message, "text");
                } else {
                    String picpath = forward_message;
                    String name_ = new File(picpath).getName();
                    System.out.println("name_   picture path" + name_);
                    String type = "";
                    // The media type is picked by substring of forward_type, e.g. "image/jpeg"
                    // gives "image"; any other value leaves the type empty.
                    if (forward_type.contains("video")) {
                        type = "video";
                    } else if (forward_type.contains("image")) {
                        type = "image";
                    } else if (forward_type.contains("audio")) {
                        type = "audio";
                    }
                    // saveimage appends the row, so listSingle.size() - 1 is that row's index,
                    // which the upload callbacks use to replace it.
                    Long id = saveimage(picpath, type);

                    if (type.equals("video")) {
                        savesdcard(picpath, name_, type, false, id, listSingle.size() - 1);

                    } else {
                        onUploadButtonClick(picpath, name_, type, false, id, listSingle.size() - 1);
                    }
                }
            } else {
                // An in-app forward rebuilds a backed-up row under a fresh packet id and the
                // current time, saves it and fans it out through sendimage without uploading
                // anything.
                Message msg = new Message(groupname, Message.Type.chat);
                SignleChatTable chatTable = new SignleChatTable();
                SlidingMenu.BackupSignleChatTable item = new Gson().fromJson(backmsg, SlidingMenu.BackupSignleChatTable.class);
                chatTable._id = msg.getPacketID();
                chatTable.appuser = appPrefes.getData("username");
                chatTable.chatername = groupname.trim();
                chatTable.chatfrom = "group";
                chatTable.fromto = "from";
                chatTable.group_userid = appPrefes.getData("Id");
                chatTable.message = item.message;
                chatTable.seenfrom = true;
                chatTable.seento = true;
                chatTable.stime = System.currentTimeMillis();
                chatTable.useriamge = groupimage;
                chatTable.userid = groupid;
                chatTable.type = item.type;
                chatTable.save();

                sendimage(forward_message, forward_type, chatTable);
                listSingle.add(chatTable);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the newest 25 stored messages: the loop walks from the last index downward, inserting
     * at the front, so the list ends in chronological order.
     */
    private void setadapter() {
        final List<SignleChatTable> allMessages = SignleChatTable.getAllGroupByGroup(groupid, appPrefes.getData("username"));
        int ifrom = allMessages.size() - 1;
        if (ifrom != -1)
            for (int i = ifrom; i > ifrom - 25; i--) {
                // With fewer than 25 messages the loop reaches negative indexes; e.g. with 10
                // messages i runs from 9 down to -15, and each get(-1) and lower throws and is
                // caught.
                try {
                    listSingle.add(0, allMessages.get(i));
                } catch (Exception ex) {
                }
            }

        adapter = new GroupDetailChatAdapter(GroupDetailChat.this, listSingle);

        // The load-more header is added only when at least 25 messages exist.
        if (allMessages.size() >= 25) {
            ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.chat_list_header, lv_chat, false);
            lv_chat.addHeaderView(header, null, false);
            final Button bt_load_more = (Button) header.findViewById(R.id.bt_load_more);

            bt_load_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example with 60 messages and ito 25: ifrom is 34, ito becomes 50, end is 10,
                    // so indexes 34 down to 10 (25 rows) are prepended; the next click takes 9
                    // down to 0, sets loadedAll and hides the button.
                    int ifrom = allMessages.size() - ito - 1;
                    ito += 25;
                    boolean loadedAll = false;
                    if (allMessages.size() <= ito) {
                        loadedAll = true;
                        bt_load_more.setVisibility(View.GONE);
                    }
                    int end;
                    if (allMessages.size() - ito < 0) {
                        end = 0;
                    } else {
                        end = allMessages.size() - ito;
                    }
                    for (int i = ifrom; i >= end; i--) {
                        listSingle.add(0, allMessages.get(i));
                    }
                    adapter.notifyDataSetInvalidated();
                    // After a partial load the list jumps to position 25, near the border between
                    // the inserted rows and those already shown; after the last page it goes to
                    // the top.
                    lv_chat.setSelectionFromTop(loadedAll ? 0 : 25, 0);
                }
            });
        }

        lv_chat.setAdapter(adapter);
    }

    /**
     * Toggles between keyboard and emoji panel, using the visibility of testli's first child as
     * the state; the panel is shown 200 ms after hidekey(), not at once.
     */
    @OnClick(R.id.im_emoji)
    void emoji(View v) {
        imogiclick = true;
        if (testli.getChildAt(0).getVisibility() == View.VISIBLE) {
            im_emoji.setImageResource(R.drawable.ic_emoji_dark);
            openkey();
            emojicons.setVisibility(View.GONE);
            testli.getChildAt(0).setVisibility(View.GONE);
        } else {
            im_emoji.setImageResource(R.drawable.ic_key);
            hidekey();
            emojicons.postDelayed(new Runnable() {
                @Override
                public void run() {
                    emojicons.setVisibility(View.VISIBLE);
                    testli.getChildAt(0).setVisibility(View.VISIBLE);
                }
            }, 200);
        }
    }

    @OnClick(R.id.li_photo)
    void back() {
        finish();
    }

    @OnClick(R.id.im_add_image)
    void picimg() {
        picimageaud();
    }

    @OnClick(R.id.im_calc)
    void calc() {
        startActivity(new Intent(GroupDetailChat.this, CalCulator.class));
    }

    /**
     * Empty input is ignored, which also covers taps on the send button in microphone mode.
     */
    private void sendMessage() {
        String text = inputText.getText().toString();
        System.out.println("channels  " + text);
        if (!text.equals("")) {
            sendmsg(text, "text");
        }
    }

    /**
     * The subject carries the send time and the thread marks text; clearing the input afterwards
     * sets the button back to microphone mode through the text watcher.
     */
    private void sendmsg(String text, String type) {
        System.out.println("channels  ");
        Message msg = new Message(groupname, Message.Type.chat);
        long ctime = System.currentTimeMillis();
        msg.setBody(text);
        msg.setSubject("" + ctime);
        msg.setThread("text");
        savedb(msg, "from", type, null, 0);

        sendpush(msg, "from", type, ctime + "");
        inputText.setText("");
    }

    /**
     * Accepts two launch forms: a "bundle" extra that may carry forward data, or plain extras with
     * only name and id. The group image name is always groupid + ".jpg".
     */
    private void setfirst() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            groupname = bundle.getString("groupname");
            groupid = bundle.getString("groupid");
            groupimage = groupid + ".jpg";
            forward_message = bundle.getString("message");
            forward_type = bundle.getString("type");
            backmsg = bundle.getString("backmsg");
        } else {
            groupname = getIntent().getExtras().getString("groupname");
            groupid = getIntent().getExtras().getString("groupid");
            groupimage = groupid + ".jpg";
        }

        // Cached members are applied at once so sending works before callurl's reply arrives; the
        // reply then rebuilds them.
        String group_member = appPrefes.getData("group_member" + groupid);
        if (!group_member.equals("")) {
            setchat(true, group_member);
        }
        callurl();

        Glide.with(this).load(GlobalFunctions.SERVER_URL + "app/profilepic/" + groupimage).into(im_photo);
        tv_groupname.setText(groupname);

        // The unsubscribe bar is shown only when a SubscribeGroupTable row exists and its
        // subscribe flag is false; with no row nothing changes.
        if (SubscribeGroupTable.getAllGroupBy(groupid).size() == 0) {
            System.out.println("inside");
        } else {
            SubscribeGroupTable subscribeGroupTable = SubscribeGroupTable.getAllGroupBy(groupid).get(0);
            System.out.println("outside" + subscribeGroupTable.subscribe);
            if (!subscribeGroupTable.subscribe) {
                li_unsubscribe.setVisibility(View.VISIBLE);
                li_unsubscribe.setClickable(true);
            }
        }
    }

    /**
     * Opens a member's profile through Home when it exists, then closes this chat.
     */
    void gotoProfile(String userid) {
        hidekey();
        if (Home.home != null)
            Home.home.gotoprofile(userid);
        finish();
    }

    /**
     * The reply is handled in okhttp's onPostExecute, which calls setchat on a true Status.
     */
    public void callurl() {
        String url = "group_member.php?groupid=" + groupid + "&userid=" + appPrefes.getData("Id");
        okhttp(url, 2, true);
    }

    /**
     * The packet id is taken from chatTable, so the push and every inbox copy carry the same _id
     * as the local row.
     */
    private void sendimage(String text, String type, SignleChatTable chatTable) {
        Message msg = new Message(groupname, Message.Type.chat);
        msg.setBody(text);
        msg.setSubject("" + System.currentTimeMillis());
        msg.setThread(type);
        msg.setPacketID(chatTable._id);

        chatTable._id = msg.getPacketID();
        for (int i = 0; i < userids.size(); i++) {
            String chatchild = "group" + userids.get(i) + ":" + groupid;
            System.out.println("chatchild  " + chatchild);
            final Firebase grpref = new Firebase(FIREBASE_URL).child("groupchatnew").child(chatchild);
            grpref.push().setValue(chatTable);
        }
        sendpush(msg, "from", type, System.currentTimeMillis() + "");
    }

    /**
     * Stores a media row whose message is the local file path; retry 1 marks it as waiting for
     * upload, and savedb skips the Firebase fan-out because the type is not text. The returned row
     * id is what the upload callbacks reload.
     */
    private Long saveimage(String text, String type) {
        Message msg = new Message(groupname, Message.Type.chat);
        msg.setBody(text);
        msg.setSubject("" + System.currentTimeMillis());
        return savedb(msg, "from", type, null, 1);
    }

    /**
     * retry follows the upload state used in this class: 0 done, 1 pending, 2 failed. A null stime
     * means now; otherwise stime must parse as a long.
     */
    private Long savedb(Message message, String fromto, String type, String stime, int retry) {
        SignleChatTable signleChatTable = new SignleChatTable();
        signleChatTable._id = message.getPacketID();
        signleChatTable.chatername = groupname.trim();
        signleChatTable.fromto = fromto;
        signleChatTable.appuser = appPrefes.getData("username");
        signleChatTable.message = message.getBody();
        if (stime == null) {
            signleChatTable.stime = System.currentTimeMillis();
        } else {
            signleChatTable.stime = Long.parseLong(stime);
        }
        signleChatTable.type = type;
        signleChatTable.retry = retry;
        signleChatTable.seenfrom = true;
        signleChatTable.seento = true;
        signleChatTable.useriamge = groupimage;
        signleChatTable.userid = groupid;
        signleChatTable.chatfrom = "group";
        signleChatTable.group_userid = appPrefes.getData("Id");
        // Only text is fanned out here; media is sent by sendimage once its upload completes.
        if (type.equals("text")) {
            for (int i = 0; i < userids.size(); i++) {
                String chatchild = "group" + userids.get(i) + ":" + groupid;
                System.out.println("chatchild  " + chatchild);
                final Firebase grpref = new Firebase(FIREBASE_URL).child("groupchatnew").child(chatchild);
                grpref.push().setValue(signleChatTable);
            }
        }

        listSingle.add(signleChatTable);
        adapter.notifyDataSetChanged();

        // The row is shown before it is saved; the return value is the id from save().
        return signleChatTable.save();
    }

    /**
     * Appends an incoming row, then reloads it by id and marks it seen by this user.
     */
    public void refreshfromparse(SignleChatTable signleChatTable, Long idU) {
        listSingle.add(signleChatTable);
        adapter.notifyDataSetChanged();
        SignleChatTable chatTable = SignleChatTable.load(SignleChatTable.class, idU);
        chatTable.seenfrom = true;
        chatTable.save();
    }

    public void refreshfromread() {
        adapter.notif();
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open emoji panel and only otherwise leaves the screen.
        if (testli.getChildAt(0).getVisibility() == View.VISIBLE) {
            im_emoji.setImageResource(R.drawable.ic_emoji_dark);
            emojicons.setVisibility(View.GONE);
            testli.getChildAt(0).setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends to every channel from setchat. fromto is "to" because the message is incoming for
     * receivers, and the payload's stime is taken fresh, not from the argument. On a JSONException
     * the partly filled payload is still sent.
     */
    private void sendpush(Message message, String fromto, String type, String stime) {
        System.out.println("channels  " + channels);
        ParsePush parsePush = new ParsePush();
        parsePush.setChannels(channels);
        JSONObject data = new JSONObject();
        try {
            data.put("action", "superAction");
            data.put("chatfrom", "group");
            data.put("_id", message.getPacketID());
            data.put("chatername", groupname);
            data.put("userimage", groupimage);
            data.put("userid", groupid);
            data.put("group_userid", appPrefes.getData("Id"));
            data.put("fromto", "to");
            data.put("type", type);
            data.put("groupusername", appPrefes.getData("username").trim());
            data.put("message", message.getBody());
            data.put("stime", System.currentTimeMillis() + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        parsePush.setData(data);
        parsePush.sendInBackground();
    }

    @Override
    public void imagepic(String picpath, boolean gallery, Bitmap bitmap, String type) {
        String name_ = new File(picpath).getName();
        System.out.println("name_   picture path" + name_);
        Long id = saveimage(picpath, type);

        if (type.equals("video")) {
            savesdcard(picpath, name_, type, false, id, listSingle.size() - 1);

        } else {
            onUploadButtonClick(picpath, name_, type, false, id, listSingle.size() - 1);
        }
    }

    /**
     * Writes a video thumbnail as "pellario" + base name + ".jpg" into the app folder on external
     * storage, e.g. /x/clip.mp4 gives pellarioclip.jpg, then starts the upload with isVideo true.
     */
    public void savesdcard(String picpath, String name_, String type, boolean flag, Long id, int index) {
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(picpath, MediaStore.Images.Thumbnails.MINI_KIND);
        File dir = new File(Environment.getExternalStorageDirectory().getPath()
                + "/PellaRio/");

        String name = new File(picpath).getName();
        int pos = name.lastIndexOf(".");
        // pos > 0 keeps a name that only starts with a dot whole, e.g. ".mp4" gives
        // "pellario.mp4.jpg".
        if (pos > 0) {
            name = name.substring(0, pos);
        }
        String Unedited_Img_Name = "pellario" + name + ".jpg";
        try {
            dir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filename = Environment.getExternalStorageDirectory().getPath()
                + "/PellaRio/";
        System.out.println("picture path filename" + filename);
        File newfile = new File(filename);
        File file = new File(newfile, Unedited_Img_Name);
        // The bitmap is written with PNG compression despite the .jpg name; write errors are
        // swallowed, and the upload still starts.
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            bmp.recycle();
        } catch (Exception e) {
        }

        onUploadButtonClick(picpath, name_, type, true, id, listSingle.size() - 1);
    }

    /**
     * Builds a multipart request to video_upload.php. Video goes under the field named by
     * paramNameString plus the thumbnail under "image"; other files go under "image". id and pos
     * come back in uploadReceiver's callbacks.
     */
    public void onUploadButtonClick(String file, String name, String paramNameString, boolean isVideo, Long id, int pos) {
        final String serverUrlString = GlobalFunctions.SERVER_URL + "app/json/video_upload.php?";
        final String fileToUploadPath = file;

        final UploadRequest request = new UploadRequest(this, UUID.randomUUID().toString(), serverUrlString);
        if (isVideo) {
            // the video thumbnail is uploaded alongside, named as savesdcard stored it
            int npos = name.lastIndexOf(".");
            String name1 = name;
            if (npos > 0) {
                name1 = name.substring(0, npos);
            }
            String Unedited_Img_Name = "pellario" + name1 + ".jpg";
            String filename = Environment.getExternalStorageDirectory().getPath()
                    + "/PellaRio/";
            File newfile = new File(filename);
            File filenew = new File(newfile, Unedited_Img_Name);
            request.addFileToUpload(fileToUploadPath, paramNameString, name, "application/octet-stream");
            request.addFileToUpload(filenew.getAbsolutePath(), "image", Unedited_Img_Name, "application/octet-stream");
        } else {
            request.addFileToUpload(fileToUploadPath, "image", name, "application/octet-stream");
        }

        try {
            // A failure to start the upload is only shown as a toast; the row keeps retry 1.
            UploadService.startUpload(request, id, pos);
        } catch (Exception exc) {
            Toast.makeText(this, "Malformed upload request. " + exc.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Registered in onResume and unregistered in onDestroy; each callback reloads the row by its
     * database id and updates the shown copy by list index.
     */
    private final AbstractUploadServiceReceiver uploadReceiver =
            new AbstractUploadServiceReceiver() {

                @Override
                public void onProgress(String uploadId, int progress, Long idU) {
                    Log.i("i", "The progress of the upload with ID "
                            + uploadId + " is: " + progress);
                }

                @Override
                public void onError(String uploadId, Exception exception, Long idU, int pos) {
                    SignleChatTable chatTable = SignleChatTable.load(SignleChatTable.class, idU);
                    chatTable.retry = 2;
                    chatTable.save();

                    if (pos >= 0 && pos < listSingle.size()) {
                        listSingle.remove(pos);
                        listSingle.add(pos, chatTable);
                        adapter.notifyDataSetInvalidated();
                    }

                    String message = "Error in upload with ID: " + uploadId + ". "
                            + exception.getLocalizedMessage();
                    Log.e("e", message, exception);
                }

                @Override
                public void onCompleted(String uploadId, int serverResponseCode,
                                        String serverResponseMessage, Long idU, int pos) {
                    SignleChatTable chatTable = SignleChatTable.load(SignleChatTable.class, idU);
                    chatTable.retry = 0;
                    chatTable.save();

                    if (pos < listSingle.size()) {
                        listSingle.remove(pos);
                        listSingle.add(pos, chatTable);
                        adapter.notifyDataSetInvalidated();
                    }

                    System.out.println("serverResponseMessage" + serverResponseMessage);

                    String name = new File(chatTable.message).getName();
                    sendimage(name, chatTable.type, chatTable);

                }
            };

    @Override
    protected void onResume() {
        super.onResume();

        if (OpenFirePushReceiver.mNotificationManager != null)
            OpenFirePushReceiver.mNotificationManager.cancelAll();
        if (!appPrefes.getData("setresult").equals("")) {
            String input = appPrefes.getData("setresult");
            sendmsg(input, "text");
            appPrefes.SaveData("setresult", "");
        }

        detailChat = this;

        uploadReceiver.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        detailChat = null;
    }

    /**
     * Detaches the inbox listener and clears both static references before unregistering the
     * upload receiver.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (ref != null && listener != null)
            ref.removeEventListener(listener);

        detailChat = null;
        createdChat = null;
        uploadReceiver.unregister(this);
    }

    /**
     * Set the EmojiconFragment
     *
     * @param useSystemDefault whether the system emoji font is used
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.emojicons, EmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    /**
     * Inserts the picked emoji into the message input.
     */
    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        EmojiconsFragment.input(inputText, emojicon);
    }

    /**
     * Deletes backward in the message input as the emoji panel's backspace key.
     */
    @Override
    public void onEmojiconBackspaceClicked(View view) {
        EmojiconsFragment.backspace(inputText);
    }

    /**
     * Fetches SERVER_URL + "app/json/" + url off the main thread; an IOException yields null and
     * the reply is ignored. On a reply with true Status it applies the members and then runs a
     * waiting forward exactly once.
     */
    public void okhttp(final String url, final int value, boolean progrss) {
        System.out.println("mainhttp://203.0.113.10/html/app/json/" + url);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(GlobalFunctions.SERVER_URL + "app/json/" + url)
                        .build();

                String s = null;
                try {
                    Response response = client.newCall(request).execute();
                    s = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return s;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                System.out.println("Success url is" + s);
                if (s != null) {
                    DetailFalse reply = new Gson().fromJson(s, DetailFalse.class);
                    if (reply.Status) {
                        setchat(reply.Status, s);
                        if (forwardwaits) {
                            forwardwaits = false;
                            checkFromForward();
                        }
                    }
                }
            }
        }.execute();
    }

    /**
     * Member ids other than the current user; each names an inbox node group<id>:<groupid>.
     */
    ArrayList<String> userids = new ArrayList<>();

    /**
     * Caches the raw member JSON under "group_member" + groupid, which onCreate also checks to
     * decide whether a forward must wait. Members whose trimmed name equals the current user's are
     * skipped.
     */
    protected void setchat(boolean status, String s) {
        channels.clear();
        userids.clear();
        appPrefes.SaveData("group_member" + groupid, s);
        DetailArray details = new Gson().fromJson(s, DetailArray.class);
        for (int i = 0; i < details.Details.size(); i++) {
            if (!details.Details.get(i).Membername.trim().equals(appPrefes.getData("username").trim())) {
                userids.add(details.Details.get(i).memberid);
                // A channel is the member name stripped of | ? * < " : > + [ ] / ' and spaces,
                // e.g. "red [x]" becomes "redx".
                channels.add(details.Details.get(i).Membername.trim().replaceAll("[|?*<\":>+\\[\\]/']", "").replaceAll(" ", ""));
            }
            System.out.println("member  " + details.Details.get(i).Membername);
        }
    }

    /**
     * Finishes at once if the deleted group is this one; 250 ms later it tells GroupDetal to drop
     * the group and, for this group, shows a toast on the recent chats screen.
     */
    public void deletegroup(final String group_id) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (GroupDetal.groupDetal != null) {
                    GroupDetal.groupDetal.deletegroup(group_id);
                }
                if (group_id.equals(groupid) && RecentChatFragment.recentChatFragment != null)
                    RecentChatFragment.recentChatFragment.toast("This group deleted");
            }
        }, 250);

        if (group_id.equals(groupid)) {
            finish();
        }
    }

    /*
     * Record
     */

    private View recordPanel;
    /**
     * Slide-to-cancel and recording-time state shared by the touch listener, startrecord,
     * stoprecord and MyTimerTask.
     */
    private View slideText;
    private TextView recordTimeText;
    /**
     * -1 means no slide in progress.
     */
    private float startedDraggingX = -1;
    private float distCanMove = dp(80);
    private long startTime = 0L;
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    private Timer timer;

    /**
     * Takes the value as pixels, only rounding up, e.g. dp(80) is 80 and dp(29.2) is 30.
     */
    public static int dp(float value) {
        return (int) Math.ceil(1 * value);
    }

    /**
     * The button's tag is the mode flag: null means microphone mode, "" means send mode, set by
     * the text watcher on every edit.
     */
    private void record() {
        sendButton.setImageResource(R.drawable.mic_button_states);

        inputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (inputText.getText().toString().equals("")) {
                    sendButton.setTag(null);
                    sendButton.setImageResource(R.drawable.mic_button_states);
                } else {
                    sendButton.setImageResource(R.drawable.ic_menu_send);
                    sendButton.setTag("");
                }
            }
        });

        recordPanel = findViewById(R.id.record_panel);
        recordTimeText = (TextView) findViewById(R.id.recording_time_text);
        slideText = findViewById(R.id.slideText);

        TextView textView = (TextView) findViewById(R.id.slideToCancelTextView);
        textView.setText("SlideToCancel");

        sendButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // In send mode the touch is not consumed, so the normal click sends the text.
                if (sendButton.getTag() != null) {
                    return false;
                }
                // Press starts recording and resets the slide label;
                // requestDisallowInterceptTouchEvent keeps the parent from taking over the drag.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                    params.leftMargin = dp(30);
                    slideText.setLayoutParams(params);
                    ViewProxy.setAlpha(slideText, 1f);
                    startedDraggingX = -1;
                    startrecord();
                    sendButton.getParent().requestDisallowInterceptTouchEvent(true);
                    recordPanel.setVisibility(View.VISIBLE);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    startedDraggingX = -1;
                    stoprecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    float x = event.getX();

                    // x is relative to the button, so with distCanMove 80 a drag more than 110 px
                    // left of its left edge cancels.
                    if (x < -(distCanMove + 30)) {
                        stoprecord(false);
                    }
                    // Converts x to the parent's coordinates so it can be compared with
                    // slideText's position.
                    x = x + ViewProxy.getX(sendButton);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText.getLayoutParams();
                    if (startedDraggingX != -1) {
                        float dist = (x - startedDraggingX);
                        params.leftMargin = dp(30) + (int) dist;
                        slideText.setLayoutParams(params);
                        // Fades the label as it moves left, e.g. dist -40 with distCanMove 80
                        // gives alpha 0.5, kept within 0 to 1.
                        float alpha = 1.0f + dist / distCanMove;
                        if (alpha > 1) {
                            alpha = 1;
                        } else if (alpha < 0) {
                            alpha = 0;
                        }
                        ViewProxy.setAlpha(slideText, alpha);
                    }
                    // Sliding starts once the finger is within 30 px of the label's right edge;
                    // the allowed distance is half the panel's free width, e.g. (400 - 200 - 48) /
                    // 2 = 76, capped at 80 and falling back to 80 when not positive.
                    if (x <= ViewProxy.getX(slideText) + slideText.getWidth() + dp(30)) {
                        if (startedDraggingX == -1) {
                            startedDraggingX = x;
                            distCanMove = (recordPanel.getMeasuredWidth() - slideText.getMeasuredWidth() - dp(48)) / 2.0f;
                            if (distCanMove <= 0) {
                                distCanMove = dp(80);
                            } else if (distCanMove > dp(80)) {
                                distCanMove = dp(80);
                            }
                        }
                    }
                    // Dragging back right past the start snaps the label home and ends the slide.
                    if (params.leftMargin > dp(30)) {
                        params.leftMargin = dp(30);
                        slideText.setLayoutParams(params);
                        ViewProxy.setAlpha(slideText, 1);
                        startedDraggingX = -1;
                    }
                }
                // The event is still passed to the button's own handling, so its pressed state and
                // click keep working.
                v.onTouchEvent(event);
                return true;
            }
        });

    }

    /**
     * Records to a time-stamped file in the app folder, set in micropicpath for uploadrecord. The
     * timer first ticks after one second; if prepare or start throws, the timer is never scheduled
     * and the text stays "00:00".
     */
    private void startrecord() {
        startTime = SystemClock.uptimeMillis();
        timer = new Timer();
        File dir = new File(Environment.getExternalStorageDirectory().getPath()
                + "/PellaRio/");

        String recordName = "pellario" + System.currentTimeMillis() + ".mp3";
        String filename = Environment.getExternalStorageDirectory().getPath()
                + "/PellaRio/";
        File newfile = new File(filename);
        File file = new File(newfile, recordName);

        try {
            dir.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
        }

        micropicpath = file.getAbsolutePath();
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mRecorder.setOutputFile(file.getAbsolutePath());
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        try {
            mRecorder.prepare();
            mRecorder.start();
            MyTimerTask myTimerTask = new MyTimerTask();
            timer.schedule(myTimerTask, 1000, 1000);
            vibrate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop true uploads the recording, false drops it. Nothing is uploaded while the time text
     * still reads "00:00", so recordings shorter than the first tick are discarded.
     */
    private void stoprecord(boolean stop) {
        if (timer != null) {
            timer.cancel();
        }
        try {
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder.release();
                mRecorder = null;
            }
        } catch (Exception ex) {
            // stop() throws after a very short recording; the recorder is let go all the same
            mRecorder.release();
            mRecorder = null;
        }
        recordPanel.setVisibility(View.GONE);

        if (!recordTimeText.getText().toString().equals("00:00")) {
            if (stop)
                uploadrecord();
            recordTimeText.setText("00:00");
            vibrate();
        }
    }

    /**
     * Saves the audio row and uploads it the same way as other media, indexed by the row just
     * appended.
     */
    private void uploadrecord() {
        String name_ = new File(micropicpath).getName();
        System.out.println("name_   picture path" + name_);
        Long id = saveimage(micropicpath, "audio");

        onUploadButtonClick(micropicpath, name_, "audio", false, id, listSingle.size() - 1);
    }

    /**
     * Short 100 ms buzz marking start and end of a recording; any failure is printed and ignored.
     */
    private void vibrate() {
        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the Timer's thread and posts the text to the UI thread, since views may only change
     * there.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            // Formats the elapsed time as minutes and seconds, each within 0 to 59, e.g. 75 500 ms
            // gives "01:15".
            final String hms = String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(updatedTime) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(updatedTime)), TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime)));
            long lastsec = TimeUnit.MILLISECONDS.toSeconds(updatedTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(updatedTime));
            System.out.println(lastsec + " hms " + hms);
            try {
                runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            if (recordTimeText != null) recordTimeText.setText(hms);
                        } catch (Exception ex) {
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Listens on this user's own inbox node; Firebase calls onChildAdded for each child already
     * present and then for new ones, so messages queued while away arrive on open.
     */
    private void getChat() {
        int appuserid = Integer.parseInt(appPrefes.getData("Id"));
        String chatchild = "group" + appuserid + ":" + groupid;
        ref = new Firebase(FIREBASE_URL).child("groupchatnew").child(chatchild);
        listener = ref.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot snapshot, String previousChild) {
                System.out.println("valuessss                    " + snapshot.getValue());

                HashMap<String, Object> hashpost = (HashMap<String, Object>) snapshot.getValue();

                SignleChatTable chatTable = new SignleChatTable();
                chatTable._id = hashpost.get("_id").toString();
                chatTable.appuser = appPrefes.getData("username");
                chatTable.chatername = groupname.trim();
                chatTable.chatfrom = hashpost.get("chatfrom").toString();
                chatTable.fromto = hashpost.get("fromto").toString();
                // The stored direction is always "to", overriding the sender's value; the sender's
                // name comes from the "appuser" field.
                chatTable.fromto = "to";
                chatTable.groupusername = hashpost.get("appuser").toString();
                chatTable.message = hashpost.get("message").toString();
                chatTable.group_userid = hashpost.get("group_userid").toString();
                chatTable.removerecent = Boolean.parseBoolean(hashpost.get("removerecent").toString());
                chatTable.retry = Integer.parseInt(hashpost.get("retry").toString());
                chatTable.seenfrom = Boolean.parseBoolean(hashpost.get("seenfrom").toString());
                chatTable.seento = Boolean.parseBoolean(hashpost.get("seento").toString());
                chatTable.stime = Long.parseLong(hashpost.get("stime").toString());
                chatTable.useriamge = groupid + ".jpg";
                chatTable.userid = groupid;
                chatTable.type = hashpost.get("type").toString();

                // Media bodies are cut to the file name, matching what onCompleted sends.
                if (!hashpost.get("type").toString().equals("text")) {
                    chatTable.message = new File(chatTable.message).getName();
                }
                Long id = chatTable.save();
                if (id != -1) {
                    refreshfromparse(chatTable, id);
                }

                // The whole inbox node is removed after each message, so every message is handled
                // once and not delivered again on the next open.
                ref.removeValue();
            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    private void setchangeGroupname() {
        SignleChatTable.chanegeGroupname(groupname, groupid);

    }
}

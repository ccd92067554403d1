/*
 * One-to-one chat screen. It loads the stored messages for a partner into a paged list, sends
 * text, media and voice messages, and receives the partner's messages and typing or seen signals
 * through two Firebase listeners. Outgoing text is stored locally, written to the shared Firebase
 * chat node and announced with a Parse push. Media is stored first, uploaded through
 * UploadService, and announced only once uploadReceiver reports completion. onCreate fixes the
 * call order: setfirst must fill username and userid before the addresses, setadapter,
 * sendpushread (which needs typeref from chattyping) and getChat run.
 */
package com.pellario.singlechatactivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AbsListView;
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
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ServerValue;
import com.google.gson.Gson;
import com.pellario.OpenFirePushReceiver;
import com.pellario.R;
import com.pellario.calculator.CalCulator;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.home.Home;
import com.pellario.sidemenu.SlidingMenu;
import com.pellario.singlechat.Chat;
import com.pellario.utils.DownloadFile;
import com.parse.ParsePush;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.json.JSONException;
import org.json.JSONObject;

import ui.ViewProxy;

public class DetailChat extends ChatMain implements
		EmojiconGridFragment.OnEmojiconClickedListener,
		EmojiconsFragment.OnEmojiconBackspaceClickedListener {

	DetailChatAdapter adapter;
	/**
	 * Partner name, id and image name, plus an optional forwarded message and its type, all read
	 * from the launching intent by setfirst.
	 */
	public String username, userid, userimage, forward_message, forward_type;
	/**
	 * Either the literal "external" or a JSON backup message to resend; checkFromForward reads it
	 * only when forward_message is set.
	 */
	private String backmsg;
	Button send;
	@InjectView(R.id.im_photo)
	ImageView im_photo;
	@InjectView(R.id.emojicons)
	FrameLayout emojicons;
	@InjectView(R.id.messageInput)
	EmojiconEditText inputText;
	@InjectView(R.id.sendButton)
	ImageButton sendButton;

	@InjectView(R.id.testli)
	LinearLayout testli;
	@InjectView(R.id.im_emoji)
	ImageView im_emoji;
	@InjectView(R.id.im_typing)
	ImageView im_typing;
	@InjectView(R.id.lv_chat)
	ListView lv_chat;
	@InjectView(R.id.tv_groupname)
	TextView tv_groupname;
	/**
	 * Downloads tracked so that onDestroy can remove their files and cancel them.
	 */
	ArrayList<DownloadFile> alDownloadFiles = new ArrayList<DownloadFile>();

	/**
	 * Chat addresses of the partner and the app user, built from their names in onCreate.
	 */
	String to, from;
	/**
	 * Static handles to this screen. detailChat is cleared in onPause and set again in onResume;
	 * createdChat lasts from onCreate until onDestroy.
	 */
	public static DetailChat detailChat, createdChat;
	private final static String FIREBASE_URL = GlobalFunctions.FIREBASE_URL;
	/**
	 * Firebase node for this conversation, set once by getChat.
	 */
	Firebase ref;
	/**
	 * Signal node shared by all chats; chattyping filters its entries by author.
	 */
	private Firebase typeref;
	private View recordPanel;
	private View slideText;
	private TextView recordTimeText;
	/**
	 * Kept so onDestroy can detach them.
	 */
	ChildEventListener listener, typereflistener;
	/**
	 * Count of the newest messages reachable in the list. It starts at the 25 that setadapter
	 * loads and grows by 25 with each load-more click.
	 */
	protected int ito = 25;
	/**
	 * Set by the emoji toggle so keyboard() sends no typing signals for the layout change it
	 * causes; timer clears it a second later.
	 */
	boolean imogiclick, nouser;

	private Handler mHandler = new Handler();
	/**
	 * -1 means no slide-to-cancel drag is being tracked.
	 */
	private float startedDraggingX = -1;
	/**
	 * Drag distance over which the slide hint fades. It is recomputed at the start of each drag
	 * and capped at dp(80).
	 */
	private float distCanMove = dp(80);

	private long startTime = 0L;
	/**
	 * Elapsed recording time, updated by MyTimerTask.
	 */
	long timeInMilliseconds = 0L, timeSwapBuff = 0L, updatedTime = 0L;
	private Timer timer;
	private MediaRecorder mRecorder = null;
	/**
	 * Backing list of the adapter, oldest message first. The upload callbacks address rows by
	 * their index in this list.
	 */
	private List<SignleChatTable> listSingle = new ArrayList<SignleChatTable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		detailChat = this;
		createdChat = this;
		setContentView(R.layout.chatpage);
		appPrefes = new AppPrefes(this, "myprice");
		// Views must be bound before setfirst, which writes into im_photo and tv_groupname.
		ButterKnife.inject(this);
		System.out.println("main user " + appPrefes.getData("username"));
		setfirst();

		// username was filled by setfirst just above.
		to = username + "@203.0.113.10";
		from = appPrefes.getData("username").trim() + "@203.0.113.10";

		setadapter();

		// This only fires when record's touch listener passes the touch on, which happens while
		// the input holds text.
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendMessage();
			}
		});

		// Touching the input hides the emoji panel and restores the emoji icon. Returning false
		// lets the field still take focus and place the cursor.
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

		keyboard();
		chattyping();
		setEmojiconFragment(false);
		SignleChatTable.setUpdate(username.trim(), appPrefes.getData("username"));
		// Sends a seen signal through typeref plus a read push; chattyping above must already have
		// created typeref.
		sendpushread();

		record();
		getChat();
		// Runs last, so a forwarded message is added after the history already loaded into the
		// list.
		checkFromForward();

	}

	/**
	 * Sends a message handed over by the launcher. With backmsg "external", text is sent like
	 * typed input, and files take the media path: they are stored, then uploaded, and videos first
	 * get a thumbnail from savesdcard. Otherwise backmsg is a JSON backup entry: its message and
	 * type go into a new row, which sendimage resends without any upload.
	 */
	private void checkFromForward() {
		if(forward_message !=null){
			if (backmsg.equals("external")) {
				if (forward_type.contains("text")) {
					sendmsg(forward_message, "text");
				} else {
					String picpath = forward_message;
					String name_ = new File(picpath).getName();
					System.out.println("name_   picture path" + name_);
					// The type is chosen by substring of forward_type; a value matching none of
					// the three stays empty.
					String type = "";
					if (forward_type.contains("video"))
						type = "video";
					else if (forward_type.contains("image"))
						type = "image";
					else if (forward_type.contains("audio"))
						type = "audio";
					// saveimage appends the row, so listSingle.size() - 1 is its index, which the
					// upload callbacks use to replace the row.
					Long id = saveimage(picpath, type);
					if (type.equals("video"))
						savesdcard(picpath, name_, type, false, id,
								listSingle.size() - 1);
					else
						onUploadButtonClick(picpath, name_, type, false, id,
								listSingle.size() - 1);
				}
			} else {
				Message msg = new Message(to, Message.Type.chat);
				SignleChatTable chatTable = new SignleChatTable();

				SlidingMenu.BackupSignleChatTable item = new Gson().fromJson(
						backmsg, SlidingMenu.BackupSignleChatTable.class);

				// The packet's new id becomes the row id, and sendimage reuses it as the outgoing
				// packet id.
				chatTable._id = msg.getPacketID();
				chatTable.appuser = appPrefes.getData("username");
				chatTable.chatername = username.trim();
				chatTable.chatfrom = "single";

				chatTable.fromto = "from";
				chatTable.message = item.message;
				chatTable.seenfrom = true;
				chatTable.seento = true;
				chatTable.stime = System.currentTimeMillis();
				chatTable.useriamge = userimage;
				chatTable.userid = userid;
				chatTable.type = item.type;
				chatTable.save();
				sendimage(forward_message, forward_type, chatTable);
				listSingle.add(chatTable);
				adapter.notifyDataSetChanged();

			}
		}
	}

	@OnClick(R.id.li_top)
	void groupdetail() {
		gotoProfile(userid);
	}
	
	/**
	 * Asks Home to show the profile, if Home exists, and then closes this screen in either case.
	 */
	void gotoProfile(String userid) {
		hidekey();
		if (Home.home != null)
			Home.home.gotoprofile(userid);
		finish();
	}

	/**
	 * Shows the newest 25 stored messages. When 25 or more exist, it adds a header button that
	 * pages in 25 older ones per click.
	 */
	private void setadapter() {
		final List<SignleChatTable> allMessages = SignleChatTable
				.getAllGroupBy(username.trim(), appPrefes.getData("username"));

		// Walks back from the last index, inserting at 0 to keep oldest first. With 10 messages, i
		// runs from 9 down to -15; the negative indexes throw inside get and are swallowed, so
		// short histories load without error.
		int ifrom = allMessages.size() - 1;
		if (ifrom != -1) {
			for (int i = ifrom; i > ifrom - 25; i--) {
				try {
					listSingle.add(0, allMessages.get(i));
				} catch (Exception e) {
				}
			}
		}
		adapter = new DetailChatAdapter(this, listSingle);
		// The header is added before setAdapter below, as older ListView versions require.
		if (allMessages.size() >= 25) {
			ViewGroup header = (ViewGroup) getLayoutInflater().inflate(
					R.layout.chat_list_header, lv_chat, false);
			lv_chat.addHeaderView(header, null, false);
			final Button bt_load_more = (Button) header
					.findViewById(R.id.bt_load_more);

			bt_load_more.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Trace with 60 messages. The first click gives ifrom 34, ito 50 and end 10,
					// so indexes 34 to 10 are prepended. The second click gives ifrom 9 and ito
					// 75, which is at least 60, so the button hides, end clamps to 0, and indexes
					// 9 to 0 load.
					int ifrom = allMessages.size() - ito - 1;
					ito = ito + 25;
					boolean loadedAll = false;
					if (allMessages.size() <= ito) {
						loadedAll = true;
						bt_load_more.setVisibility(View.GONE);
					}
					int end = allMessages.size() - ito;
					if (end < 0) {
						end = 0;
					}
					for (int i = ifrom; i >= end; i--) {
						listSingle.add(0, allMessages.get(i));
					}
					adapter.notifyDataSetInvalidated();
					// Position 25 is the last of the 25 newly prepended rows, counting the header
					// at 0, so the view stays near where the reader was. After the final page it
					// goes to the top.
					lv_chat.setSelectionFromTop(loadedAll ? 0 : 25, 0);
				}
			});
		}
		lv_chat.setAdapter(adapter);
	}

	/**
	 * Toggles between the soft keyboard and the emoji panel, whose visibility is tracked by
	 * testli's first child.
	 */
	@OnClick(R.id.im_emoji)
	void emoji(View view) {
		imogiclick = true;
		if (testli.getChildAt(0).getVisibility() == View.VISIBLE) {
			im_emoji.setImageResource(R.drawable.ic_emoji_dark);
			openkey();
			emojicons.setVisibility(View.GONE);
			testli.getChildAt(0).setVisibility(View.GONE);
		} else {
			im_emoji.setImageResource(R.drawable.ic_key);
			hidekey();
			// The 200 ms delay gives the keyboard time to close before the panel is shown.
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
		startActivity(new Intent(this, CalCulator.class));
	}
	
	/**
	 * Empty input sends nothing; text of only spaces is still sent.
	 */
	private void sendMessage() {
		String text = inputText.getText().toString();
		if (!text.equals("")) {
			sendmsg(text, "text");
		}
	}

	/**
	 * The send time goes into the subject and the thread marks the packet as text. savedb shows,
	 * stores and posts the row to Firebase, sendpush then notifies the partner, and the input is
	 * cleared last.
	 */
	private void sendmsg(String text, String type) {
		Message msg = new Message(to, Message.Type.chat); // to (required) is
															// the name of the
															// recipient ("buddy@yourServer/resource" or "buddy@yourserver")
		long ctime = System.currentTimeMillis();
		msg.setBody(text);
		msg.setSubject("" + ctime);
		msg.setThread("text");
		Log.i("XMPPClient", "Sending text [" + text + "] to [" + to + " ] pack  "
				+ msg.getPacketID());
		savedb(msg, "from", type, null, 0);
		sendpush(msg, "from", type, "" + ctime);
		inputText.setText("");
	}

	/**
	 * Reads the partner from a "bundle" extra when a message is being forwarded, and otherwise
	 * from plain extras. In the second case the forward fields stay null, so checkFromForward does
	 * nothing.
	 */
	private void setfirst() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		if (bundle != null) {
			username = bundle.getString("username");
			userid = bundle.getString("userid");
			userimage = bundle.getString("userimage");
			forward_message = bundle.getString("message");
			forward_type = bundle.getString("type");
			backmsg = bundle.getString("backmsg");
		} else {
			username = getIntent().getExtras().getString("username");
			userid = getIntent().getExtras().getString("userid");
			userimage = getIntent().getExtras().getString("userimage");
		}
		appPrefes.SaveData("userimageotheruser", username + ".jpg");
		setimageres(im_photo, username + ".jpg");
		tv_groupname.setText(username);
	}

	/**
	 * Loads the profile picture from the server with spaces encoded as %20, using memory and file
	 * caching. A 404 status falls back to a placeholder contact image.
	 */
	private void setimageres(ImageView imageView, String imagename) {
		AQuery aq = new AQuery(this);
		aq.id(imageView).progress(R.id.progress)
				.image(
						GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"
								+ imagename.replace(" ", "%20"), true, true,
						100, 100, new BitmapAjaxCallback() {
							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								if (status.getCode() != 404)
									iv.setImageBitmap(bm);
								else
									iv
											.setImageResource(R.drawable.ic_contact_picture_holo_light);
							}
						});
	}

	/**
	 * Announces a media row that is already stored. The packet takes the row's id, so the Firebase
	 * entry and the push carry the same _id as the local row, and the thread carries the media
	 * type.
	 */
	private void sendimage(String text, String type, SignleChatTable chatTable) {
		Message msg = new Message(to, Message.Type.chat); // to (required) is
															// the name of the
															// recipient ("buddy@yourServer/resource" or "buddy@yourserver")
		msg.setBody(text);
		msg.setSubject("" + System.currentTimeMillis());
		msg.setThread(type);
		msg.setPacketID(chatTable._id);
		chatTable._id = msg.getPacketID();
		if (ref != null)
			ref.push().setValue(chatTable);
		sendpush(msg, "from", type, "" + System.currentTimeMillis());
	}

	/**
	 * Stores a media row with retry 1, which uploadReceiver later sets to 0 on success or to 2 on
	 * error; returns the local row id.
	 */
	private Long saveimage(String text, String type) {
		Message msg = new Message(to, Message.Type.chat);
		msg.setBody(text);
		msg.setSubject("" + System.currentTimeMillis());
		return savedb(msg, "from", type, null, 1);
	}

	public void setConnection(XMPPConnection connection) {
		if (connection != null) {
			// Add a packet listener to get messages sent to us
			PacketFilter filter = new MessageTypeFilter(Message.Type.chat);
			connection.addPacketListener(new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Message message = (Message) packet;
					if (message.getBody() != null) {
						mHandler.post(new Runnable() {

							@Override
							public void run() {
							}
						});
					}
				}
			}, filter);
		}
	}

	/**
	 * Builds a row from the packet, appends it to the adapter's list and returns the id given by
	 * save.
	 */
	private Long savedb(Message message, String fromto, String type,
			String stime, int retry) {
		SignleChatTable signleChatTable = new SignleChatTable();
		signleChatTable._id = message.getPacketID();
		signleChatTable.chatername = username.trim();
		signleChatTable.fromto = fromto;
		signleChatTable.appuser = appPrefes.getData("username");
		signleChatTable.message = message.getBody();
		// A null stime means now; any other value is parsed as epoch milliseconds.
		if (stime == null)
			signleChatTable.stime = System.currentTimeMillis();
		else
			signleChatTable.stime = Long.parseLong(stime);
		signleChatTable.type = type;
		signleChatTable.retry = retry;
		signleChatTable.seenfrom = true;
		signleChatTable.seento = true;
		signleChatTable.useriamge = userimage;
		signleChatTable.userid = userid;
		signleChatTable.chatfrom = "single";
		// Only text rows go to Firebase here; media rows wait for sendimage after their upload
		// completes.
		if (ref != null && type.equals("text"))
			ref.push().setValue(signleChatTable);
		listSingle.add(signleChatTable);

		adapter.notifyDataSetChanged();
		return signleChatTable.save();
	}

	/**
	 * Shows a received row and marks its stored copy, reloaded by idU, as seen.
	 */
	public void refreshfromparse(SignleChatTable signleChatTable, Long idU) {
		listSingle.add(signleChatTable);
		adapter.notifyDataSetChanged();
		SignleChatTable chatTable = SignleChatTable.load(SignleChatTable.class,
				idU);
		chatTable.seenfrom = true;
		chatTable.save();
	}

	/**
	 * Runs when the partner's seen signal arrives; invalidating the adapter makes every row
	 * redraw.
	 */
	public void refreshfromread() {
		adapter.notif();
		adapter.notifyDataSetInvalidated();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open emoji panel; only a second press leaves the screen.
		if (testli.getChildAt(0).getVisibility() == View.VISIBLE) {
			im_emoji.setImageResource(R.drawable.ic_emoji_dark);
			emojicons.setVisibility(View.GONE);
			testli.getChildAt(0).setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Notifies the partner over Parse on a channel named after them. The payload names the app
	 * user as chatername with fromto "to", so it describes the message from the receiver's side.
	 */
	private void sendpush(Message message, String fromto, String type,
			String stime) {
		ParsePush parsePush = new ParsePush();
		String uname = username.trim();
		// Strips the listed symbols and then the spaces, so "red fox" becomes the channel
		// "redfox".
		uname = uname.replaceAll("[|?*<\":>+\\[\\]/']", "");
		uname = uname.replaceAll(" ", "");
		parsePush.setChannel(uname);
		JSONObject data = new JSONObject();
		// A JSONException is only printed, and the push still goes out with the fields set so far.
		try {
			data.put("action", "superAction");
			data.put("chatfrom", "nothing");
			data.put("_id", message.getPacketID());
			data.put("chatername", appPrefes.getData("username").trim());
			data.put("userimage", appPrefes.getData("userimage").trim());
			data.put("userid", appPrefes.getData("Id"));
			data.put("fromto", "to");
			data.put("type", type);
			data.put("message", message.getBody());
			data.put("stime", "" + System.currentTimeMillis());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parsePush.setData(data);
		parsePush.sendInBackground();
	}

	/**
	 * Tells the partner its messages were read in two ways: a seen signal on typeref and a push
	 * with chatfrom "read".
	 */
	public void sendpushread() {
		sendseen();
		ParsePush parsePush = new ParsePush();
		String uname = username.trim();
		uname = uname.replaceAll("[|?*<\":>+\\[\\]/']", "");
		uname = uname.replaceAll(" ", "");
		parsePush.setChannel(uname);
		JSONObject data = new JSONObject();
		try {
			data.put("action", "superAction");
			data.put("chatfrom", "read");
			data.put("chatername", appPrefes.getData("username").trim());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		parsePush.setData(data);
		parsePush.sendInBackground();
	}

	/**
	 * Handles media picked or captured in the parent screen. The row is stored first, so the
	 * upload can report back to it by id and list index.
	 */
	@Override
	public void imagepic(String picpath, boolean gallery, Bitmap bitmap,
			String type) {
		String name_ = new File(picpath).getName();
		System.out.println("name_   picture path" + name_);
		Long id = saveimage(picpath, type);
		if (type.equals("video"))
			savesdcard(picpath, name_, type, false, id, listSingle.size() - 1);
		else
			onUploadButtonClick(picpath, name_, type, false, id, listSingle
					.size() - 1);
	}

	/**
	 * Writes a mini thumbnail of the video, PNG data under a .jpg name, into the app folder on
	 * external storage, then uploads the video and the thumbnail together. A file named clip.mp4
	 * gets the thumbnail name prefix plus "clip.jpg", the same name onUploadButtonClick rebuilds.
	 */
	public void savesdcard(String picpath, String name_, String type,
			boolean c, Long id, int index) {
		Bitmap bmp = ThumbnailUtils.createVideoThumbnail(picpath,
				MediaStore.Images.Thumbnails.MINI_KIND);
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/");
		String name = new File(picpath).getName();
		int pos = name.lastIndexOf(".");
		// pos > 0 keeps a name like ".hidden" whole instead of emptying it.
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
		// A failed write, including a null thumbnail for an unreadable video, is ignored and the
		// upload still starts.
		try (FileOutputStream fOut = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
			fOut.flush();
			bmp.recycle();
		} catch (Exception e) {

		}
		onUploadButtonClick(picpath, name_, type, true, id, index);
	}

	/**
	 * Queues a multipart upload to the server script under a random upload id. id and pos go with
	 * it, so uploadReceiver can update the stored row and its list entry.
	 */
	public void onUploadButtonClick(String file, String name,
			String paramNameString, boolean isVideo, Long id, int pos) {
		String serverUrlString = GlobalFunctions.SERVER_URL + "MyPrice/json/video_upload.php?";
		String fileToUploadPath = file;
		final UploadRequest request = new UploadRequest(this, UUID
				.randomUUID().toString(), serverUrlString);
		// A video goes under its type as the field name, with the thumbnail from savesdcard under
		// "image"; other media go only under "image".
		if (isVideo) {
			int npos = name.lastIndexOf(".");
			String name1 = name;
			if (npos > 0) {
				name1 = name.substring(0, npos);
			}
			String Unedited_Img_Name = "pellario" + name1 + ".jpg";
			String filename = Environment.getExternalStorageDirectory()
					.getPath() + "/PellaRio/";
			File newfile = new File(filename);
			File filenew = new File(newfile, Unedited_Img_Name);
			request.addFileToUpload(fileToUploadPath, paramNameString, name,
					"application/octet-stream");
			request.addFileToUpload(filenew.getAbsolutePath(), "image",
					Unedited_Img_Name, "application/octet-stream");
		} else {
			request.addFileToUpload(fileToUploadPath, "image", name,
					"application/octet-stream");
		}

		// A rejected request only shows a toast, and the row keeps retry 1.
		try {
			UploadService.startUpload(request, id, pos);

		} catch (Exception exc) {
			Toast.makeText(this,
					"Malformed upload request. " + exc.getLocalizedMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Opening the chat cancels every notification posted through the push receiver's manager.
		if (OpenFirePushReceiver.mNotificationManager != null)
			OpenFirePushReceiver.mNotificationManager.cancelAll();
		// A result stored under "setresult" is sent once as text, then cleared so it is not sent
		// again on the next resume.
		if (!appPrefes.getData("setresult").equals("")) {
			String input = appPrefes.getData("setresult");
			sendmsg(input, "text");
			appPrefes.SaveData("setresult", "");
		}
		detailChat = this;
		// Registered here but unregistered only in onDestroy, so upload results still reach the
		// rows while the screen is paused.
		uploadReceiver.register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		detailChat = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		detailChat = null;
		createdChat = null;
		uploadReceiver.unregister(this);
		// Detaches both Firebase listeners so they stop touching this finished activity, then
		// removes and cancels the tracked downloads.
		if (ref != null && listener != null)
			ref.removeEventListener(listener);
		if (typeref != null && typereflistener != null)
			typeref.removeEventListener(typereflistener);
		for (int i = 0; i < alDownloadFiles.size(); i++) {
			DownloadFile ditem = alDownloadFiles.get(i);
			ditem.removefile();
			ditem.cancel(true);
		}
	}

	/**
	 * Puts the emoji picker in the emojicons container; false selects the library's own emoji
	 * images instead of the system's.
	 */
	private void setEmojiconFragment(boolean useSystemDefault) {
		getSupportFragmentManager().beginTransaction().replace(
				R.id.emojicons,
				EmojiconsFragment.newInstance(useSystemDefault))
				.commit();
	}

	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(inputText, emojicon);
	}

	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(inputText);
	}

	/**
	 * Enables multi-select with a contextual action bar. Its title counts the checked rows, and
	 * its delete item prints the checked ids and closes the mode.
	 */
	private void setlist() {
		lv_chat.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
		lv_chat
				.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
					@Override
					public void onItemCheckedStateChanged(ActionMode mode,
							int position, long id, boolean checked) {
						// Update the title in the CAB with the selection count
						final int checkedCount = lv_chat.getCheckedItemCount();
						mode
								.setTitle(checkedCount + " Selected");
						adapter.toggleSelection(position);
					}

					@Override
					public boolean onActionItemClicked(ActionMode mode,
							MenuItem item) {
						// Respond to clicks on the actions in the CAB
						switch (item.getItemId()) {
						case R.id.delete:
							for (int i = 0; i < lv_chat
									.getCheckItemIds().length; i++) {
								System.out.println("  keyyy "
										+ lv_chat
												.getCheckItemIds()[i]);
							}
							mode.finish();
							return true;
						default:
							return false;
						}
					}

					@Override
					public boolean onCreateActionMode(ActionMode mode,
							Menu menu) {
						// Inflate the menu for the CAB
						MenuInflater inflater = mode.getMenuInflater();
						inflater.inflate(R.menu.activity_main, menu);
						return true;
					}

					@Override
					public void onDestroyActionMode(ActionMode mode) {
					}

					@Override
					public boolean onPrepareActionMode(ActionMode mode,
							Menu menu) {
						// Returning false tells the framework the menu did not change.
						return false;
					}
				});

	}

	/**
	 * Listens on the shared signal node. Entries whose author is the partner drive the typing
	 * animation and seen updates, and each one is deleted after handling so it acts only once;
	 * entries by other authors stay untouched.
	 */
	private void chattyping() {
		typeref = new Firebase(FIREBASE_URL).child("singlechattype");
		typereflistener = typeref.addChildEventListener(new ChildEventListener() {
			@Override
			public void onChildAdded(DataSnapshot snapshot, String s) {
				HashMap<String, String> hashpost = (HashMap<String, String>) snapshot
						.getValue();
				String author = hashpost.get("author");
				String message = hashpost.get("message");
				if (author.equals(username)) {
					// "typing" plus the partner's name restarts the animation. Any other partner
					// message stops it, including "nottyping" and seen signals.
					if (message.equals("typing" + username)) {
						im_typing.setBackgroundResource(R.drawable.typeanimation);
						typeanimation(false);
					} else {
						typeanimation(true);
					}
					// A seen signal marks the stored messages as read and redraws the list.
					if (message.equals("seeen" + username)){
						SignleChatTable.setUpdateRead(username.trim(), appPrefes.getData("username"));
						refreshfromread();
					}
					snapshot.getRef().removeValue();
				}
			}

			@Override
			public void onChildChanged(DataSnapshot snapshot, String s) {
			}

			@Override
			public void onChildRemoved(DataSnapshot snapshot) {
			}

			@Override
			public void onChildMoved(DataSnapshot snapshot, String s) {
			}

			@Override
			public void onCancelled(FirebaseError firebaseError) {
			}
		});
	}

	/**
	 * true stops the frame animation; false stops and restarts it so it plays from the beginning.
	 * A null background does nothing.
	 */
	private void typeanimation(boolean b) {
		AnimationDrawable frameAnimation = (AnimationDrawable) im_typing
				.getBackground();
		if (frameAnimation != null) {
			if (b)
				frameAnimation.stop();
			else {
				frameAnimation.stop();
				frameAnimation.start();
			}
		}
	}

	/**
	 * Infers the soft keyboard from layout heights and posts typing signals. isOpened makes the
	 * close signal go out once, on the first layout after the keyboard hides, not on every layout
	 * pass.
	 */
	private void keyboard() {
		final View view = getWindow().getDecorView().findViewById(
				android.R.id.content);
		view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					private boolean isOpened = false;

					@Override
					public void onGlobalLayout() {
						// Each layout pass starts a one-second countdown that clears imogiclick,
						// so an emoji toggle suppresses signals only briefly.
						timer();
						if (!imogiclick) {
							// A root view 1920 px tall over a 1200 px content view gives 720,
							// above 100, so the keyboard counts as open. A typing signal is posted
							// only if the input has focus.
							int heightDiff = view.getRootView().getHeight()
									- view.getHeight();
							boolean isshowkey = heightDiff > 100; // the soft
																	// keyboard
																	// is
																	// shown
							if (isshowkey) {
								Chat chat = new Chat("typing"
										+ appPrefes.getData("username"),
										appPrefes.getData("username"), System
												.currentTimeMillis(),
										"not seen", ServerValue.TIMESTAMP);
								if (typeref != null && inputText != null
										&& inputText.hasFocus())
									typeref.push().setValue(chat);
								isOpened = true;
							} else if (isOpened) {
								Chat chat = new Chat("nottyping", appPrefes
										.getData("username"), System
										.currentTimeMillis(), "not seen",
										ServerValue.TIMESTAMP);
								if (typeref != null && inputText != null)
									typeref.push().setValue(chat);
								isOpened = false;
							}
						}
					}
				});
	}

	/**
	 * Posts a seen signal authored by the app user. The partner's chattyping matches it as "seeen"
	 * plus this user's name.
	 */
	private void sendseen() {
		Chat chat = new Chat("seeen" + appPrefes.getData("username"),
				appPrefes.getData("username"), System.currentTimeMillis(),
				"not seen", ServerValue.TIMESTAMP);
		typeref.push().setValue(chat);
	}

	/**
	 * One-shot one-second countdown; only onFinish does anything.
	 */
	private void timer() {
		CountDownTimer timer = new CountDownTimer(1000, 1000) {
			@Override
			public void onTick(long millisecond) {
			}

			@Override
			public void onFinish() {
				imogiclick = false;
			}
		};
		timer.start();
	}

	/**
	 * Multiplies by 1 and rounds up, so dp(80) is 80 and dp(2.5f) is 3, in raw pixels.
	 */
	public static int dp(float value) {
		return (int) Math.ceil(1 * value);
	}

	/**
	 * Turns the send button into a hold-to-record mic while the input is empty. The button's tag
	 * is the switch: null means voice mode, and "" means text mode.
	 */
	private void record() {
		sendButton.setImageResource(R.drawable.mic_button_states);
		inputText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (inputText.getText().toString().equals("")) {
					sendButton.setTag(null);
					sendButton
							.setImageResource(R.drawable.mic_button_states);
				} else {
					sendButton
							.setImageResource(R.drawable.ic_menu_send);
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
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// With text in the input, returning false passes the touch to the normal click
				// path and sendMessage.
				if (sendButton.getTag() != null) {
					return false;
				}
				// Pressing resets the slide hint, starts recording, and stops the parent from
				// intercepting the drag.
				if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText
							.getLayoutParams();
					params.leftMargin = dp(30);
					slideText.setLayoutParams(params);
					ViewProxy.setAlpha(slideText, 1);
					startedDraggingX = -1;
					startrecord();
					sendButton.getParent().requestDisallowInterceptTouchEvent(
							true);
					recordPanel.setVisibility(View.VISIBLE);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_UP
						|| motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
					// Release or a cancelled gesture stops recording and uploads it.
					startedDraggingX = -1;
					stoprecord(true);
				} else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
					// A drag left past distCanMove plus 30 px from the button's left edge cancels
					// without upload; with distCanMove 80, that is x below -110.
					float x = motionEvent.getX();
					if (x < -  (distCanMove + 30 )) {
						stoprecord(false);
					}
					// Turns x from button-relative into parent coordinates, so it can be compared
					// with slideText's position.
					x = x + ViewProxy.getX(sendButton);
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideText
							.getLayoutParams();
					if (startedDraggingX != -1) {
						float dist = (x - startedDraggingX);
						params.leftMargin = dp(30 ) + (int) dist;
						slideText.setLayoutParams(params);
						// The hint fades with the drag: with distCanMove 80, a 40 px drag left
						// gives dist -40 and alpha 0.5. A drag right of the start is clamped to 1.
						float alpha = 1.0f + dist / distCanMove;
						if (alpha > 1) {
							alpha = 1;
						} else if (alpha < 0) {
							alpha = 0;
						}
						ViewProxy.setAlpha(slideText, alpha);
					}
					// Tracking starts only once the finger reaches the hint's right edge plus 30
					// px. distCanMove then becomes half the free width of the panel, and 80 when
					// that is not positive or exceeds 80.
					if (x <= ViewProxy.getX(slideText) + slideText.getWidth()
							+ dp(30 )) {
						if (startedDraggingX == -1) {
							startedDraggingX = x;
							distCanMove = (recordPanel.getMeasuredWidth()
									- slideText.getMeasuredWidth() - dp(48)) / 2.0f;
							if (distCanMove <= 0) {
								distCanMove = dp(80);
							} else if (distCanMove > dp(80)) {
								distCanMove = dp(80);
							}
						}
					}
					// Moving right of the hint's resting margin snaps it back and resets tracking,
					// so the drag starts over from there.
					if (params.leftMargin > dp(30 )) {
						params.leftMargin = dp(30);
						slideText.setLayoutParams(params);
						ViewProxy.setAlpha(slideText, 1);
						startedDraggingX = -1;
					}
				}
				// Forwards the event so the button keeps its pressed states. Any click this
				// triggers finds the input empty, so sendMessage sends nothing.
				view.onTouchEvent(motionEvent);
				return true;
			}
		});
	}

	/**
	 * Records from the mic into a new timestamped file in the app folder, keeping its path in
	 * micropicpath for uploadrecord. The start time is taken first, so the first tick, one second
	 * later, measures from the press.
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
			// Scheduled only if prepare and start succeed. Otherwise the time text stays "00:00",
			// and stoprecord skips the upload.
			MyTimerTask myTimerTask = new MyTimerTask();
			timer.schedule(myTimerTask, 1000, 1000);
			vibrate();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * true uploads the recording and false discards it.
	 */
	private void stoprecord(boolean stop) {
		if (timer != null)
			timer.cancel();
		try {
			if (mRecorder != null) {
				mRecorder.stop();
				mRecorder.release();
				mRecorder = null;
			}
		} catch (Exception e) {
			// stop() throws after a very short recording; the recorder is let go all the same
			mRecorder.release();
			mRecorder = null;
		}
		recordPanel.setVisibility(View.GONE);
		// The shown time acts as a length check: release before the first tick leaves "00:00", so
		// nothing is uploaded. After a slide cancel resets the text, the later release also finds
		// "00:00" and uploads nothing.
		if (!recordTimeText.getText().toString().equals("00:00")) {
			if (stop)
				uploadrecord();
			recordTimeText.setText("00:00");
			vibrate();
		}
	}

	/**
	 * Sends the finished recording like picked media: it is stored as an audio row, then uploaded
	 * with its list index.
	 */
	private void uploadrecord() {
		String name_ = new File(micropicpath).getName();
		System.out.println("name_   picture path" + name_);
		Long id = saveimage(micropicpath, "audio");
		onUploadButtonClick(micropicpath, name_, "audio", false, id, listSingle
				.size() - 1);
	}

	private void vibrate() {
		try {
			Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrate for 100 milliseconds
			v.vibrate(100);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opens the conversation node once and imports each entry written by the partner. An entry is
	 * copied into a local row marked "to", saved, shown and acknowledged with a read push; entries
	 * whose appuser is the app user are skipped.
	 */
	private void getChat() {
		if (ref == null) {
			System.out.println("username " + username);
			System.out.println("uname " + appPrefes.getData("username"));
			// Both ids must parse as integers, or NumberFormatException ends onCreate.
			int appuserid = Integer.parseInt(appPrefes.getData("Id"));
			int apuserid = Integer.parseInt(userid);
			// both sides build the same child name, ordered by user id
			String chatchild = username + appPrefes.getData("username");
			// With app user B, id 7, and partner A, id 3, B builds "BA". A sees 3 < 7 and builds
			// its partner's name plus its own, which is also "BA".
			if (appuserid > apuserid)
				chatchild = appPrefes.getData("username") + username;
			ref = new Firebase(FIREBASE_URL).child("singlechatnew").child(
					chatchild);
			listener = ref.addChildEventListener(new ChildEventListener() {
				@Override
				public void onChildRemoved(DataSnapshot snapshot) {
				}

				@Override
				public void onChildMoved(DataSnapshot snapshot, String s) {
				}

				@Override
				public void onChildChanged(DataSnapshot snapshot, String s) {
				}

				@Override
				public void onChildAdded(DataSnapshot snapshot, String s) {
					System.out.println("value                    "
							+ snapshot.getValue());
					HashMap<String, Object> hashpost = (HashMap<String, Object>) snapshot
							.getValue();
					if (!appPrefes.getData("username").equals(
							hashpost.get("appuser").toString())) {
						SignleChatTable chatTable = new SignleChatTable();
						chatTable._id = hashpost.get("_id").toString();
						chatTable.appuser = appPrefes.getData("username");
						chatTable.chatername = username.trim();
						chatTable.chatfrom = hashpost.get("chatfrom").toString();
						chatTable.fromto = hashpost.get("fromto").toString();
						chatTable.fromto = "to";
						if (hashpost.get("groupusername") != null)
							chatTable.groupusername = hashpost.get(
									"groupusername").toString();
						chatTable.message = hashpost.get("message").toString();
						chatTable.removerecent = Boolean.parseBoolean(hashpost
								.get("removerecent").toString());
						chatTable.retry = Integer.parseInt(hashpost.get("retry")
								.toString());
						chatTable.seenfrom = Boolean.parseBoolean(hashpost.get(
								"seenfrom").toString());
						chatTable.seento = Boolean.parseBoolean(hashpost.get(
								"seento").toString());
						chatTable.stime = Long.parseLong(hashpost.get("stime")
								.toString());
						// The image name is derived from the partner id, not copied from the
						// entry.
						chatTable.useriamge = userid + ".jpg";
						chatTable.userid = userid;
						chatTable.type = hashpost.get("type").toString();
						// Media entries hold the sender's local path, so only the file name is
						// kept.
						if (!hashpost.get("type").toString().equals("text"))
							chatTable.message = new File(chatTable.message)
									.getName();
						Long id = chatTable.save();
						// -1 from save counts as failure, so the row is neither shown nor
						// acknowledged.
						if (id != -1) {
							refreshfromparse(chatTable, id);
							sendpushread();
						}
						// Once a partner message is imported, this deletes the whole conversation
						// node, not only this entry.
						ref.removeValue();
					}
				}

				@Override
				public void onCancelled(FirebaseError firebaseError) {
				}
			});
		}
	}

	/**
	 * Path of the latest recording, set by startrecord.
	 */
	String micropicpath;

	/**
	 * Runs on the Timer's thread every second and formats the elapsed time as mm:ss. For example,
	 * 75,000 ms gives 1 minute and 75 - 60 = 15 seconds, so "01:15". Minutes wrap at 60 because
	 * whole hours are subtracted.
	 */
	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
			updatedTime = timeSwapBuff + timeInMilliseconds;
			final String hms = String.format(
					"%02d:%02d",
					TimeUnit.MILLISECONDS.toMinutes(updatedTime)
							- TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS
									.toHours(updatedTime)),
					TimeUnit.MILLISECONDS.toSeconds(updatedTime)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(updatedTime)));
			long lastsec = TimeUnit.MILLISECONDS.toSeconds(updatedTime)
					- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
							.toMinutes(updatedTime));
			System.out.println(lastsec + " hms " + hms);
			try {
				// Views may only be changed on the main thread, so the text update is posted
				// there.
				runOnUiThread(new Runnable() {
					public void run() {
						try {
							if (recordTimeText != null)
								recordTimeText.setText(hms);
						} catch (Exception e) {
						}

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Receives UploadService results for uploads started here, keyed by the row id and the list
	 * index passed to startUpload.
	 */
	private final AbstractUploadServiceReceiver uploadReceiver = new AbstractUploadServiceReceiver() {

		@Override
		public void onProgress(String uploadId, int progress, Long idU) {
			Log.i("i", "The progress of the upload with ID " + uploadId
					+ " is: " + progress);
		}

		@Override
		public void onError(String uploadId, Exception exception, Long idU,
				int pos) {
			// Sets retry to 2 and swaps the reloaded row into its list slot. A pos outside the
			// list skips the redraw but still saves.
			SignleChatTable chatTable = SignleChatTable.load(
					SignleChatTable.class, idU);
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
			SignleChatTable chatTable = SignleChatTable.load(
					SignleChatTable.class, idU);
			// Sets retry to 0 and swaps the row in, and only then announces the media through
			// sendimage with the bare file name. The partner therefore hears of the file only
			// after the server has it.
			chatTable.retry = 0;
			chatTable.save();
			if (pos < listSingle.size()) {
				listSingle.remove(pos);
				listSingle.add(pos, chatTable);
				adapter.notifyDataSetInvalidated();
			}
			System.out.println("serverResponseMessage"
					+ serverResponseMessage);
			String name = new File(chatTable.message).getName();
			sendimage(name, chatTable.type, chatTable);
		}
	};

}

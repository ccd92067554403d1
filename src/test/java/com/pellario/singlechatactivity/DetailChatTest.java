/*
 * Robolectric tests that drive the one-to-one chat screen end to end. A fresh user and a partner
 * are created. The partner's messages reach the user by Parse push on the user's channel, or are
 * written to the conversation's Firebase node. The chat is opened from the Recent list. The checks
 * read the list adapter, the laid-out rows, the local chat table, the Firebase nodes and the files
 * on the server. The helpers share the fields me, myId, partner and main, so start(), directly or
 * through open(), must run before push, node, write, stored or chat. Pushes, listeners and uploads
 * finish later, so most checks poll with waitFor.
 */
package com.pellario.singlechatactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ServerValue;
import com.firebase.client.ValueEventListener;
import com.pellario.AppTest;
import com.pellario.R;
import com.pellario.calculator.CalCulatorTest;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.singlechat.Chat;
import com.parse.ParsePush;
import com.parse.PushService;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.rockerhieu.emojicon.emoji.Emojicon;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/** J18-J24: the one-to-one chat, opened from Recent after the partner's first messages. */
public class DetailChatTest extends AppTest {

	/**
	 * Static, so it keeps counting across every test run in the same JVM and makes each unique()
	 * name differ even when nanoTime repeats.
	 */
	static int count;

	/**
	 * Set by start(). me is the user's display name, used both as the push channel (spaces
	 * removed) and as half of the conversation's Firebase key.
	 */
	String me, myId;
	/**
	 * Set by start(), but a test may point it at another signed-up user before opening the chat.
	 */
	JSONObject partner;
	/**
	 * The activity from launch(). The Recent list is read from it, and activities it starts are
	 * taken with next(main).
	 */
	Activity main;

	/**
	 * ++count comes first, so the first call gets 'b'. For example, count 0 and nanoTime ending in
	 * 12345 give "Reader b12345", because the char and the long are appended as text with no space
	 * between them.
	 */
	static String unique(String name) {
		return name + " " + (char) ('a' + ++count) + System.nanoTime() % 100000;
	}

	/**
	 * optString gives an empty string rather than throwing when the key is missing.
	 */
	static String name(JSONObject user) {
		return user.optString("Name");
	}

	/** A bare file name is media of the type its extension tells; anything else is text. */
	static String type(String message) {
		// ".png" is tested first. "clip7.mp4" becomes "video", while "note.mp3" or "hello" become
		// "text".
		return message.endsWith(".png") ? "image" : message.endsWith(".mp4") ? "video" : "text";
	}

	/** The partner sends a message by push to this user's channel, as their DetailChat does. */
	void push(JSONObject from, String chatfrom, String message, String id) throws Exception {
		// Every value is sent as text. type comes from type(String), and stime is the current
		// epoch milliseconds turned into a string. fromto is "to", marking the row as received by
		// this user.
		JSONObject data = new JSONObject().put("action", "superAction").put("chatfrom", chatfrom).put("_id", id)
				.put("chatername", name(from)).put("userimage", from.getString("Profile_pic")).put("userid", from.getString("Id"))
				.put("fromto", "to").put("type", type(message)).put("message", message).put("stime", "" + System.currentTimeMillis());
		ParsePush push = new ParsePush();
		// The channel is the name without spaces. For example, "Reader b12345" becomes
		// "Readerb12345", and the partner's channel in j19 is built the same way.
		push.setChannel(me.replaceAll(" ", ""));
		push.setData(data);
		// This returns before delivery, so callers poll the local table or the list instead of
		// reading them at once.
		push.sendInBackground();
	}

	/** The conversation's Firebase node: the higher id's name, then the lower id's. */
	Firebase node(JSONObject with) {
		// The ids are compared as numbers. For example, myId 42 against 17 gives me + partner
		// name, and against 50 gives partner name + me. A missing partner Id reads as 0, and equal
		// ids take the second branch.
		boolean mine = Integer.parseInt(myId) > with.optInt("Id");
		// The two names are joined with no separator, and the key sits under the "singlechatnew"
		// child.
		return new Firebase(GlobalFunctions.FIREBASE_URL).child("singlechatnew").child(mine ? me + name(with) : name(with) + me);
	}

	/** The partner's DetailChat writes its new row to the conversation's node. */
	void write(String message, String id) throws Exception {
		// The row is built from the partner's side: appuser is the partner, chatername and userid
		// are this user's, and fromto is "from".
		SignleChatTable row = new SignleChatTable();
		row._id = id;
		row.appuser = name(partner);
		row.chatername = me;
		row.chatfrom = "single";
		row.fromto = "from";
		row.type = "text";
		row.message = message;
		row.stime = System.currentTimeMillis();
		row.userid = myId;
		// push() creates a new child key for each write, so repeated writes add separate entries
		// that read() returns as separate maps.
		node(partner).push().setValue(row);
	}

	/** The partner's DetailChat writes its typing state or read receipt. */
	void typing(String message) {
		// Signals go to the shared "singlechattype" node, not the conversation node. The message
		// is a prefix plus the partner's name, such as "typing" or "seeen" followed by it.
		// ServerValue.TIMESTAMP is filled in by the Firebase server.
		new Firebase(GlobalFunctions.FIREBASE_URL).child("singlechattype").push()
				.setValue(new Chat(message, name(partner), 1, "not seen", ServerValue.TIMESTAMP));
	}

	/** The messages a Firebase node holds now. */
	static List<Map<?, ?>> read(Firebase ref) {
		// The snapshot value is wrapped in a one-element array. A non-null wrapper then means the
		// callback ran, even when the node itself is empty and its value is null.
		AtomicReference<Object[]> value = new AtomicReference<>();
		// A single-value listener fires once with the node's current contents and is then dropped.
		ref.addListenerForSingleValueEvent(new ValueEventListener() {
			public void onDataChange(DataSnapshot snapshot) {
				value.set(new Object[] { snapshot.getValue() });
			}

			public void onCancelled(FirebaseError error) {
			}
		});
		waitFor("Firebase", () -> value.get() != null);
		// An empty or missing node has a null value, which becomes an empty list.
		if (value.get()[0] == null)
			return new ArrayList<>();
		// The node's value maps push keys to message maps, and only the inner maps are kept. Their
		// order is whatever the map yields, so get(0) is meaningful only when the node holds one
		// entry.
		return ((Map<?, ?>) value.get()[0]).values().stream().map(m -> (Map<?, ?>) m).collect(Collectors.toList());
	}

	/** The partner's phone uploads a file as the chat does (multipart, part "image"). */
	static void upload(String endpoint, String filename, byte[] data, String... fields) throws Exception {
		MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
		// fields are read as name/value pairs. For example, "id", "42" adds one form part, and an
		// odd count would index past the end.
		for (int i = 0; i < fields.length; i += 2)
			body.addFormDataPart(fields[i], fields[i + 1]);
		// The file always goes in the part named "image" as octet-stream, whatever its real type.
		body.addFormDataPart("image", filename, RequestBody.create(MediaType.parse("application/octet-stream"), data));
		// The call runs synchronously, and the response body is closed without being read. The URL
		// is SERVER_URL + "MyPrice/json/" + endpoint.
		new OkHttpClient().newCall(new Request.Builder().url(GlobalFunctions.SERVER_URL + "MyPrice/json/" + endpoint)
				.post(body.build()).build()).execute().body().close();
	}

	static boolean onServer(String name) throws Exception {
		// True only for HTTP 200 on the file's path under MyPrice/upload/.
		return ((HttpURLConnection) new URL(GlobalFunctions.SERVER_URL + "MyPrice/upload/" + name).openConnection()).getResponseCode() == 200;
	}

	/**
	 * The width doubles as a marker. j18 waits for a 60-pixel-wide avatar, which is the png(60)
	 * uploaded in start(), while the height is always 30.
	 */
	static byte[] png(int width) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument of 100 has no effect.
		Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	static File file(String folder, String name, byte[] data) throws Exception {
		// The path is relative to the external storage root, for example DCIM/IMG_n.png. Parent
		// folders are created, and an existing file is overwritten.
		File file = new File(Environment.getExternalStorageDirectory(), folder + "/" + name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file;
	}

	/** The phone's media decoder can read this video (320x240, 2 s) and make its thumbnail. */
	static void decodable(File video) {
		// The metadata is keyed by the exact path, so the chat must open this same path for the
		// shadow to answer.
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
		ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// Frame times are in microseconds, so the frame sits at 1 s, halfway through the 2000 ms
		// duration.
		ShadowMediaMetadataRetriever.addFrame(video.getPath(), 1000000, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
	}

	/** A stored user starts the app; the partner (with a profile picture) is signed up. */
	void start() throws Exception {
		// The user is stored before launch() so the app starts signed in. The partner is signed up
		// through the base class and given a 60-pixel profile picture via update_profile.php,
		// keyed by their id.
		me = unique("Reader");
		myId = storeUser(me).getString("Id");
		partner = signup(unique("Writer"), "Java");
		upload("update_profile.php", "me.png", png(60), "id", partner.getString("Id"));
		main = launch();
	}

	/** The conversation with this user, opened from Recent. */
	DetailChat chat(JSONObject with) throws Exception {
		// Advances the main looper's clock by 2 s so posted work, such as refreshing Recent, runs
		// before the list is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView recent = (ListView) main.findViewById(R.id.lv_recent_chat);
		waitFor("the conversation in Recent", () -> at(recent, name(with)) >= 0);
		// The click passes a null view, and its position is found by name through at().
		recent.performItemClick(null, at(recent, name(with)), 0);
		// The cast requires that the click started the chat screen.
		DetailChat chat = (DetailChat) next(main);
		waitFor("the chat", () -> true);
		return chat;
	}

	/**
	 * Linear search by chatername over the adapter's items, which must be SignleChatTable rows.
	 * Returns -1 when there is no adapter yet or no match.
	 */
	public static int at(ListView recent, String name) {
		for (int i = 0; recent.getAdapter() != null && i < recent.getAdapter().getCount(); i++)
			if (((SignleChatTable) recent.getAdapter().getItem(i)).chatername.equals(name))
				return i;
		return -1;
	}

	/** The partner's messages arrive by push and the conversation is opened. */
	DetailChat open(String... messages) throws Exception {
		// Each message goes out with chatfrom "nothing" and a fresh "p" + nanoTime id. The unique
		// names keep the table empty for this pair beforehand, so the count below can match
		// exactly.
		start();
		for (String message : messages)
			push(partner, "nothing", message, "p" + System.nanoTime());
		waitFor("the messages stored", () -> stored().size() == messages.length);
		return chat(partner);
	}

	List<SignleChatTable> stored() {
		// The local rows for this pair, as SignleChatTable's grouped query returns them.
		return SignleChatTable.getAllGroupBy(name(partner), me);
	}

	/** The row shown for this list position, once the user has scrolled to it. */
	static View view(Activity chat, int position) {
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// position counts list items after the headers, so it is shifted by the header count
		// before being compared with visible positions.
		int index = position + list.getHeaderViewsCount();
		// Scrolls only when the row is off screen, then waits until setSelection has brought it
		// into the visible range.
		if (index < list.getFirstVisiblePosition() || index > list.getLastVisiblePosition()) {
			list.setSelection(index);
			waitFor("the row in view", () -> index >= list.getFirstVisiblePosition() && index <= list.getLastVisiblePosition());
		}
		// Children are indexed from the first visible item. For example, index 7 with the first
		// visible at 5 is child 2.
		return list.getChildAt(index - list.getFirstVisiblePosition());
	}

	/** The shown row whose text (received or sent) is this. */
	public static View row(Activity chat, String text) {
		// Searches only the rows currently laid out. Pair it with view() or a wait when the row
		// may be off screen.
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView left = (TextView) row.findViewById(R.id.message), right = (TextView) row.findViewById(R.id.message_right);
			// Rows without a message view are skipped. A match on either side's text, received or
			// sent, returns the row.
			if (left != null && (left.getText().toString().equals(text) || right.getText().toString().equals(text)))
				return row;
		}
		return null;
	}

	static int shown(View view) {
		// Reads the resource id the drawable was inflated from through the Robolectric shadow, so
		// it applies only to drawables loaded from resources.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int visibility(View row, int id) {
		return row.findViewById(id).getVisibility();
	}

	static void type(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.messageInput)).setText(text);
		// The text is set first, so the click sends it.
		chat.findViewById(R.id.sendButton).performClick();
	}

	/** Image, video or audio (0, 1, 2) from the chat's file button, then this file from the picker. */
	static void pick(DetailChat chat, int which, File file) {
		chat.findViewById(R.id.im_add_image).performClick();
		// The file button opens an AlertDialog list whose item index picks the media kind.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(which);
		// Choosing an item must start a picker for result. The file's Uri then comes back as that
		// result with RESULT_OK.
		Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	static File downloaded(String name) {
		// The fixed folder under external storage where the chat is expected to save downloads.
		return new File(Environment.getExternalStorageDirectory(), "PellaRio/" + name);
	}

	@Test
	public void j18OpensWithNameAvatarAndTheLast25Messages() throws Exception {
		String[] messages = new String[30];
		// Messages 1 to 30 are pushed oldest first.
		for (int i = 0; i < 30; i++)
			messages[i] = "message " + (i + 1);
		DetailChat chat = open(messages);
		assertEquals(name(partner), ((TextView) chat.findViewById(R.id.tv_groupname)).getText().toString());
		ImageView avatar = (ImageView) chat.findViewById(R.id.im_photo);
		waitFor("the partner's picture", () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 60);
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// 26 items: one leading item plus the 25 newest, so messages 6 to 30 sit at 1 to 25.
		assertEquals(26, list.getAdapter().getCount());
		assertEquals("message 6", ((SignleChatTable) list.getAdapter().getItem(1)).message);
		assertEquals("message 30", ((SignleChatTable) list.getAdapter().getItem(25)).message);
		chat.findViewById(R.id.bt_load_more).performClick();
		// Load more adds the remaining 5, giving 31 with message 1 at index 1. Nothing older is
		// left, so the button is hidden.
		assertEquals(31, list.getAdapter().getCount());
		assertEquals("message 1", ((SignleChatTable) list.getAdapter().getItem(1)).message);
		assertEquals(View.GONE, chat.findViewById(R.id.bt_load_more).getVisibility());
	}

	@Test
	public void j19SendsTextReceivesLiveTypingAndReadTicks() throws Exception {
		DetailChat chat = open("hello");
		String channel = name(partner).replaceAll(" ", "");
		// Subscribing here makes the push to the partner's channel appear as a local broadcast
		// with the channel and data extras.
		PushService.subscribe(chat, channel, DetailChat.class); // the partner's phone, for this push
		type(chat, "hi there");
		waitFor("the push to the partner", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> channel.equals(i.getStringExtra("com.parse.Channel")) && i.getStringExtra("com.parse.Data").contains("hi there")));
		PushService.unsubscribe(chat, channel);
		// The user's send was, so far, the only entry written to the conversation's node.
		Map<?, ?> sent = read(node(partner)).get(0);
		assertEquals("hi there", sent.get("message"));
		assertEquals(me, sent.get("appuser"));
		// "hello" was stored first, so the sent row is second and is marked "from".
		assertEquals("hi there", stored().get(1).message);
		assertEquals("from", stored().get(1).fromto);
		waitFor("the sent row", () -> row(chat, "hi there") != null);
		// A sent row starts with the blurry tick until a read receipt arrives.
		assertEquals(R.drawable.ic_seen_blurry, shown(row(chat, "hi there").findViewById(R.id.im_seen)));

		write("live from partner", "f" + System.nanoTime());
		waitFor("the partner's live message", () -> row(chat, "live from partner") != null);

		chat.findViewById(R.id.messageInput).requestFocus();
		// Shrinking the content by 200 px and dispatching a global layout makes the chat see the
		// keyboard as opened.
		View content = chat.findViewById(android.R.id.content); // the keyboard opens over its lower part
		content.layout(0, 0, content.getWidth(), content.getHeight() - 200);
		content.getViewTreeObserver().dispatchOnGlobalLayout();
		Firebase signals = new Firebase(GlobalFunctions.FIREBASE_URL).child("singlechattype");
		// The chat then writes its own typing signal, "typing" + the user's name, with the user as
		// author.
		assertTrue(read(signals).stream().anyMatch(m -> m.get("author").equals(me) && m.get("message").equals("typing" + me)));
		// A signal for another chat, used to check that the screen ignores it.
		signals.push().setValue(new Chat("typingSomeone", "Someone " + me, 1, "not seen", ServerValue.TIMESTAMP));
		typing("typing" + name(partner));
		// The partner's typing signal starts the indicator's animation.
		waitFor("the typing indicator running", () -> chat.findViewById(R.id.im_typing).getBackground() instanceof AnimationDrawable
				&& ((AnimationDrawable) chat.findViewById(R.id.im_typing).getBackground()).isRunning());
		// the partner's signal is taken; a signal of another chat stays for its phone
		assertTrue(read(signals).stream().anyMatch(m -> m.get("author").equals("Someone " + me)));

		typing("seeen" + name(partner)); // the partner's chat is open: their read receipt
		waitFor("the read tick", () -> shown(row(chat, "hi there").findViewById(R.id.im_seen)) == R.drawable.ic_seen);
		// The tick changes to ic_seen, but the local row's seento field is expected to stay false.
		assertFalse(stored().get(1).seento);
	}

	@Test
	public void liveMessagesMeetUnderTheSharedKeyAndDuplicatesAreDropped() throws Exception {
		// Signed up before start(), so the partner has the lower id and node() puts the user's
		// name first in the key.
		JSONObject first = signup(unique("Early"), "Java"); // a lower id than the user's
		start();
		partner = first;
		push(partner, "nothing", "hello", "p" + System.nanoTime());
		DetailChat chat = chat(partner);
		type(chat, "to the early one");
		assertEquals("to the early one", read(node(partner)).get(0).get("message"));
		// The same id is used for the push and for the Firebase write, so both copies name one
		// message.
		String id = "twice" + System.nanoTime();
		push(partner, "nothing", "sent twice", id);
		waitFor("the pushed message", () -> row(chat, "sent twice") != null);
		write("sent twice", id);
		// The chat is expected to remove entries it has read from the node, so an empty node means
		// both entries were handled.
		waitFor("the Firebase copy read", () -> read(node(partner)).isEmpty());
		// Three items: "hello", the sent message and one copy of the duplicate.
		assertEquals(3, ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount());
		assertEquals(3, stored().size());
	}

	@Test
	public void j20SendsPickedFilesAndAVoiceNoteAfterTheUpload() throws Exception {
		DetailChat chat = open("send me files");
		long n = System.nanoTime();
		File image = file("DCIM", "IMG_" + n + ".png", png(40));
		pick(chat, 0, image);
		File video = file("DCIM", "VID_" + n + ".mp4", new byte[4096]);
		decodable(video);
		pick(chat, 1, video);
		File audio = file("Music", "AUD_" + n + ".mp3", new byte[1024]);
		pick(chat, 2, audio);
		// Each picked file must become a sent row whose retry is 0.
		waitFor("three files sent", () -> stored().stream().filter(r -> r.fromto.equals("from") && r.retry == 0).count() == 3);
		// Besides the three files, the server must hold a .jpg thumbnail named from the video's
		// base name.
		assertTrue(onServer(image.getName()) && onServer(video.getName()) && onServer("pellarioVID_" + n + ".jpg") && onServer(audio.getName()));

		View mic = chat.findViewById(R.id.sendButton);
		// With the input empty, pressing the send button starts a recording and shows the record
		// panel.
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals(View.VISIBLE, chat.findViewById(R.id.record_panel).getVisibility());
		Files.write(new File(chat.micropicpath).toPath(), new byte[512]); // what the microphone recorded
		// Advancing the clock lets the recording timer move off 00:00.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		TextView time = (TextView) chat.findViewById(R.id.recording_time_text);
		waitFor("the recording time", () -> !time.getText().toString().equals("00:00"));
		// Releasing the button ends the recording and sends it as a fourth file.
		mic.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		waitFor("the voice note sent", () -> stored().stream().filter(r -> r.fromto.equals("from") && r.retry == 0).count() == 4);
		assertEquals(View.GONE, chat.findViewById(R.id.record_panel).getVisibility());
		assertTrue(onServer(new File(chat.micropicpath).getName()));
		// Both the picked .mp3 and the voice note count as audio. Sorting gives "audio audio image
		// video".
		assertEquals("audio audio image video", read(node(partner)).stream().map(m -> (String) m.get("type")).sorted()
				.collect(Collectors.joining(" ")));
	}

	@Test
	public void aFailedUploadShowsRetryAndTheRetryUpdatesThatRow() throws Exception {
		DetailChat chat = open("a video please");
		File video = new File(Environment.getExternalStorageDirectory(), "Card/VID_" + System.nanoTime() + ".mp4");
		// The Card folder is never created, so the file is absent when the upload runs.
		pick(chat, 1, video); // on a card that is not there: the upload fails
		// A failed upload is expected to store retry 2 and show the retry icon on the sent row.
		waitFor("the retry button", () -> stored().size() == 2 && stored().get(1).retry == 2 && visibility(view(chat, 1), R.id.im_right_retry) == View.VISIBLE);
		type(chat, "after the video");
		// The file is created only after a later text, so the retry must update the earlier row,
		// not append a new one.
		file("Card", video.getName(), new byte[4096]); // the card is back
		view(chat, 1).findViewById(R.id.im_right_retry).performClick();
		// Still three rows after the retry, with the video's row at index 1 now at retry 0.
		waitFor("the video sent", () -> stored().size() == 3 && stored().get(1).retry == 0);
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		assertEquals(0, ((SignleChatTable) list.getAdapter().getItem(1)).retry);
		assertEquals("after the video", ((SignleChatTable) list.getAdapter().getItem(2)).message);
		assertEquals(View.GONE, visibility(view(chat, 1), R.id.im_right_retry));
	}

	@Test
	public void j21OpensImagesFullScreenAndDownloadsAndPlaysReceivedMedia() throws Exception {
		long n = System.nanoTime();
		// The files are placed on the server first. The messages are bare file names, so type()
		// marks them as image and video.
		upload("video_upload.php", "photo" + n + ".png", png(50));
		upload("video_upload.php", "clip" + n + ".mp4", new byte[3000]);
		DetailChat chat = open("photo" + n + ".png", "clip" + n + ".mp4");
		View photo = view(chat, 0);
		assertEquals(View.VISIBLE, visibility(photo, R.id.im_download));
		// The first tap on a not-yet-downloaded image downloads it. The second tap opens it full
		// screen.
		photo.findViewById(R.id.im_image).performClick();
		waitFor("the photo downloaded", () -> downloaded("photo" + n + ".png").length() > 0 && visibility(photo, R.id.pg_left) == View.GONE);
		photo.findViewById(R.id.im_image).performClick();
		ViewPager pager = (ViewPager) next(chat).findViewById(R.id.pager);
		// Only one image is in the chat so far.
		assertEquals(1, pager.getAdapter().getCount());

		View clip = view(chat, 1);
		clip.findViewById(R.id.im_download).performClick();
		// The downloaded size must equal the 3000 uploaded bytes before the play icon shows.
		waitFor("the clip downloaded", () -> downloaded("clip" + n + ".mp4").length() == 3000 && visibility(clip, R.id.im_left_play) == View.VISIBLE);
		clip.findViewById(R.id.im_left_play).performClick();
		Intent play = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(downloaded("clip" + n + ".mp4").getPath(), play.getData().getPath());

		pick(chat, 0, file("DCIM", "IMG_" + n + ".png", png(40)));
		waitFor("the image sent", () -> stored().size() == 3 && stored().get(2).retry == 0);
		waitFor("its row", () -> view(chat, 2) != null);
		ImageView preview = (ImageView) view(chat, 2).findViewById(R.id.im_image_right);
		waitFor("the picture's preview", () -> preview.getDrawable() instanceof TransitionDrawable);
		view(chat, 2).findViewById(R.id.im_image_right).performClick();
		pager = (ViewPager) next(chat).findViewById(R.id.pager);
		// Two images now. The pager opens on the tapped one, the later of the two.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void aRowReusedBeforeItsVideoThumbnailIsReadKeepsTheNewPicture() throws Exception {
		DetailChat chat = open("show me");
		long n = System.nanoTime();
		pick(chat, 0, file("DCIM", "IMG_" + n + ".png", png(40)));
		File video = file("DCIM", "VID_" + n + ".mp4", new byte[4096]);
		decodable(video);
		pick(chat, 1, video);
		waitFor("both sent", () -> stored().size() == 3 && stored().get(1).retry == 0 && stored().get(2).retry == 0);
		// Position 1 is the picked image and position 2 the video.
		View row = view(chat, 1);
		ImageView preview = (ImageView) row.findViewById(R.id.im_image_right);
		// faded in, or straight from Glide's memory when the row was bound again meanwhile
		waitFor("the picture's preview", () -> preview.getDrawable() instanceof TransitionDrawable || preview.getDrawable() instanceof GlideDrawable);
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		// The image's view is rebound to the video and then back to the image, as when scrolling
		// on and back before the thumbnail is read.
		list.getAdapter().getView(2, row, list); // the video's row, scrolled on before its thumbnail is read
		list.getAdapter().getView(1, row, list);
		long end = System.currentTimeMillis() + 1000;
		// Waits one real second for any late thumbnail result.
		waitFor("the thumbnail read", () -> System.currentTimeMillis() > end);
		// Per the test's name, a plain BitmapDrawable here would mean the video's thumbnail
		// replaced the image's preview.
		assertFalse(preview.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void finishedDownloadsAreNeitherPendingAgainNorDeletedOnLeaving() throws Exception {
		long n = System.nanoTime();
		upload("video_upload.php", "first" + n + ".mp4", new byte[2000]);
		upload("video_upload.php", "second" + n + ".mp4", new byte[2000]);
		DetailChat chat = open("first" + n + ".mp4", "second" + n + ".mp4");
		view(chat, 0).findViewById(R.id.im_download).performClick();
		view(chat, 1).findViewById(R.id.im_download).performClick();
		waitFor("both downloaded", () -> visibility(view(chat, 0), R.id.pg_left) == View.GONE && visibility(view(chat, 1), R.id.pg_left) == View.GONE);
		// A new message makes the list rebind its rows, which must keep the finished state.
		push(partner, "nothing", "one more", "p" + System.nanoTime());
		waitFor("the next message", () -> ((ListView) chat.findViewById(R.id.lv_chat)).getAdapter().getCount() == 3);
		for (int i = 0; i < 2; i++) {
			assertEquals(View.GONE, visibility(view(chat, i), R.id.pg_left));
			assertEquals(View.VISIBLE, visibility(view(chat, i), R.id.im_left_play));
		}
		// Destroying the chat must leave both downloaded files in place.
		InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(chat);
		assertEquals(2000, downloaded("first" + n + ".mp4").length());
		assertEquals(2000, downloaded("second" + n + ".mp4").length());
	}

	@Test
	public void aRowReusedDuringADownloadShowsTheNextClipsOwnState() throws Exception {
		long n = System.nanoTime();
		// These clips were never uploaded, and only the first one's download is started.
		DetailChat chat = open("one" + n + ".mp4", "two" + n + ".mp4");
		ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		View row = view(chat, 0);
		row.findViewById(R.id.im_download).performClick();
		// The reused view must show the second clip's own idle state, not the first clip's
		// progress.
		list.getAdapter().getView(1, row, list); // scrolled on, the row shows the second clip
		assertEquals(View.GONE, visibility(row, R.id.pg_left));
		assertEquals(View.VISIBLE, visibility(row, R.id.im_download));
	}

	@Test
	public void j22CopiesForwardsAndDeletesAMessage() throws Exception {
		start();
		JSONObject other = signup(unique("Other"), "Java");
		// A push from a third user puts them in Recent, so they can be picked as the forward
		// target.
		push(other, "nothing", "from the other", "o" + System.nanoTime());
		push(partner, "nothing", "forward me", "p" + System.nanoTime());
		push(partner, "nothing", "delete me", "p" + System.nanoTime());
		DetailChat chat = chat(partner);

		// A long click on the row opens the options dialog.
		row(chat, "delete me").findViewById(R.id.li1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_delete).performClick();
		waitFor("the row deleted", () -> row(chat, "delete me") == null);
		// Only "forward me" remains stored for this pair.
		assertEquals(1, stored().size());

		row(chat, "forward me").findViewById(R.id.li1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy).performClick();
		assertEquals("forward me", ((ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Lets the copy notice run its course before the next dialog.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the "Message copied" crouton comes and goes

		row(chat, "forward me").findViewById(R.id.li1).performLongClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_forward).performClick();
		// Forwarding closes the chat and returns to main's Recent list, which acts as the target
		// picker.
		assertTrue(chat.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView picker = (ListView) ((FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.container_home_)
				.getView().findViewById(R.id.lv_recent_chat);
		picker.performItemClick(null, at(picker, name(other)), 0);
		DetailChat target = (DetailChat) next(main);
		waitFor("the forwarded message", () -> row(target, "forward me") != null);
		// The forwarded text lands in the other user's conversation node.
		assertEquals("forward me", read(node(other)).get(0).get("message"));
	}

	@Test
	public void j23EmojiPanelInsertsEmojiAndTogglesWithTheKeyboard() throws Exception {
		DetailChat chat = open("smile");
		View panel = chat.findViewById(R.id.emojicons);
		chat.findViewById(R.id.im_emoji).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(View.VISIBLE, panel.getVisibility());
		// While the panel shows, the button's icon switches to the keyboard icon.
		assertEquals(R.drawable.ic_key, shown(chat.findViewById(R.id.im_emoji)));
		GridView grid = grid((ViewGroup) panel);
		// Clicking the first emoji puts exactly that emoji into the empty input.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		EditText input = (EditText) chat.findViewById(R.id.messageInput);
		assertEquals(((Emojicon) grid.getAdapter().getItem(0)).getEmoji(), input.getText().toString());

		input.requestFocus();
		shadowOf(chat).setCurrentFocus(input);
		// With the input focused, a second click hides the panel, restores the emoji icon and
		// shows the soft keyboard.
		chat.findViewById(R.id.im_emoji).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(R.drawable.ic_emoji_dark, shown(chat.findViewById(R.id.im_emoji)));
		assertTrue(shadowOf((InputMethodManager) chat.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
	}

	static GridView grid(ViewGroup group) {
		// Depth first: nested groups are searched before later siblings. Returns the first
		// GridView with a non-empty adapter, or null.
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			GridView found = child instanceof GridView ? (GridView) child : child instanceof ViewGroup ? grid((ViewGroup) child) : null;
			if (found != null && found.getAdapter() != null && found.getAdapter().getCount() > 0)
				return found;
		}
		return null;
	}

	@Test
	public void j24CalculatorSendsExpressionAndResult() throws Exception {
		DetailChat chat = open("what is it");
		chat.findViewById(R.id.im_calc).performClick();
		Activity calculator = next(chat);
		// The chat is paused while the calculator is in front.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(chat);
		// The keys are evaluated left to right: (5+3)*2 gives 16.0, where operator precedence
		// would give 11.
		assertEquals("16.0", CalCulatorTest.keys(calculator, "5+3*2="));
		// The S key finishes the calculator. Resuming the chat then sends "expression=result" as
		// one text message.
		CalCulatorTest.keys(calculator, "S");
		assertTrue(calculator.isFinishing());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(chat);
		waitFor("the result sent", () -> row(chat, "5+3*2=16.0") != null);
		assertEquals("5+3*2=16.0", read(node(partner)).get(0).get("message"));
	}
}

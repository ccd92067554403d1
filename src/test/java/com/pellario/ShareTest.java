/*
 * Tests how the app handles ACTION_SEND shares. A share intent is resolved to the activity the
 * manifest offers for its type, that activity opens a picker built from the Recent list, and
 * tapping a conversation opens the chat with the shared item sent. Gallery answers MediaStore
 * queries so that an image share can turn its content URI into a file path. The test shares text,
 * then a 4x4 JPEG, and checks the chat's rows and the stored table row, then polls the server for
 * the uploaded file.
 */
package com.pellario;

import static com.pellario.PushTest.message;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** J36: an image or text shared from another app is sent to the chat picked in Recent. */
public class ShareTest extends AppTest {

	/** The gallery's MediaStore: one image whose file is at path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by the test before the provider is registered; every query answers with this path.
		 */
		static String path;

		public boolean onCreate() {
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// One column, MediaStore's DATA, and one row, whatever the URI, projection or
			// selection asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public String getType(Uri uri) {
			// Every URI is reported as a JPEG.
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			// Writes change nothing: insert returns null, and delete and update report zero rows.
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Shares to the app as another app does: the activity that answers the SEND intent. */
	static Activity share(Intent intent) throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		intent.setAction(Intent.ACTION_SEND);
		// resolveActivity picks the manifest entry that answers SEND for the intent's type; if
		// none matches it returns null and this line throws. Setting the component makes the
		// intent explicit.
		intent.setComponent(context.getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName());
		return launch(intent);
	}

	/** Picks the chat in the picker that the share opened, and returns the chat's list. */
	static ListView pick(Activity activity) throws Exception {
		// Gives the share's startup 1200 ms of main-looper time before polling for the picker's
		// title bar.
		PushTest.idle(1200);
		waitFor("the picker", () -> activity.findViewById(R.id.rel_forwardtitle) != null);
		// The picker reuses lv_recent_chat inside the fragment in container_home_, so row 0 is the
		// first Recent conversation.
		ListView picker = (ListView) ((FragmentActivity) activity).getSupportFragmentManager()
				.findFragmentById(R.id.container_home_).getView().findViewById(R.id.lv_recent_chat);
		picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
		return (ListView) next(activity).findViewById(R.id.lv_chat);
	}

	@Test
	public void sharedTextAndImageAreSentToThePickedChat() throws Exception {
		String n = "" + System.nanoTime() % 100000 + PushTest.count++;
		String me = storeUser("Share Ann" + n).getString("Name");
		JSONObject bob = signup("Share Bob" + n, "Go");

		Activity activity = share(new Intent().setType("text/plain").putExtra(Intent.EXTRA_TEXT, "look at this"));
		// Bob's message gives Recent a row, so the picker has a conversation at row 0.
		message(bob, me, "s1" + n, "hello");
		ListView chat = pick(activity);
		// Two rows: Bob's hello, then the shared text shown on the right as a sent message.
		assertEquals(2, chat.getCount());
		assertEquals("look at this", PushTest.text(chat, 1, R.id.message_right));

		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared" + n + ".jpg");
		// A real 4x4 JPEG is written to disk, since the stored message must equal this file's
		// path.
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, new FileOutputStream(image));
		Gallery.path = image.getPath();
		Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		activity = share(new Intent().setType("image/jpeg").putExtra(Intent.EXTRA_STREAM,
				Uri.parse("content://media/external/images/media/7")));
		// the app starts itself again in its own task, where the picker opens
		chat = pick(next(activity));
		assertEquals(3, chat.getCount());
		List<SignleChatTable> rows = SignleChatTable.getAllGroupBy(bob.getString("Name"), me);
		// Row 2 is the image, with type image and the file path as its message.
		assertEquals("image " + image.getPath(), rows.get(2).type + " " + rows.get(2).message);
		URL uploaded = new URL(GlobalFunctions.SERVER_URL + "MyPrice/upload/" + image.getName());
		// Polls the server for the file's name under MyPrice/upload until it answers 200; any
		// connection error counts as not yet.
		waitFor("the upload", () -> {
			try {
				return ((HttpURLConnection) uploaded.openConnection()).getResponseCode() == 200;
			} catch (Exception e) {
				return false;
			}
		});
	}
}

/*
 * Binds chat messages into list rows, each shown either as a sent bubble ("from": li, right photo,
 * right image, play, retry and seen icons) or a received bubble (li1, left photo, image, play and
 * download icons). Received media are looked up in a PellaRio folder on external storage:
 * checkfile decides between showing the local file and a download icon, and playvideo or
 * downloadimage start DownloadFile tasks that drive the row's left progress bar. Clicks open files
 * through ACTION_VIEW intents or FullImageActivity, and long presses open a copy, forward and
 * delete dialog. The adapter's context must be a DetailChat, because many handlers cast
 * getContext() to it and read its appPrefes, username and alDownloadFiles. Per-item state lives in
 * the item fields retry and seento, and notif() arms a one-shot reset of seento.
 */
package com.pellario.singlechatactivity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;
import com.pellario.home.Home;
import com.pellario.imagefullscreen.FullImageActivity;
import com.pellario.sidemenu.SlidingMenu;
import com.pellario.utils.CircleImageView;
import com.pellario.utils.DownloadFile;
import com.pellario.utils.GetCurrentDate;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DetailChatAdapter extends ArrayAdapter<SignleChatTable> {

	
	private LayoutInflater mInflater;
	/**
	 * Holds only selected positions: a position is stored with true when selected and its key is
	 * deleted when unselected, so get() returns false for anything not stored.
	 */
	private SparseBooleanArray mSelectedItemsIds;
	/**
	 * Set by notif() and consumed by the next bind of a sent row, which clears seento on every
	 * item and then sets this back to false.
	 */
	boolean notify;

	/**
	 * Passes 0 as the layout resource because getView inflates chat_adapter itself and never uses
	 * ArrayAdapter's default row.
	 */
	public DetailChatAdapter(Context context, List<SignleChatTable> objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mSelectedItemsIds = new SparseBooleanArray();
	}

	public DetailChatAdapter(Context context, SignleChatTable[] objects) {
		super(context, 0, objects);
		mInflater = LayoutInflater.from(context);
		mSelectedItemsIds = new SparseBooleanArray();
	}

	/**
	 * Each bind reuses or creates the holder, writes the time labels, resets every optional view
	 * through setvisible, re-attaches all listeners so they capture this item and position, and
	 * then shows only the views that the sent or received branch needs.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		
		final ViewHolder holder;

		// Inflation happens only for a fresh row; a recycled row keeps its ViewHolder in the view
		// tag, so findViewById runs once per row view.
		if (convertView == null) {
			
			
			convertView = mInflater.inflate(R.layout.chat_adapter, parent,
					false);
			holder = ViewHolder.create((RelativeLayout) convertView);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SignleChatTable	item =  getItem(position);
		

		// Both time labels get the same date and time text; only the one inside the visible bubble
		// is seen.
		String tempdate = GetCurrentDate.getmillidate(item.stime);
		holder.tvLeftTime.setText(tempdate + "   " + GetCurrentDate.getmillitime(item.stime));
		holder.tvRightTime.setText(tempdate + "   " + GetCurrentDate.getmillitime(item.stime));
		
		
		// Must run before the branches below, which only switch views on; without it a recycled
		// row would keep icons, text or images from the message it showed before.
		setvisible(holder);

		// For a video the retry goes through savesdcard, for anything else through
		// onUploadButtonClick, both with "image" as the type argument plus the item id and row
		// position; the spinner replaces the retry icon at once, before any result.
		holder.im_right_retry.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				DetailChat detailChat = (DetailChat) holder.imImageRight
						.getContext();

				String name_ = new File(item.message).getName();

				if (item.type.equals("video")) {
					detailChat.savesdcard(item.message, name_, "image", false,
							item.getId(), position);
				} else
					detailChat.onUploadButtonClick(item.message, name_,
							"image", false, item.getId(), position);

				holder.pg_right.setVisibility(View.VISIBLE);
				holder.im_right_retry.setVisibility(View.GONE);

			}
		});

		// On the sent side item.message is used directly as a local file path.
		holder.imRightPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (item.type.equals("video")) {
					playvidiolocal(getContext(),
							new File(item.message));
				} else
					playaudiolocal(getContext(),
							new File(item.message));
			}
		});

		holder.imImageRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.type.equals("video")) {
					playvidiolocal(getContext(),
							new File(item.message));

				} else

					loadfullscreen(item);

			}
		});

		// Taps are ignored while pg_left is visible, so a download already running is not started
		// twice; received audio is opened from its PellaRio copy via getfile.
		holder.imLeftPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (holder.pg_left.getVisibility() != View.VISIBLE) {

					if (item.type.equals("video")) {
						playvideo(getContext(), item.message, holder.pg_left,
								holder.imLeftPlay);

					} else

						playaudiolocal(getContext(),
								getfile(item.message));
				}
			}
		});

		// When no local copy exists the item is marked retry = 5 and the spinner shown first, so
		// the state survives rebinding; then a video goes to playvideo, a present image opens full
		// screen, and a missing image is downloaded.
		holder.imImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (holder.pg_left.getVisibility() != View.VISIBLE) {

					if (!checkfile(getContext(), item.message)) {

						getItem(position).retry = 5;

						holder.pg_left.setVisibility(View.VISIBLE);
						holder.im_download.setVisibility(View.GONE);

					}

					if (item.type.equals("video")) {
						playvideo(getContext(), item.message, holder.pg_left,
								holder.imLeftPlay);
					} else if (checkfile(getContext(), item.message)) {
						loadfullscreen(item);
					} else
						downloadimage(getContext(), item.message,
								holder.pg_left);
				}

			}
		});

		// Audio also goes through playvideo, which downloads into PellaRio when absent or, when
		// present, opens it with the "video/mp4" type.
		holder.im_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				getItem(position).retry = 5;

				holder.pg_left.setVisibility(View.VISIBLE);
				holder.im_download.setVisibility(View.GONE);

				if (item.type.equals("video") || item.type.equals("audio"))
					playvideo(getContext(), item.message, holder.pg_left,
							holder.imLeftPlay);
				else
					downloadimage(getContext(), item.message, holder.pg_left);

			}
		});

		// Both bubbles and both images open the same dialog on long press, and returning true
		// keeps the long press from also firing a click.
		holder.li.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});

		holder.li1.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});

		holder.imImage.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);

				return true;
			}
		});

		holder.imImageRight.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				forwardorcopypaste(item.message, item);

				return true;

			}
		});

		// The left photo opens the other user's profile by item.userid; the right photo closes
		// this chat and asks the side menu for the own profile, if that menu exists.
		holder.imPhotoLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailChat chat = (DetailChat) getContext();
				chat.gotoProfile(item.userid);
			}
		});

		holder.imPhotoRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DetailChat chat = (DetailChat) getContext();
				chat.finish();
				if (SlidingMenu.slidingMenu != null)
					SlidingMenu.slidingMenu.profile();
			}
		});

		// "from" marks a message sent by this user; every other value is drawn as received.
		if (item.fromto.equals("from")) {
			holder.li.setVisibility(View.VISIBLE);
			holder.li1.setVisibility(View.GONE);

			DetailChat chat = (DetailChat) getContext();
			setimageres(holder.rootView, holder.imPhotoRight,
					chat.appPrefes.getData("userimage"));
			holder.imPhotoRight.setVisibility(View.VISIBLE);

			if (item.type.equals("image")) {

				holder.imImageRight.setVisibility(View.VISIBLE);

				// Sent images are loaded from their local path, not from the server.
				Glide.with(getContext()).load(new File(item.message))
						.placeholder(R.drawable.image_loading)
						.error(R.drawable.ic_picture_loadfailed)
						.into(holder.imImageRight);

				// retry 2 shows the retry icon and retry 1 the spinner; any other value shows
				// neither on the sent side.
				if (item.retry == 2) {
					holder.im_right_retry.setVisibility(View.VISIBLE);
				} else if (item.retry == 1) {
					holder.pg_right.setVisibility(View.VISIBLE);
				}
			} else if (item.type.equals("audio")) {

				holder.imRightPlay.setVisibility(View.VISIBLE);

			} else if (item.type.equals("video")) {

				if (item.retry == 2) {
					holder.im_right_retry.setVisibility(View.VISIBLE);
				} else if (item.retry == 1) {
					holder.pg_right.setVisibility(View.VISIBLE);
				}
				
				holder.imRightPlay.setVisibility(View.VISIBLE);
				holder.imImageRight.setVisibility(View.VISIBLE);
				// The thumbnail is built from the local video file.
				setBitmapAsync(item.message,holder.imImageRight);
			
			} else
				holder.messageRight.setText(item.message);

			holder.imSeen.setVisibility(View.VISIBLE);



			// Example: after notif(), the first sent row bound clears seento on all items, so it
			// and every later sent row show ic_seen until some item's seento is set true again.
			if (notify) {
				for (int i = 0; i < getCount(); i++) {
					getItem(i).seento = false;
				}
				notify = false;
			}
			// ic_seen_blurry is shown when seento is true, ic_seen otherwise.
			if (item.seento) {

				holder.imSeen.setImageResource(R.drawable.ic_seen_blurry);

			} else {

				holder.imSeen.setImageResource(R.drawable.ic_seen);
			}
		} else {

			DetailChat chat = (DetailChat) getContext();
			// retry == 5 marks a received item whose download was started from this row, so the
			// progress bar survives rebinding until the file is there.
			if (item.retry == 5 && !checkfile(getContext(), item.message))
				holder.pg_left.setVisibility(View.VISIBLE);

			// getData must not return null here, since setimageres calls replace on the name.
			setimageres(holder.rootView, holder.imPhotoLeft,
					chat.appPrefes.getData("userimageotheruser"));
			holder.imPhotoLeft.setVisibility(View.VISIBLE);

			holder.li.setVisibility(View.GONE);
			holder.li1.setVisibility(View.VISIBLE);

			if (item.type.equals("image")) {
				holder.imImage.setVisibility(View.VISIBLE);

				// The image comes from PellaRio when present; otherwise the server copy under
				// MyPrice/upload/ is shown as a preview together with the download icon.
				if (checkfile(getContext(), item.message))
					Glide.with(getContext()).load(getfile(item.message))
							.placeholder(R.drawable.image_loading)
							.error(R.drawable.ic_picture_loadfailed)
							.into(holder.imImage);
				else {
					holder.im_download.setVisibility(View.VISIBLE);
					Glide.with(getContext())
							.load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
									+ item.message)
							.placeholder(R.drawable.image_loading)
							.error(R.drawable.ic_picture_loadfailed)
							.into(holder.imImage);
				}
			} else {
				if (item.type.equals("audio")) {
					if (!checkfile(getContext(), item.message))
						holder.im_download.setVisibility(View.VISIBLE);
					else
						holder.imLeftPlay.setVisibility(View.VISIBLE);
				} else {

					if (item.type.equals("video")) {

						if (!checkfile(getContext(), item.message))
							holder.im_download.setVisibility(View.VISIBLE);
						else
							holder.imLeftPlay.setVisibility(View.VISIBLE);

						// A running download (spinner already visible from the retry == 5 check)
						// hides both the play and download icons.
						if (holder.pg_left.getVisibility() == View.VISIBLE) {
							holder.imLeftPlay.setVisibility(View.GONE);
							holder.im_download.setVisibility(View.GONE);
						}

						holder.imImage.setVisibility(View.VISIBLE);
						
						String name = item.message;

						// The thumbnail name is "pellario" plus the message with its last extension
						// stripped, plus ".jpg". "abc.mp4" gives "pellarioabc.jpg". A name whose
						// only dot is at index 0 keeps its full text, so ".mp4" gives
						// "pellario.mp4.jpg".
						int pos = name.lastIndexOf(".");
						if (pos > 0)
							name = name.substring(0, pos);

						String Unedited_Img_Name = "pellario"
								+ name
								+ ".jpg";

						System.out.println("imgggg"
								+ "http://203.0.113.10/html/MyPrice/upload/"
								+ Unedited_Img_Name);

						// The received video preview is the server thumbnail named as derived
						// above, not a frame taken from the video.
						Glide.with(holder.imImage.getContext())
								.load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
										+ Unedited_Img_Name)
								.placeholder(R.drawable.image_loading)
								.error(R.drawable.ic_picture_loadfailed)
								.into(holder.imImage);
					} else {

						// Any other type is text; the spinner is hidden too, since the retry == 5
						// check above can show it for text rows.
						holder.imLeftPlay.setVisibility(View.GONE);
						holder.im_download.setVisibility(View.GONE);
						holder.pg_left.setVisibility(View.GONE);
						holder.message.setText(item.message);
					}
				}
			}
		}

		// rootView is the same view as convertView, whether inflated or recycled.
		return holder.rootView;
	}

	/**
	 * The bundle sent under "fullimage" carries the chat's username as "groupname" and
	 * item.chatfrom as "type", not the item's media type.
	 */
	protected void loadfullscreen(SignleChatTable item) {
		DetailChat chat = (DetailChat) getContext();
		Bundle bundle = new Bundle();

		bundle.putString("groupname", chat.username);
		bundle.putString("message", item.message);
		bundle.putString("type", item.chatfrom);
		Intent intent = new Intent(getContext(),
				FullImageActivity.class);
		intent.putExtra("fullimage", bundle);
		chat.startActivity(intent);
	}

	/**
	 * Resets every view that a branch of getView may switch on; clearing the tag makes a pending
	 * thumbnail task for the previous message skip this row. Photos become INVISIBLE rather than
	 * GONE, so they keep their space.
	 */
	private void setvisible(ViewHolder holder) {

		holder.messageRight.setText("");

		holder.message.setText("");

		holder.imImageRight.setVisibility(View.GONE);
		holder.imImageRight.setTag(R.id.im_image_right, null);
		holder.imImage.setVisibility(View.GONE);

		holder.im_right_retry.setVisibility(View.GONE);
		holder.pg_right.setVisibility(View.GONE);
		holder.pg_left.setVisibility(View.GONE);

		holder.imRightPlay.setVisibility(View.GONE);
		holder.imLeftPlay.setVisibility(View.GONE);

		holder.imPhotoLeft.setVisibility(View.INVISIBLE);
		holder.imPhotoRight.setVisibility(View.INVISIBLE);
		holder.im_download.setVisibility(View.GONE);
	}

	private void playaudiolocal(Context context, File file) {

		System.out.println("  file  " + file);
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "audio/*");
		context.startActivity(intent);
	}

	private void playvidiolocal(Context context, File file) {

		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "video/*");
		context.startActivity(intent);

	}

	/**
	 * Looks for the name directly under PellaRio; an existing file opens as "video/mp4", a missing
	 * one is downloaded into this row's spinner and play icon.
	 */
	private void playvideo(Context context, String path, ProgressBar bar,
			ImageView imageView) {
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";

		File newfile = new File(filename);

		boolean fileExists = new File(newfile, path).isFile();

		System.out.println("myfile" + "http://203.0.113.10/html/MyPrice/upload/"
				+ path);

		if (fileExists) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(newfile, path)),
					"video/mp4");
			context.startActivity(intent);

		} else {

			// Nothing is fetched or written when the path would resolve outside the PellaRio
			// folder; the click then does nothing.
			if (!isInsideDownloadFolder(path))
				return;

			DetailChat chat = (DetailChat) getContext();
			// The task removes itself from alDownloadFiles once done, so onDestroy deletes only
			// unfinished files.
			DownloadFile download = new DownloadFile(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
					+ path, path, bar, imageView,
					chat.alDownloadFiles.size(), chat.alDownloadFiles);
			// The new task gets the current list size as its index and is appended right after, so
			// that index matches its slot in alDownloadFiles.
			download.execute();

			chat.alDownloadFiles.add(download);

		}

	}

	/**
	 * Resolves the name under the PellaRio folder with no containment check.
	 */
	private File getfile(String path) {

		// Used for received media, whose message holds only a file name relative to PellaRio.
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";

		File newfile = new File(filename);

		System.out.println(" new path " + new File(newfile, path));

		return new File(newfile, path);
	}

	/**
	 * Image downloads use the four-argument DownloadFile with no image view and are not added to
	 * alDownloadFiles.
	 */
	private void downloadimage(Context context, String path, ProgressBar bar) {

		// Downloads only when no local copy exists and the path stays inside the PellaRio folder.
		if (!checkfile(context, path) && isInsideDownloadFolder(path)) {

			DownloadFile download = new DownloadFile(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
					+ path, path, bar, null);

			download.execute();

		}

	}

	/**
	 * Accepts a path only if, once ".." segments and links are resolved, it lands strictly below
	 * the PellaRio folder. "a.jpg" passes; "../x.jpg" or the folder itself fails. Any IOException
	 * during resolution counts as outside, so the download is skipped.
	 */
	private boolean isInsideDownloadFolder(String path) {
		try {
			File base = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/PellaRio/").getCanonicalFile();
			File target = new File(base, path).getCanonicalFile();
			// The separator is appended so that a sibling such as "PellaRioX/a.jpg" does not pass
			// as inside "PellaRio".
			return target.getPath().startsWith(
					base.getPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Looks for a regular file with this name directly under the PellaRio folder on external
	 * storage.
	 */
	private boolean checkfile(Context context, String path) {

		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";

		File newfile = new File(filename);

		return new File(newfile, path).isFile();
	}

	/**
	 * Loads a profile picture from MyPrice/profilepic/ with spaces in the name encoded as %20,
	 * using AQuery with its memory and file caches on and R.id.progress as the progress view.
	 */
	private void setimageres(View rootView, ImageView imPhotoRight,
			String imagename) {
		AQuery aq = new AQuery(rootView);

		aq
				.id(imPhotoRight)
				.progress(R.id.progress)
				.image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"
						+ imagename.replace(" ",
								"%20"), true, true, 100, 100, new BitmapAjaxCallback() {
							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {

								// Only a 404 gives the placeholder contact picture; any other
								// status sets whatever bitmap came back.
								if (status.getCode() != 404) {

									iv.setImageBitmap(bm);

								} else
									iv.setImageResource(R.drawable.ic_contact_picture_holo_light);
							}
						});
	}

	/**
	 * True for the three media types; every other type counts as text.
	 */
	private boolean getFileBool(SignleChatTable signleChatTable) {
		return (signleChatTable.type.equals("image")
				|| signleChatTable.type
						.equals("audio") || signleChatTable.type
				.equals("video"));
	}

	/**
	 * The dialog is built anew on each long press; media messages lose the copy button, and
	 * received media with no local copy lose the forward button too, since forwarding them needs
	 * the file in PellaRio.
	 */
	private void forwardorcopypaste(final String message,
			final SignleChatTable signleChatTable) {

		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setContentView(R.layout.forwarddeletel);
		Button bt_copy = (Button) dialog.findViewById(R.id.bt_copy);
		Button bt_forward = (Button) dialog.findViewById(R.id.bt_forward);
		Button bt_delete = (Button) dialog.findViewById(R.id.bt_delete);

		System.out.println(" type " + signleChatTable.type);
		if (getFileBool(signleChatTable)) {
			bt_copy.setVisibility(View.GONE);

			if (!signleChatTable.fromto.equals("from")
					&& !checkfile(getContext(), message))
				bt_forward.setVisibility(View.GONE);

		}

		bt_copy.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				ClipboardManager clipboard = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				// Copies the raw message text, which for text messages is what the bubble shows.
				clipboard.setText(message);

				Crouton crouton = Crouton.makeText(
						(FragmentActivity) getContext(), "Message copied",
						Style.CONFIRM);

				crouton.show();
				dialog.cancel();
			}
		});

		// Forwarding closes this chat first and hands the message to Home after a delay; nothing
		// is forwarded if Home.home is null by then.
		bt_forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((FragmentActivity) getContext()).finish();

				// The Handler binds to the looper of the thread running the click, so the runnable
				// also runs there, about 100 ms after finish() was called.
				final Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (Home.home != null) {

							// Every field is copied into the backup object, which is sent to Home
							// as JSON next to the forwarded content.
							SecndBackupSignleChatTable backupSingle = new SecndBackupSignleChatTable();
							SignleChatTable item = signleChatTable;

							backupSingle._id = item._id;
							backupSingle.appuser = item.appuser;
							backupSingle.chatername = item.chatername;
							backupSingle.chatfrom = item.chatfrom;
							backupSingle.fromto = item.fromto;
							backupSingle.groupusername = item.groupusername;
							backupSingle.message = item.message;
							backupSingle.removerecent = item.removerecent;
							backupSingle.retry = item.retry;
							backupSingle.seenfrom = item.seenfrom;
							backupSingle.seento = item.seento;
							backupSingle.stime = item.stime;
							backupSingle.type = item.type;
							backupSingle.useriamge = item.useriamge;
							backupSingle.userid = item.userid;

							// Sent media forward only the file name of their local path, and sent
							// text forwards the message itself.
							if (signleChatTable.fromto.equals("from")) {

								if (getFileBool(signleChatTable)) {

									System.out.println("--------message------- 1 "
											+ new File(signleChatTable.message).getName());

									String backmsg = new Gson()
											.toJson(backupSingle);

									Home.home.forward(new File(signleChatTable.message).getName(),
											signleChatTable.type, backmsg);

								} else {

									String backmsg = new Gson()
											.toJson(backupSingle);
									System.out
											.println("--------message------- 2 "
													+ signleChatTable.message);
									Home.home.forward(signleChatTable.message,
											signleChatTable.type, backmsg);
								}

							} else {

								// For received media the JSON copy carries the absolute PellaRio
								// path, while the first argument stays the plain file name.
								if (getFileBool(signleChatTable))
									backupSingle.message = getfile(
											item.message).getAbsolutePath();

								String backmsg = new Gson().toJson(backupSingle);

								System.out
										.println("--------message------- 3 "
												+ signleChatTable.message);
								Home.home.forward(signleChatTable.message,
										signleChatTable.type, backmsg);
							}

						}
					}
				}, 100);

				dialog.cancel();
			}
		});

		// Deletion removes the item from the adapter, redraws the list, and then deletes its
		// database row by _id.
		bt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				remove(signleChatTable);
				notifyDataSetChanged();
				SignleChatTable.deletequery(signleChatTable._id);
				dialog.cancel();

			}
		});

		dialog.show();

	}

	/**
	 * Arms the one-shot seento reset that the next sent row bind performs.
	 */
	public void notif() {
		notify = true;
	}

	// Toggle selection methods
	public void toggleSelection(int position) {
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public SparseBooleanArray getSelectedIds() {
		return mSelectedItemsIds;
	}

	// Item checked on selection
	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		// Invalidates rather than just notifying a change, so the list rebuilds its rows.
		notifyDataSetInvalidated();
	}

	/**
	 * Caches the row's child views so getView does the view lookups only once per inflated row.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final CircleImageView imPhotoLeft;
		public final CircleImageView imPhotoRight;
		public final LinearLayout li1;
		public final EmojiconTextView message;
		public final ImageView imImage;
		public final ImageView imLeftPlay;
		public final TextView tvLeftTime;
		public final LinearLayout li;
		public final EmojiconTextView messageRight;
		public final ImageView imImageRight;
		public final ImageView imRightPlay;
		public final ImageView im_download;
		public final TextView tvRightTime;
		public final ImageView imSeen;
		public final ImageView im_right_retry;
		public final ProgressBar pg_right;
		public final ProgressBar pg_left;

		/**
		 * The imdownload parameter comes second to last, after pg_right, not in field order;
		 * create passes its arguments in this same order.
		 */
		private ViewHolder(
				RelativeLayout rootView,
				CircleImageView imPhotoLeft,
				CircleImageView imPhotoRight,
				LinearLayout li1,
				EmojiconTextView message,
				ImageView imImage,
				ImageView imLeftPlay,
				TextView tvLeftTime,
				LinearLayout li,
				EmojiconTextView messageRight,
				ImageView imImageRight,
				ImageView imRightPlay,
				TextView tvRightTime,
				ImageView imSeen,
				ImageView im_right_retry,
				ProgressBar pg_right,
				ImageView imdownload,
				ProgressBar pg_left) {

			this.rootView = rootView;
			this.imPhotoLeft = imPhotoLeft;
			this.imPhotoRight = imPhotoRight;
			this.li1 = li1;
			this.message = message;
			this.imImage = imImage;
			this.imLeftPlay = imLeftPlay;
			this.tvLeftTime = tvLeftTime;
			this.li = li;
			this.messageRight = messageRight;
			this.imImageRight = imImageRight;
			this.imRightPlay = imRightPlay;
			this.im_download = imdownload;
			this.tvRightTime = tvRightTime;
			this.imSeen = imSeen;
			this.im_right_retry = im_right_retry;
			this.pg_right = pg_right;
			this.pg_left = pg_left;

		}

		/**
		 * Every id must exist in chat_adapter with a type matching its cast, or the cast fails at
		 * inflate time.
		 */
		public static ViewHolder create(RelativeLayout rootView) {
			CircleImageView imPhotoLeft = (CircleImageView) rootView
					.findViewById(R.id.im_photo_left);
			CircleImageView imPhotoRight = (CircleImageView) rootView
					.findViewById(R.id.im_photo_right);
			LinearLayout li1 = (LinearLayout) rootView.findViewById(R.id.li1);
			EmojiconTextView message = (EmojiconTextView) rootView
					.findViewById(R.id.message);
			ImageView imImage = (ImageView) rootView
					.findViewById(R.id.im_image);
			ImageView imLeftPlay = (ImageView) rootView
					.findViewById(R.id.im_left_play);
			TextView tvLeftTime = (TextView) rootView
					.findViewById(R.id.tv_left_time);
			LinearLayout li = (LinearLayout) rootView.findViewById(R.id.li);
			EmojiconTextView messageRight = (EmojiconTextView) rootView
					.findViewById(R.id.message_right);
			ImageView imImageRight = (ImageView) rootView
					.findViewById(R.id.im_image_right);
			ImageView imRightPlay = (ImageView) rootView
					.findViewById(R.id.im_right_play);
			TextView tvRightTime = (TextView) rootView
					.findViewById(R.id.tv_right_time);
			ImageView im_right_retry = (ImageView) rootView
					.findViewById(R.id.im_right_retry);
			ImageView im_download = (ImageView) rootView
					.findViewById(R.id.im_download);
			ProgressBar pg_right = (ProgressBar) rootView
					.findViewById(R.id.pg_right);
			ProgressBar pg_left = (ProgressBar) rootView
					.findViewById(R.id.pg_left);
			ImageView imSeen = (ImageView) rootView.findViewById(R.id.im_seen);

			return new ViewHolder(rootView, imPhotoLeft, imPhotoRight, li1,
					message, imImage, imLeftPlay, tvLeftTime, li, messageRight,
					imImageRight, imRightPlay, tvRightTime, imSeen,
					im_right_retry, pg_right, im_download, pg_left);
		}
	}

	private void setBitmapAsync(final String message,
			final ImageView imageView) {

		// The thumbnail is decoded off the main thread; onPostExecute sets it on the main thread,
		// unless the row has been reused for another message meanwhile.
		imageView.setTag(R.id.im_image_right, message);
		// createVideoThumbnail returns null when no frame can be read, and the image view is then
		// cleared.
		new AsyncTask<Void, Void, Bitmap>() {

			@Override
			protected Bitmap doInBackground(Void... params) {
				return ThumbnailUtils.createVideoThumbnail(message,
						MediaStore.Images.Thumbnails.MINI_KIND);
			}

			@Override
			protected void onPostExecute(Bitmap thumb) {
				super.onPostExecute(thumb);
				if (message.equals(imageView.getTag(R.id.im_image_right)))
					imageView.setImageBitmap(thumb);
			}
		}.execute();

	}
	

}

/*
 * Binds one group's chat messages to list rows. Messages whose fromto is "from" are the user's own
 * and go on the right with the user's picture; all others go on the left with the sender's
 * picture. getView reuses the row's ViewHolder, clears it with setvisible, attaches per-row click
 * handlers, then shows text, image, audio or video views according to item.type. For left-side
 * media, checkfile and isInDownloadFolder decide whether to open the copy in the download folder
 * on external storage or start a DownloadFile from the server upload path. A long press opens a
 * dialog to copy, forward to Home or delete the message, and the handlers cast the context to
 * GroupDetailChat.
 */
package com.pellario.singlechatactivity;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.v4.app.FragmentActivity;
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

/**
 * Rows are inflated from chat_adapter and backed by the base ArrayAdapter's item list, which the
 * delete button removes items from.
 */
public class GroupDetailChatAdapter extends ArrayAdapter<SignleChatTable> {

	/**
	 * Built from the constructor's context and used only in getView to inflate new rows.
	 */
	private LayoutInflater mInflater;
	boolean notify;

	/**
	 * Resource id 0 is passed because getView inflates its own layout instead of letting the base
	 * adapter do it.
	 */
	public GroupDetailChatAdapter(Context context, List<SignleChatTable> data) {
		super(context, 0, data);
		mInflater = LayoutInflater.from(context);

	}

	public GroupDetailChatAdapter(Context context, SignleChatTable[] data) {
		super(context, 0, data);
		mInflater = LayoutInflater.from(context);

	}

	/**
	 * Caches each row's child views so recycled rows skip findViewById. li and the right-side
	 * views hold outgoing messages, and li1 and the left-side views hold incoming ones.
	 */
	private static class ViewHolder {
		public final RelativeLayout rootView;
		public final CircleImageView imPhotoLeft;
		public final CircleImageView imPhotoRight;
		public final LinearLayout li, li1;
		public final EmojiconTextView message;
		public final ImageView imImage;
		public final ImageView imLeftPlay;
		public final TextView tvLeftTime;

		public final EmojiconTextView messageRight;
		public final ImageView imImageRight;
		public final ImageView imRightPlay;
		public final TextView tvRightTime;
		public final ImageView imSeen;
		public final ImageView im_right_retry;
		public final ProgressBar pg_right;
		public final ProgressBar pg_left;
		public final ImageView im_download;

		/**
		 * The parameter order is not the field order: pg_right comes before imdownload and pg_left
		 * comes last, matching the call in create.
		 */
		private ViewHolder(RelativeLayout rootView,
				CircleImageView imPhotoLeft, CircleImageView imPhotoRight,
				LinearLayout li1, EmojiconTextView message, ImageView imImage,
				ImageView imLeftPlay, TextView tvLeftTime, LinearLayout li,
				EmojiconTextView messageRight, ImageView imImageRight,
				ImageView imRightPlay, TextView tvRightTime, ImageView imSeen,
				ImageView im_right_retry, ProgressBar pg_right,
				ImageView imdownload, ProgressBar pg_left) {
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
			this.tvRightTime = tvRightTime;
			this.imSeen = imSeen;
			this.im_right_retry = im_right_retry;
			this.pg_left = pg_left;
			this.im_download = imdownload;
			this.pg_right = pg_right;
		}

		/**
		 * Looks up every child by id once per inflated row, so the chat_adapter layout must
		 * contain all these ids.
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
			ProgressBar pg_right = (ProgressBar) rootView
					.findViewById(R.id.pg_right);
			ProgressBar pg_left = (ProgressBar) rootView
					.findViewById(R.id.pg_left);
			ImageView im_download = (ImageView) rootView
					.findViewById(R.id.im_download);
			ImageView imSeen = (ImageView) rootView.findViewById(R.id.im_seen);
			return new ViewHolder(rootView, imPhotoLeft, imPhotoRight, li1,
					message, imImage, imLeftPlay, tvLeftTime, li, messageRight,
					imImageRight, imRightPlay, tvRightTime, imSeen,
					im_right_retry, pg_right, im_download, pg_left);
		}

	}

	/**
	 * Builds one row in five steps: reuse or inflate, fill both timestamps, reset the views,
	 * attach handlers bound to this position's item, then show the outgoing or incoming bubble by
	 * item.fromto and item.type.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh;

		// A new row stores its holder as the tag and a recycled row reads it back, so every
		// convertView passed in must have come from this method.
		if (convertView == null) {
			View view = mInflater.inflate(R.layout.chat_adapter, parent, false);
			vh = ViewHolder.create((RelativeLayout) view);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final SignleChatTable item = getItem(position);

		// Both time labels are filled for every row and only the visible side shows.
		String tempdate = GetCurrentDate.getmillidate(item.stime);

		vh.tvLeftTime.setText(tempdate + "   "
				+ GetCurrentDate.getmillitime(item.stime));
		vh.tvRightTime.setText(tempdate + "   "
				+ GetCurrentDate.getmillitime(item.stime));
		// Hides all media, photo and progress views and clears both texts, so a recycled row shows
		// nothing from its previous message.
		setvisible(vh);

		// A final copy so the anonymous listeners below can reach this row's views.
		final ViewHolder holder = vh;

		// Retry re-sends an outgoing file with its base name, row id and position: videos go
		// through savesdcard and other types through onUploadButtonClick. The spinner then
		// replaces the retry icon.
		vh.im_right_retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The context is cast to GroupDetailChat, so the adapter only works inside that
				// activity.
				GroupDetailChat detailChat = (GroupDetailChat) holder.imImageRight
						.getContext();
				String name_ = new File(item.message).getName();
				if (item.type.equals("video")) {
					detailChat.savesdcard(item.message, name_, "image", false,
							item.getId(), position);
				} else {
					detailChat.onUploadButtonClick(item.message, name_,
							"image", false, item.getId(), position);
				}
				holder.pg_right.setVisibility(View.VISIBLE);
				holder.im_right_retry.setVisibility(View.GONE);
			}
		});

		// Every bubble and image opens the same copy/forward/delete dialog on long press.
		// Returning true consumes the event so no click follows.
		vh.li.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});

		vh.li1.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});
		vh.imImage.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});
		vh.imImageRight.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				forwardorcopypaste(item.message, item);
				return true;
			}
		});

		vh.imRightPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// On the right side item.message is used directly as a file path, unlike left-side
				// media, which is resolved under the PellaRio folder.
				if (item.type.equals("video")) {
					playvidiolocal(getContext(), new File(item.message));
				} else {
					playaudiolocal(getContext(), new File(item.message));
				}
			}
		});

		// Tapping an outgoing image opens the full-screen viewer. An outgoing video opens in an
		// external player from its stored path.
		vh.imImageRight.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.type.equals("video")) {
					playvidiolocal(getContext(), new File(item.message));
				} else {
					loadfullscreen(item);
				}
			}

		});
		// Tapping a sender's picture opens that member's profile by group_userid.
		vh.imPhotoLeft.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				GroupDetailChat chat = (GroupDetailChat) getContext();
				chat.gotoProfile(item.group_userid);
			}
		});
		// Tapping the user's own picture closes this chat and, if the side menu exists, opens the
		// profile through it.
		vh.imPhotoRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GroupDetailChat chat = (GroupDetailChat) getContext();
				chat.finish();
				if (SlidingMenu.slidingMenu != null) {
					SlidingMenu.slidingMenu.profile();
				}
			}
		});
		// Ignored while pg_left is visible, so a tap during a download does not start another.
		// Video goes through playvideo, which plays or downloads, and audio goes straight to a
		// player from the download folder.
		vh.imLeftPlay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (holder.pg_left.getVisibility() != View.VISIBLE) {
					if (item.type.equals("video")) {
						playvideo(getContext(), item.message, holder.pg_left,
								holder.imLeftPlay);
					} else {
						playaudiolocal(getContext(), getfile(item.message));
					}
				}
			}
		});

		// Shows the spinner, hides the button, then fetches. Audio and video go through playvideo,
		// which downloads a missing file, and images go through downloadimage.
		vh.im_download.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.pg_left.setVisibility(View.VISIBLE);
				holder.im_download.setVisibility(View.GONE);
				if (item.type.equals("video") || item.type.equals("audio")) {
					playvideo(getContext(), item.message, holder.pg_left,
							holder.imLeftPlay);
				} else {
					downloadimage(getContext(), item.message, holder.pg_left);
				}
			}
		});

		// Skipped during a download. A video plays or downloads, and an image opens full screen
		// only once a local copy exists.
		vh.imImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				System.out.println("play   " + item.message);
				if (holder.pg_left.getVisibility() != View.VISIBLE) {
					if (item.type.equals("video")) {
						playvideo(getContext(), item.message, holder.pg_left,
								holder.imLeftPlay);
					} else if (checkfile(getContext(), item.message)) {
						loadfullscreen(item);
					}
				}

			}
		});

		// "from" puts the message in the right-hand bubble li; any other value uses li1 on the
		// left.
		if (item.fromto.equals("from")) {
			vh.li.setVisibility(View.VISIBLE);
			vh.li1.setVisibility(View.GONE);

			GroupDetailChat chat = (GroupDetailChat) getContext();

			// The user's own picture name comes from the stored userimage preference.
			setimageres(vh.rootView, vh.imPhotoRight,
					chat.appPrefes.getData("userimage"));
			vh.imPhotoRight.setVisibility(View.VISIBLE);
			// An outgoing image loads from its local path. retry 2 shows the retry icon and retry
			// 1 shows the upload spinner; other values show neither.
			if (item.type.equals("image")) {
				vh.imImageRight.setVisibility(View.VISIBLE);
				Glide.with(vh.imImageRight.getContext())
						.load(new File(item.message))
						.placeholder(R.drawable.image_loading)
						.error(R.drawable.ic_picture_loadfailed)
						.into(vh.imImageRight);

				if (item.retry == 2) {
					vh.im_right_retry.setVisibility(View.VISIBLE);
				} else if (item.retry == 1) {
					vh.pg_right.setVisibility(View.VISIBLE);
				}

			} else if (item.type.equals("audio")) {
				vh.imRightPlay.setVisibility(View.VISIBLE);
			} else if (item.type.equals("video")) {
				if (item.retry == 2) {
					vh.im_right_retry.setVisibility(View.VISIBLE);
				} else if (item.retry == 1) {
					vh.pg_right.setVisibility(View.VISIBLE);
				}
				vh.imRightPlay.setVisibility(View.VISIBLE);
				vh.imImageRight.setVisibility(View.VISIBLE);
				// The thumbnail is decoded from the local video file each time the row is bound.
				Bitmap thumb = ThumbnailUtils
						.createVideoThumbnail(item.message,
								Thumbnails.MINI_KIND);
				vh.imImageRight.setImageBitmap(thumb);
			} else {
				// Any type other than image, audio or video is shown as text.
				vh.messageRight.setText(item.message);
			}
		} else {
			// Sender pictures are fetched by groupusername plus ".jpg" from the profilepic path.
			setimageres(vh.rootView, vh.imPhotoLeft, item.groupusername + ".jpg");
			vh.imPhotoLeft.setVisibility(View.VISIBLE);

			vh.li.setVisibility(View.GONE);
			vh.li1.setVisibility(View.VISIBLE);
			if (item.type.equals("image")) {
				vh.imImage.setVisibility(View.VISIBLE);
				// A downloaded copy is shown from the PellaRio folder. Otherwise the server copy is
				// shown along with the download button.
				if (checkfile(getContext(), item.message)) {
					Glide.with(getContext()).load(getfile(item.message))
							.placeholder(R.drawable.image_loading)
							.error(R.drawable.ic_picture_loadfailed)
							.into(vh.imImage);
				} else {
					vh.im_download.setVisibility(View.VISIBLE);
					Glide.with(getContext())
							.load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
									+ item.message)
							.placeholder(R.drawable.image_loading)
							.error(R.drawable.ic_picture_loadfailed)
							.into(vh.imImage);
				}

			} else if (item.type.equals("audio")) {
				// Audio shows the download button until a local copy exists, then the play button.
				if (!checkfile(getContext(), item.message)) {
					vh.im_download.setVisibility(View.VISIBLE);
				} else {
					vh.imLeftPlay.setVisibility(View.VISIBLE);
				}
			} else if (item.type.equals("video")) {
				if (!checkfile(getContext(), item.message)) {
					vh.im_download.setVisibility(View.VISIBLE);
				} else {
					vh.imLeftPlay.setVisibility(View.VISIBLE);
				}
				// A download in progress hides both play and download buttons
				if (vh.pg_left.getVisibility() == View.VISIBLE) {
					vh.imLeftPlay.setVisibility(View.GONE);
					vh.im_download.setVisibility(View.GONE);
				}
				vh.imImage.setVisibility(View.VISIBLE);
				// The server keeps the video thumbnail as "pellario<name>.jpg"
				String name = item.message;
				// The extension is replaced: "clip.mp4" -> "pellarioclip.jpg". pos > 0 keeps a name
				// that starts with its only dot whole: ".mp4" -> "pellario.mp4.jpg".
				int pos = name.lastIndexOf(".");
				if (pos > 0) {
					name = name.substring(0, pos);
				}
				String Unedited_Img_Name = "pellario" + name + ".jpg";
				System.out
						.println("imgggghttp://203.0.113.10/html/MyPrice/upload/"
								+ Unedited_Img_Name);
				// The thumbnail always comes from the server, even when the video is already
				// downloaded.
				Glide.with(vh.imImage.getContext())
						.load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"
								+ Unedited_Img_Name)
						.placeholder(R.drawable.image_loading)
						.error(R.drawable.ic_picture_loadfailed)
						.into(vh.imImage);
			} else {
				// Any other type is shown as text in the left bubble.
				vh.message.setText(item.message);
			}
		}
		// Returns the holder's root, the same view that was inflated or recycled.
		return vh.rootView;
	}

	/**
	 * The photos are made INVISIBLE rather than GONE so they keep their space in the row. Every
	 * other view collapses.
	 */
	private void setvisible(ViewHolder vh) {
		vh.messageRight.setText("");
		vh.message.setText("");
		vh.imImageRight.setVisibility(View.GONE);
		vh.imImage.setVisibility(View.GONE);
		vh.im_right_retry.setVisibility(View.GONE);
		vh.pg_right.setVisibility(View.GONE);
		vh.pg_left.setVisibility(View.GONE);
		vh.imRightPlay.setVisibility(View.GONE);
		vh.imLeftPlay.setVisibility(View.GONE);
		vh.imPhotoLeft.setVisibility(View.INVISIBLE);
		vh.imPhotoRight.setVisibility(View.INVISIBLE);
		vh.im_download.setVisibility(View.GONE);
	}

	/**
	 * Hands the file to an app that views audio, using ACTION_VIEW with a file Uri. startActivity
	 * throws if no app matches.
	 */
	private void playaudiolocal(Context context, File file) {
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
	 * Downloads only if the file is not already local and its name stays inside the PellaRio
	 * folder.
	 */
	private void downloadimage(Context context, String path, ProgressBar pg_left) {
		// The progress bar is passed to DownloadFile with a null image view, unlike in playvideo.
		if (!checkfile(context, path) && isInDownloadFolder(path)) {
			new DownloadFile(
					GlobalFunctions.SERVER_URL + "MyPrice/upload/" + path, path,
					pg_left, null).execute();
		}
	}

	/**
	 * Opens FullImageActivity with a bundle under "fullimage" holding the group id, the message
	 * path, and item.chatfrom stored under the key "type".
	 */
	protected void loadfullscreen(SignleChatTable item) {
		GroupDetailChat chat = (GroupDetailChat) getContext();
		Bundle bundle = new Bundle();
		bundle.putString("groupname", chat.groupid);
		bundle.putString("message", item.message);
		bundle.putString("type", item.chatfrom);
		Intent intent = new Intent(getContext(), FullImageActivity.class);
		intent.putExtra("fullimage", bundle);
		chat.startActivity(intent);
	}

	/**
	 * True only for an existing regular file whose resolved path stays inside the PellaRio folder.
	 */
	private boolean checkfile(Context context, String path) {
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";
		File newfile = new File(filename);
		File file = new File(newfile, path);
		// The && runs isInDownloadFolder first, so a path that leaves the folder is rejected
		// before the file check.
		return isInDownloadFolder(path) && file.isFile();
	}

	/**
	 * Compares canonical paths so "../x" or symlinks that resolve outside the folder return false.
	 * The trailing separator stops "PellaRioOther/..." from matching the "PellaRio" prefix. Any
	 * IOException counts as outside.
	 */
	private boolean isInDownloadFolder(String path) {
		File folder = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/PellaRio/");
		try {
			// Example: "a/b.mp4" resolves to ".../PellaRio/a/b.mp4", which starts with the folder
			// path plus separator and passes.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return new File(folder, path).getCanonicalPath().startsWith(
					folderPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Plays a downloaded video as video/mp4. If it is missing but its path stays inside the
	 * folder, it downloads to that same relative path, passing bar and imageView to DownloadFile.
	 * A path outside the folder does nothing.
	 */
	private void playvideo(Context context, String path, ProgressBar bar,
			ImageView imageView) {
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";
		File newfile = new File(filename);
		File file = new File(newfile, path);
		boolean inFolder = isInDownloadFolder(path);
		boolean exists = inFolder && file.isFile();
		System.out.println("myfile"
				+ "http://203.0.113.10/html/MyPrice/upload/" + path);
		if (exists) {
			Intent intent = new Intent();
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "video/mp4");
			context.startActivity(intent);
		} else if (inFolder) {
			new DownloadFile(
					GlobalFunctions.SERVER_URL + "MyPrice/upload/" + path, path,
					bar, imageView).execute();
		}
	}

	/**
	 * Loads a profile picture through AQuery with caching on, with spaces in the name sent as %20.
	 * A 404 shows the placeholder contact picture; any other status sets the returned bitmap.
	 */
	private void setimageres(View view, final ImageView imageView,
			String imagename) {
		System.out.println("url "
				+ "http://203.0.113.10/html/MyPrice/profilepic/"
				+ imagename.replace(" ", "%20"));
		AQuery aq = new AQuery(view);
		aq.id(imageView)
				.progress(R.id.progress)
				.image(GlobalFunctions.SERVER_URL + "MyPrice/profilepic/"
						+ imagename.replace(" ", "%20"), true, true, 100, 100,
						new BitmapAjaxCallback() {
							@Override
							public void callback(String url, ImageView iv,
									Bitmap bm, AjaxStatus status) {
								if (status.getCode() != 404) {
									iv.setImageBitmap(bm);
								} else {
									iv.setImageResource(R.drawable.ic_contact_picture_holo_light);
								}
							}

						});
	}

	/**
	 * Builds a new dialog on each long press. Media types hide Copy, and an incoming media message
	 * with no local copy also hides Forward.
	 */
	private void forwardorcopypaste(final String message, final SignleChatTable signleChatTable) {
		final Dialog dialog = new Dialog(getContext());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fully transparent, so only the layout's own background shows.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(R.layout.forwarddeletel);
		Button bt_copy = (Button) dialog.findViewById(R.id.bt_copy);
		Button bt_forward = (Button) dialog.findViewById(R.id.bt_forward);
		Button bt_delete = (Button) dialog.findViewById(R.id.bt_delete);
		
		if (getFileBool(signleChatTable)) {
		    bt_copy.setVisibility(View.GONE);
		    if(!signleChatTable.fromto.equals("from") && !checkfile(getContext(), message)){
		        bt_forward.setVisibility(View.GONE);
		    }
        }

		bt_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Puts the message text on the clipboard and confirms with a Crouton on the
				// hosting activity.
				ClipboardManager clipboard = (ClipboardManager) getContext()
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clipboard.setText(message);
				Crouton crouton = Crouton.makeText(
						(FragmentActivity) getContext(), "Message copied",
						Style.CONFIRM);
				crouton.show();
				dialog.cancel();
			}
		});

		bt_forward.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((FragmentActivity) getContext()).finish();
                // Hand the message to Home shortly after this screen closes
                Handler handler = new Handler();
    			// Runs 100 ms after the activity is finished, on the main thread's looper. Nothing
    			// is forwarded if Home.home is null by then.
    			handler.postDelayed(new Runnable() {
    				public void run() {
    					if (Home.home != null) {
    					    // Copies the row's fields into a SecndBackupSignleChatTable, which
    					    // Gson turns into the JSON payload passed with the forward.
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
    					    // Outgoing media is forwarded by base name, e.g. "/x/y/a.jpg" ->
    					    // "a.jpg", while the JSON keeps the full path. Outgoing text is
    					    // forwarded unchanged.
    					    if(signleChatTable.fromto.equals("from")){
    					        if (getFileBool(signleChatTable)) {
        					        System.out.println("--------message------- 1 " + new File(signleChatTable.message).getName());
        					        String backmsg = new Gson().toJson(backupSingle);
        					        Home.home.forward(new File(signleChatTable.message).getName(), signleChatTable.type, backmsg);
                                } else {
                                    String backmsg = new Gson().toJson(backupSingle);
                                    System.out.println("--------message------- 2 " + signleChatTable.message);
                                    Home.home.forward(signleChatTable.message, signleChatTable.type, backmsg);
                                }
    					    } else{
    					        // For incoming media the JSON message becomes the absolute path
    					        // under the download folder, while the first argument stays the
    					        // stored name.
    					        if (getFileBool(signleChatTable)) {
    					            backupSingle.message = getfile(item.message).getAbsolutePath();
                                }
    					        String backmsg = new Gson().toJson(backupSingle);
                                System.out.println("--------message------- 3 " + signleChatTable.message);
                                Home.home.forward(signleChatTable.message, signleChatTable.type, backmsg);
    					    }
                        }
    				}
    			}, 100);
				dialog.cancel();
			}
		});

		bt_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the item from the adapter list and refreshes, then deletes the stored
				// row by _id before closing the dialog.
				remove(signleChatTable);
				notifyDataSetChanged();
				SignleChatTable.deletequery(signleChatTable._id);
				dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * True only for image, audio and video; text and any other type give false. type must be
	 * non-null.
	 */
	private boolean getFileBool(SignleChatTable signleChatTable) {
		return signleChatTable.type.equals("image")
				|| signleChatTable.type.equals("audio")
				|| signleChatTable.type.equals("video");
	}

	/**
	 * Resolves a name under the PellaRio folder on external storage, e.g. "a.jpg" ->
	 * ".../PellaRio/a.jpg".
	 */
	private File getfile(String path) {
		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";
		File newfile = new File(filename);
		File file = new File(newfile, path);
		System.out.println(" new path " + file);
		return file;
	}

	/**
	 * Only sets the notify flag.
	 */
	public void notif() {

		notify = true;
	}

}

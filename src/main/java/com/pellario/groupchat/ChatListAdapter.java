package com.pellario.groupchat;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.firebase.client.Query;
import com.pellario.R;
import com.pellario.chatdb.GroupChatTable;
import com.pellario.fragmentutils.GlobalFunctions;

import java.util.HashSet;
import java.util.Set;

/**
 * FirebaseListAdapter that shows group chat messages. It uses the
 * <code>Chat</code> class to encapsulate the data for each individual chat
 * message
 */
public class ChatListAdapter extends FirebaseListAdapter<Chat> {

	// The username for this client. We use this to indicate which messages
	// originated from this user
	private String username,groupname;
	private FragmentActivity mactivity;
	// the messages already stored, so that binding one again stores nothing
	private Set<Chat> stored = new HashSet<Chat>();

	/**
	 * @param ref
	 *            : The Firebase location to watch for data changes
	 * @param activity
	 *            : The activity containing the ListView
	 * @param layout
	 *            : The layout used to describe each item
	 * @param username
	 *            : The username of the current user
	 * @param groupname
	 *            : The group the messages belong to
	 */
	public ChatListAdapter(Query ref, FragmentActivity activity, int layout,
			String username, String groupname) {
		super(ref, Chat.class, layout, activity);
		mactivity=activity;
		this.username = username;
		this.groupname = groupname;
	}

	/**
	 * Bind an instance of the <code>Chat</code> class to our view. Each message
	 * is also stored locally in <code>GroupChatTable</code>, on its first bind.
	 *
	 * @param view
	 *            the view of the chat item
	 * @param chat
	 *            An instance representing the current state of a chat message
	 */
	@Override
	protected void populateView(View view, final Chat chat) {
		// Item views are reused between rows, so every visibility below is set explicitly rather
		// than left from an earlier message.
		ImageView im_image =  (ImageView) view.findViewById(R.id.im_image);
		ImageView im_image_right =  (ImageView) view.findViewById(R.id.im_image_right);
		TextView msg	=	(TextView)view.findViewById(R.id.message);
		TextView message_right	=	(TextView)view.findViewById(R.id.message_right);
		((LinearLayout)im_image.getParent()).setVisibility(View.GONE);
		((LinearLayout)im_image_right.getParent()).setVisibility(View.GONE);
		// The author must not be null, because it is compared with equals below.
		final String author = chat.getAuthor();
		if(stored.add(chat))
		{
			GroupChatTable	groupChatTable	=	new GroupChatTable();
			groupChatTable.group_name		=	groupname;
			groupChatTable.author	=	author;
			groupChatTable.message	=	chat.getMessage();
			groupChatTable.save();
		}
		if(!author.equals(username))
			((LinearLayout)im_image.getParent()).setVisibility(View.VISIBLE);
		else
			((LinearLayout)im_image_right.getParent()).setVisibility(View.VISIBLE);
		System.out.println("msg"+chat.getMessage());
		// A message that ends in ".jpg", ".JPG" or ".png" is shown as an uploaded image; ".PNG"
		// does not match.
		if(chat.getMessage().endsWith(".jpg")||chat.getMessage().endsWith(".JPG")||chat.getMessage().endsWith(".png"))
		{

			msg.setVisibility(View.GONE);
			message_right.setVisibility(View.GONE);
			if(author.equals(username))
			{

				im_image_right.setVisibility(View.VISIBLE);
				// The message is used as the file name under the upload path; Glide shows the
				// loading drawable until it loads and the error drawable if it fails.
				Glide.with(mactivity).load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"+chat.getMessage())
						.placeholder(R.drawable.image_loading)
						.error(R.drawable.image_error)
						.into(im_image_right);
			}
			else
			{
				im_image.setVisibility(View.VISIBLE);
				Glide.with(mactivity).load(GlobalFunctions.SERVER_URL + "MyPrice/upload/"+chat.getMessage())
						.placeholder(R.drawable.image_loading)
						.error(R.drawable.image_error)
						.into(im_image);
			}
		}
		else
		{
			// Both text views are made visible, but only the one on the author's side gets this
			// message's text.
			im_image_right.setVisibility(View.GONE);
			im_image.setVisibility(View.GONE);
			msg.setVisibility(View.VISIBLE);
			message_right.setVisibility(View.VISIBLE);
			if(!author.equals(username))
				msg.setText(chat.getMessage());

			else
				message_right.setText(chat.getMessage());
		}

	}
}

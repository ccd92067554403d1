package com.pellario;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.pellario.chatdb.NotificationTable;
import com.pellario.chatdb.NotificationTableCount;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.AppPrefes;
import com.pellario.singlechat.RecentChatFragment;
import com.pellario.singlechatactivity.DetailChat;
import com.pellario.singlechatactivity.GroupDetailChat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the app's pushes (action "superAction", the JSON in extra "com.parse.Data"): stores chat
 * messages and read receipts, hands them to an open chat, writes the notification rows and the
 * prefs that the group screens read, and posts a notification that opens MainActivity.
 */
public class OpenFirePushReceiver extends BroadcastReceiver {

	public static NotificationManager mNotificationManager;

	AppPrefes appPrefes;

	@Override
	public void onReceive(Context context, Intent intent) {
		appPrefes = new AppPrefes(context, "myprice");
		if (appPrefes.getData("username").equals(""))
			return;
		try {
			JSONObject data = new JSONObject(intent.getStringExtra("com.parse.Data"));
			System.out.println("push" + data);
			String chatfrom = data.getString("chatfrom");
			if (chatfrom.equals("nothing")) {
				single(context, data);
			} else if (chatfrom.equals("read")) {
				SignleChatTable.setUpdateRead(data.getString("chatername"), appPrefes.getData("username"));
				// the ticks of an open chat with another user stay as they are
				if (DetailChat.detailChat != null && DetailChat.detailChat.username.trim().equals(data.getString("chatername")))
					DetailChat.detailChat.refreshfromread();
			} else if (chatfrom.equals("group")) {
				group(context, data);
			} else {
				groupevent(context, data, chatfrom);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void single(Context context, JSONObject data) throws JSONException {
		SignleChatTable chatTable = message(data);
		chatTable.chatfrom = "single";
		Long id = chatTable.save();
		if (id.longValue() == -1L)
			return;
		DetailChat open = DetailChat.detailChat;
		if (open != null && open.username.trim().equals(chatTable.chatername)) {
			open.refreshfromparse(chatTable, id);
			open.sendpushread();
			return;
		}
		NotificationTable notificationTable = new NotificationTable();
		notificationTable.chatfrom = "single";
		notificationTable.groupid = chatTable.chatername;
		notificationTable.group_name = chatTable.chatername;
		notificationTable.user_id = chatTable.userid;
		notificationTable.imagename = chatTable.useriamge;
		notificationTable.message = chatTable.message;
		notificationTable.stime = System.currentTimeMillis();
		notificationTable.save();
		refreshrecent();
		notify(context, chatTable.chatername, chatTable.message, "single",
				chatTable.chatername, chatTable.userid, chatTable.useriamge, null, null);
	}

	private void group(Context context, JSONObject data) throws JSONException {
		SignleChatTable chatTable = message(data);
		chatTable.chatfrom = "group";
		chatTable.groupusername = data.getString("groupusername");
		chatTable.group_userid = data.getString("group_userid");
		Long id = chatTable.save();
		if (id.longValue() == -1L)
			return;
		GroupDetailChat open = GroupDetailChat.detailChat;
		if (open != null && chatTable.userid.equals(open.groupid)) {
			open.refreshfromparse(chatTable, id);
			return;
		}
		refreshrecent();
		// GroupDetal stores "unmute" under the group's name while the group is muted.
		if (!appPrefes.getData(chatTable.chatername.trim()).equals("unmute"))
			notify(context, chatTable.chatername, chatTable.groupusername + ": " + chatTable.message, "group",
					chatTable.chatername, null, chatTable.useriamge, chatTable.userid, "");
	}

	/**
	 * addgroup, privatechat, memberadded, deleteuser and deletegroup: a notification row and its
	 * count, and the group that GroupAll opens for the push.
	 */
	private void groupevent(Context context, JSONObject data, String chatfrom) throws JSONException {
		String groupid = data.getString("groupid");
		String groupname = data.getString("groupname");
		String new_groupname = data.optString("new_groupname");
		String imagename = data.has("groupimage") ? data.getString("groupimage") : data.optString("imagename");
		String user_id = new_groupname.equals("") ? null : new_groupname;
		long stime = System.currentTimeMillis();
		NotificationTable notificationTable = new NotificationTable();
		notificationTable.chatfrom = chatfrom;
		notificationTable.message = data.optString("message");
		notificationTable.groupid = groupid;
		notificationTable.group_name = groupname;
		notificationTable.user_id = user_id;
		notificationTable.chatuser = data.optString("chatuser");
		notificationTable.imagename = data.optString("imagename");
		notificationTable.stime = stime;
		notificationTable.save();
		NotificationTableCount notificationTableCount = new NotificationTableCount();
		notificationTableCount.chatfrom = chatfrom;
		notificationTableCount.message = notificationTable.message;
		notificationTableCount.groupid = groupid;
		notificationTableCount.group_name = groupname;
		notificationTableCount.user_id = user_id;
		notificationTableCount.chatuser = notificationTable.chatuser;
		notificationTableCount.imagename = notificationTable.imagename;
		notificationTableCount.stime = stime;
		notificationTableCount.save();
		appPrefes.SaveData("groupchatcomingfrompushgroupname", groupname);
		appPrefes.SaveData("groupchatcomingfrompushnew_groupname", new_groupname.equals("") ? groupname : new_groupname);
		appPrefes.SaveData("groupchatcomingfrompushgroupid", groupid);
		appPrefes.SaveData("groupchatcomingfrompushgroupimage", imagename);
		// only that group's chat: deletegroup acts on the open chat's own group
		if (chatfrom.equals("deletegroup") && GroupDetailChat.createdChat != null
				&& groupid.equals(GroupDetailChat.createdChat.groupid))
			GroupDetailChat.createdChat.deletegroup(groupid);
		notify(context, groupname, notificationTable.message, chatfrom, groupname, data.optString("user_id"), imagename,
				groupid, new_groupname);
	}

	private SignleChatTable message(JSONObject data) throws JSONException {
		SignleChatTable chatTable = new SignleChatTable();
		chatTable._id = data.getString("_id");
		chatTable.chatername = data.getString("chatername");
		chatTable.userid = data.getString("userid");
		chatTable.useriamge = data.getString("userimage");
		chatTable.appuser = appPrefes.getData("username");
		chatTable.fromto = "to";
		chatTable.type = data.getString("type");
		chatTable.message = data.getString("message");
		chatTable.stime = Long.parseLong(data.getString("stime"));
		chatTable.seenfrom = false;
		chatTable.seento = true;
		return chatTable;
	}

	private void refreshrecent() {
		if (RecentChatFragment.recentChatFragment != null)
			RecentChatFragment.recentChatFragment.setadapter();
	}

	/**
	 * The extras are the ones MainActivity reads: "chatfrom" picks the screen, the others fill
	 * its bundle.
	 */
	private void notify(Context context, String title, String text, String chatfrom, String groupname,
			String user_id, String sample_url, String groupid, String new_groupname) {
		appPrefes.SaveData("fromnotification", "true");
		Intent intent = new Intent(context, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("multichat", "false");
		intent.putExtra("chatfrom", chatfrom);
		intent.putExtra("groupname", groupname);
		intent.putExtra("user_id", user_id);
		intent.putExtra("sample_url", sample_url);
		intent.putExtra("groupid", groupid);
		intent.putExtra("new_groupname", new_groupname);
		int notificationid = (chatfrom + groupname).hashCode();
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationid, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			mNotificationManager.createNotificationChannel(new NotificationChannel("pellario", "PellaRio",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, "pellario");
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_notification).setContentTitle(title).setContentText(text)
				.setContentIntent(pendingIntent).setAutoCancel(true);
		mNotificationManager.notify(notificationid, builder.build());
	}
}

/*
 * Finds the floating button and the recent-chat list in the given source, stores them in the
 * fragment's fields, and routes button clicks to the fragment's click method. reset nulls both
 * fields, and afterparse checks for that null list and returns early.
 */
package com.pellario.singlechat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonFloat;
import com.pellario.R;

public class FavourateChatFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.FavourateChatFragment target, Object source) {
		View view;
		// findRequiredView throws when the id is absent and uses this description in its message.
		view = finder.findRequiredView(source, R.id.buttonFloat, "field 'buttonFloat' and method 'click'");
		target.buttonFloat = (ButtonFloat) view;
		// The listener captures target, so each click goes to the same fragment that was bound
		// here.
		view.setOnClickListener(
																new android.view.View.OnClickListener() {
							@Override
							public void onClick(
								android.view.View view) {
								target.click(
									view);
							}
						});
		view = finder.findRequiredView(source, R.id.lv_recent_chat, "field 'lv_recent_chat'");
		target.lv_recent_chat = (ListView) view;
	}

	public static void reset(com.pellario.singlechat.FavourateChatFragment target) {
		target.buttonFloat = null;
		target.lv_recent_chat = null;
	}
}

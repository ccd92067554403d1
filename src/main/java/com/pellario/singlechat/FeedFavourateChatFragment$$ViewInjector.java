/*
 * Binds the feed fragment's floating button and recent-chat list from the source and sends button
 * clicks to its click method. reset drops both references, and afterparse then stops at its
 * null-list check.
 */
package com.pellario.singlechat;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gc.materialdesign.views.ButtonFloat;
import com.pellario.R;

public class FeedFavourateChatFragment$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.FeedFavourateChatFragment target, Object source) {
		View view;
		// Throws if the view is missing, naming the field and click method it was meant for.
		view = finder.findRequiredView(source, R.id.buttonFloat, "field 'buttonFloat' and method 'click'");
		target.buttonFloat = (ButtonFloat) view;
		// target is final so the anonymous listener can keep it and forward each click.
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

	public static void reset(com.pellario.singlechat.FeedFavourateChatFragment target) {
		target.buttonFloat = null;
		target.lv_recent_chat = null;
	}
}

/*
 * Binds the contact list to the fragment's field and sends each item click's position, the third
 * listener argument, to onitemclick. reset drops the list reference.
 */
package com.pellario.singlechat;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pellario.R;

public class PellaRioContact$$ViewInjector {
	public static void inject(ButterKnife.Finder finder, final com.pellario.singlechat.PellaRioContact target, Object source) {
		View view;
		// findRequiredView throws if the layout has no lv_recent_chat.
		view = finder.findRequiredView(source, R.id.lv_recent_chat, "field 'lv_recent_chat' and method 'onitemclick'");
		target.lv_recent_chat = (ListView) view;
		((AdapterView<?>) view).setOnItemClickListener(
																new android.widget.AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(
								android.widget.AdapterView<?> p0,
								android.view.View p1,
								int p2,
								long p3) {
								// Only the position is passed on; the view and row id are unused.
								target.onitemclick(
									p2);
							}
						});
	}

	public static void reset(com.pellario.singlechat.PellaRioContact target) {
		target.lv_recent_chat = null;
	}
}

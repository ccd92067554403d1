/*
 * Shows a group's images in a pager backed by FullScreenImageAdapter, using the rows that
 * SingleChatTable.getAllgroupimage returns for the groupname argument. After the adapter is set,
 * getposition opens the pager on the first row whose message equals the message argument. With no
 * match, the pager stays on its first page.
 */
package com.pellario.imagefullscreen;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pellario.R;
import com.pellario.chatdb.SingleChatTable;
import com.pellario.fragmentutils.MyPriceFragment;

import java.util.List;

public class FullScreenImage extends MyPriceFragment {
	@InjectView(R.id.pager)
	ViewPager viewPager;

	private FullScreenImageAdapter adapter;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_fullscreen_view,
				container, false);
		ButterKnife.inject(this, rootView);
		String grpname = getArguments().getString("groupname");
		String message = getArguments().getString("message");

		System.out.println("tablename" + message);

		List<SingleChatTable> table = SingleChatTable
				.getAllgroupimage(grpname);

		adapter = new FullScreenImageAdapter(getActivity(), table);
		viewPager.setAdapter(adapter);
		// Must come after setAdapter, otherwise setCurrentItem has no pages to select.
		getposition(message, table);
		return rootView;
	}

	private void getposition(String message, List<SingleChatTable> table) {
		for (int i = 0; i < table.size(); i++)
			if (table.get(i).message.equals(message)) {
				viewPager.setCurrentItem(i);
				break;
			}
	}

}

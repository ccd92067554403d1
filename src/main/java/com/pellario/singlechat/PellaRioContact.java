/*
 * Shows contacts from a DetailSearch result passed in through the constructor, without sending a
 * request of its own. onCreateView binds the list and draws it through afterparse. Tapping a row
 * opens the one-to-one chat screen for that person.
 */
package com.pellario.singlechat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnItemClick;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceAbstract;
import com.pellario.gson.DetailSearch;
import com.pellario.singlechatactivity.DetailChat;

public class PellaRioContact extends MyPriceAbstract {

	@InjectView(R.id.lv_recent_chat)
	ListView lv_recent_chat;

	/**
	 * Lets the platform recreate the fragment. An instance made this way has no search result, so
	 * afterparse leaves the list empty.
	 */
	public PellaRioContact() {
	}

	private DetailSearch ddetailserach;

	public PellaRioContact(DetailSearch ddetailserach) {
		this.ddetailserach = ddetailserach;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.recentchat, container,
				false);
		ButterKnife.inject(this, rootView);
		afterparse();

		return rootView;
	}

	private void afterparse() {
		// Each missing piece ends the method without setting an adapter, and any exception is
		// printed instead of escaping onCreateView.
		try {
			if (getActivity() == null) {
				return;
			}
			if (ddetailserach == null) {
				return;
			}
			if (lv_recent_chat == null) {
				return;
			}
			if (appPrefes == null) {
				return;
			}
			if (ddetailserach.Details == null) {
				return;
			}

			final PellaRioContactadapter contactadapter = new PellaRioContactadapter(
					getActivity(), ddetailserach.Details);
			lv_recent_chat.setAdapter(contactadapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseresult(String result, boolean success, int id) {

		// No request ids are handled here; every result falls through to default.
		switch (id) {

		default:
			break;
		}

	}

	@Override
	public void error(String result) {

	}
	@OnItemClick(R.id.lv_recent_chat) void onitemclick(int position)
	{
		final Bundle bundle=new Bundle();
		bundle.putString("username", ddetailserach.Details.get(position).name);
		bundle.putString("userid", ddetailserach.Details.get(position).Id);
		bundle.putString("userimage", ddetailserach.Details.get(position).Profile_pic);
		// The name, id and picture travel inside one bundle stored under the "bundle" extra.
		final Intent intent=new Intent(getActivity(), DetailChat.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
	}
}

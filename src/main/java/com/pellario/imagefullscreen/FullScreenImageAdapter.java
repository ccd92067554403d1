package com.pellario.imagefullscreen;

import android.app.Activity;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pellario.chatdb.SingleChatTable;
import com.pellario.fragmentutils.GlobalFunctions;

import java.io.File;
import java.util.List;

/**
 * Pages of the pictures of a group chat, one row each; row.message names the picture.
 */
public class FullScreenImageAdapter extends PagerAdapter {

	private Activity activity;
	private List<SingleChatTable> table;

	public FullScreenImageAdapter(Activity activity, List<SingleChatTable> table) {
		this.activity = activity;
		this.table = table;
	}

	@Override
	public int getCount() {
		return table == null ? 0 : table.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * A URL is loaded as it is, a path of an existing file from there; a bare name from the
	 * PellaRio folder when it was downloaded, else from the server's upload folder.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		PhotoPreview photoPreview = new PhotoPreview(activity);
		String message = table.get(position).message;
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/PellaRio/", message);
		if (message.startsWith("http")) {
			photoPreview.loadImageserver(message);
		} else if (new File(message).isFile()) {
			photoPreview.loadImage(message);
		} else if (file.isFile()) {
			photoPreview.loadImage(file.getAbsolutePath());
		} else {
			photoPreview.loadImageserver(GlobalFunctions.SERVER_URL + "MyPrice/upload/" + message);
		}
		container.addView(photoPreview);
		return photoPreview;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

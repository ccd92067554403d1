/*
 * Shows a swipeable full-screen gallery of one group's chat images. onCreateView binds the pager,
 * reads groupname, message and type from the arguments, and loads the matching rows through
 * SignleChatTable.getAllgroupimage with the stored username. It then attaches the adapter and
 * moves to the row whose message equals the passed message. The adapter builds one PhotoPreview
 * per row and picks the image source by the row's fromto value. The fragment listens to its own
 * pager, so current follows the selected page.
 */
package com.pellario.imagefullscreen;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pellario.R;
import com.pellario.chatdbopenfire.SignleChatTable;
import com.pellario.fragmentutils.AppPrefes;

import java.io.File;
import java.util.List;

/**
 * Define a Photo PreviewActivity
 *
 *
 */
public class BasePhotoPreviewActivity extends Fragment implements
        ViewPager.OnPageChangeListener {
	@InjectView(R.id.pager)
	ViewPager mViewPager;
	public AppPrefes appPrefes;

	private String message;
	private String type;
	private List<SignleChatTable> table;
	protected int current;
	protected boolean isUp;

	/**
	 * The adapter of the photo viewer
	 */
	private PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public View instantiateItem(ViewGroup container, int position) {

			PhotoPreview photoPreview = new PhotoPreview(getActivity());
			// Received images are loaded from their stored path, sent ones from the app folder
			if (table.get(position).fromto.equals("from")) {
				photoPreview.loadImage(table.get(position).message);

			} else {
				// Here the row's message is only a file name, which getfile turns into a full
				// path.
				photoPreview.loadImage(getfile(table.get(position).message));
			}

			// The view is both added and returned, because isViewFromObject matches pages by
			// identity against this returned object.
			container.addView(photoPreview);
			return photoPreview;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {

			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// table stays null until onCreateView loads it, so a pager that asks earlier sees zero
			// pages instead of failing.
			return table == null ? 0 : table.size();
		}

	};

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.activity_fullscreen_view,
				container, false);
		ButterKnife.inject(this, rootView);
		String grpname = getArguments().getString("groupname");
		appPrefes = new AppPrefes(getActivity(), "myprice");
		message = getArguments().getString("message");
		type = getArguments().getString("type");

		System.out.println("tablename" + message);

		mViewPager.setOnPageChangeListener(this);

		System.out.println("inside " + grpname);
		// The rows must be loaded before bindData, since getCount and instantiateItem read table.
		table = SignleChatTable.getAllgroupimage(grpname,
				appPrefes.getData("username"), type);
		System.out.println("table" + table.size());
		bindData();
		// Runs after bindData so setCurrentItem has pages to move to. If no row matches, the pager
		// stays on its first page.
		getposition(message, table);
		return rootView;
	}

	/**
	 * Stops at the first match, so when several rows share the same message the earliest one is
	 * shown.
	 */
	private void getposition(String message, List<SignleChatTable> table) {
		for (int i = 0; i < table.size(); i++)
			if (table.get(i).message.equals(message)) {
				mViewPager.setCurrentItem(i);
				break;
			}
	}

	/**
	 * Binds Data
	 */
	protected void bindData() {
		mViewPager.setAdapter(mPagerAdapter);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	/**
	 * Example: name "a.jpg" gives the path of the PellaRio folder under the external storage root,
	 * followed by "/a.jpg". Neither the folder nor the file is created here.
	 */
	protected String getfile(String name) {
		String path = Environment.getExternalStorageDirectory().getPath();

		String filename = path + "/" + "PellaRio" + "/";
		File newfile = new File(filename);
		File createfile = new File(newfile, name);

		return createfile.getAbsolutePath();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int current) {
		this.current = current;

	}

}

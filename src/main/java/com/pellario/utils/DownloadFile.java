package com.pellario.utils;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Downloads fileUrl into a file called name under the PellaRio folder on external storage and
 * publishes progress as a whole percentage. The execute parameters are not read, and the result is
 * always null.
 */
public class DownloadFile extends AsyncTask<String, Integer, String> {

	private String name;

	private int removeitem;

	private ArrayList<DownloadFile> alDownloadFiles;

	private File file;

	private String fileUrl;

	ProgressBar progressBar;

	ImageView implay;

	public DownloadFile(String url, String name) {

		this.fileUrl = url;

		this.name = name;

		this.alDownloadFiles = null;

		System.out.println("urlll" + fileUrl);

	}

	public DownloadFile(String url, String name, ProgressBar progressBar,
			ImageView im_play) {

		this.fileUrl = url;

		this.progressBar = progressBar;

		this.name = name;

		this.implay = im_play;

		this.alDownloadFiles = null;

		System.out.println("urlll" + fileUrl);

	}

	public DownloadFile(String url, String name, ProgressBar progressBar,
			ImageView im_play, int removeitem,
			ArrayList<DownloadFile> alDownloadFiles) {

		this.fileUrl = url;

		this.progressBar = progressBar;

		this.name = name;

		this.implay = im_play;

		this.removeitem = removeitem;

		this.alDownloadFiles = alDownloadFiles;

		System.out.println("urlll" + fileUrl);

	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The folder has to exist before FileOutputStream opens a file inside it. mkdir creates
		// only this last level and returns false if the folder is already there, which is ignored.
		File dir = new File(Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/");
		try {
			dir.mkdir();
		} catch (Exception e) {
			e.printStackTrace();
		}

		String filename = Environment.getExternalStorageDirectory().getPath()
				+ "/PellaRio/";
		File newfile = new File(filename);

		// file is set here on the UI thread before doInBackground runs, and removefile relies on
		// it too.
		file = new File(newfile, name);

	}

	@Override
	protected String doInBackground(String... param) {
		try {
			// Spaces become %20 so that names with spaces form a valid URL path. Other characters
			// pass through as they are.
			URL url = new URL(fileUrl.replace(" ", "%20"));
			URLConnection conexion = url.openConnection();
			conexion.connect();
			// Progress is total * 100 / length, e.g. 512 of 2048 bytes gives 25. total is a long,
			// so total * 100 stays in range for large files. With no length (-1 or 0) there is none.
			int lenghtOfFile = conexion.getContentLength();
			// openStream opens a second connection. The length above comes from the first one.
			InputStream input = new BufferedInputStream(url.openStream());
			OutputStream output = new FileOutputStream(file.getAbsoluteFile());

			byte data[] = new byte[1024];
			long total = 0;
			int count;
			while ((count = input.read(data)) != -1) {
				total += count;
				if (lenghtOfFile > 0)
					publishProgress((int) (total * 100 / lenghtOfFile));
				output.write(data, 0, count);
			}

			output.flush();
			output.close();
			input.close();

		} catch (Exception e) {
			e.printStackTrace();
			// A failed download leaves no partial file that would pass for the downloaded one.
			file.delete();
		}
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		System.out.println("values " + values[0]);

	}

	/**
	 * file is null until onPreExecute has run.
	 */
	public void removefile() {
		file.delete();

	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the UI thread after doInBackground returns, whether the copy finished or not.
		super.onPostExecute(result);
		System.out
				.println("completed " + name + " file" + file.getAbsolutePath());
		// The two-argument constructor leaves progressBar null.
		if (progressBar != null) {

			progressBar.setVisibility(View.GONE);

		}

		try {

			if (alDownloadFiles != null) {
				// Removed as an object: positions shift as other downloads finish first.
				alDownloadFiles.remove(this);
			}

		} catch (Exception e) {

		}

		if (implay != null) {

			implay.setVisibility(View.VISIBLE);

		}

	}

}

// Stand-in for the upload-service library (not served): POSTs an UploadRequest as multipart/form-data on a
// background thread and reports to the registered receivers on the main thread.
package com.alexbbb.uploadservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadService {

	private static final Charset UTF8 = Charset.forName("UTF-8");

	private UploadService() {
	}

	/**
	 * Starts the upload; id and pos come back unchanged in the callbacks. Throws
	 * IllegalArgumentException for a request without an http(s) URL or without files.
	 */
	public static void startUpload(final UploadRequest request, final Long id, final int pos) {
		if (request == null)
			throw new IllegalArgumentException("no request");
		final URL url;
		try {
			url = new URL(request.serverUrl);
		} catch (IOException e) {
			throw new IllegalArgumentException("bad server URL: " + request.serverUrl);
		}
		if (!url.getProtocol().equals("http") && !url.getProtocol().equals("https"))
			throw new IllegalArgumentException("not an http URL: " + request.serverUrl);
		if (request.files.isEmpty())
			throw new IllegalArgumentException("no file to upload");
		final List<String[]> files = new ArrayList<String[]>(request.files);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection connection = post(url, files, main, request.context, request.uploadId, id);
					final int code = connection.getResponseCode();
					final String message = connection.getResponseMessage();
					connection.disconnect();
					main.post(new Runnable() {
						@Override
						public void run() {
							for (AbstractUploadServiceReceiver receiver : AbstractUploadServiceReceiver.registered(request.context))
								receiver.onCompleted(request.uploadId, code, message, id, pos);
						}
					});
				} catch (final Exception e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							for (AbstractUploadServiceReceiver receiver : AbstractUploadServiceReceiver.registered(request.context))
								receiver.onError(request.uploadId, e, id, pos);
						}
					});
				}
			}
		}, "upload " + request.uploadId).start();
	}

	private static HttpURLConnection post(URL url, List<String[]> files, Handler main, final Context context,
			final String uploadId, final Long id) throws IOException {
		String boundary = "----upload" + UUID.randomUUID().toString().replace("-", "");
		List<byte[]> heads = new ArrayList<byte[]>();
		long length = 0;
		for (String[] file : files) {
			byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + quoted(file[1])
					+ "\"; filename=\"" + quoted(file[2]) + "\"\r\nContent-Type: " + file[3] + "\r\n\r\n")
					.getBytes(UTF8);
			heads.add(head);
			File f = new File(file[0]);
			if (!f.isFile())
				throw new IOException("no such file: " + file[0]);
			length += head.length + f.length() + 2;
		}
		byte[] tail = ("--" + boundary + "--\r\n").getBytes(UTF8);
		length += tail.length;

		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		connection.setFixedLengthStreamingMode(length);
		OutputStream out = connection.getOutputStream();
		try {
			long sent = 0;
			int reported = -1;
			byte[] buffer = new byte[8192];
			for (int i = 0; i < files.size(); i++) {
				out.write(heads.get(i));
				sent += heads.get(i).length;
				InputStream in = new FileInputStream(files.get(i)[0]);
				try {
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						sent += n;
						final int progress = (int) (sent * 100 / length);
						if (progress != reported) {
							reported = progress;
							main.post(new Runnable() {
								@Override
								public void run() {
									for (AbstractUploadServiceReceiver receiver : AbstractUploadServiceReceiver
											.registered(context))
										receiver.onProgress(uploadId, progress, id);
								}
							});
						}
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(UTF8));
				sent += 2;
			}
			out.write(tail);
		} finally {
			out.close();
		}
		return connection;
	}

	private static String quoted(String value) {
		return value == null ? "" : value.replace("\"", "%22").replace("\r", "").replace("\n", "");
	}
}

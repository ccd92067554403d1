// Stand-in for the upload-service library (not served): the files and target URL of one multipart upload.
package com.alexbbb.uploadservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class UploadRequest {

	final Context context;

	final String uploadId;

	final String serverUrl;

	final List<String[]> files = new ArrayList<String[]>();

	public UploadRequest(Context context, String uploadId, String serverUrl) {
		this.context = context;
		this.uploadId = uploadId;
		this.serverUrl = serverUrl;
	}

	/**
	 * Adds a file part: the file at path, sent as field parameterName with fileName and contentType.
	 */
	public void addFileToUpload(String path, String parameterName, String fileName, String contentType) {
		files.add(new String[] { path, parameterName, fileName, contentType });
	}
}

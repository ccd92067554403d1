/*
 * Holds static fields that the rest of the app can share, with SHA-256 hashing to lowercase hex.
 * hash256 returns null if SHA-256 is not available.
 */
package com.pellario.utils;

import android.app.Application;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Utils to use in the application
 */
public class UtilsGcm extends Application
{
	/**
	 * "SenderId" assigned by
	 * Google API when you create a project
	 */
	public static String GCMSenderId = "YOUR_GCM_SENDER_ID";
	public static String warningId = "";
	public static String notiMsg = "";
	public static String registrationId = "";
	public static boolean notificationReceived = false;

	public UtilsGcm()
	{
	}
	public static String hash256(String base){
		String hash = null;
		try { 
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			// getBytes uses the platform's default charset, so the hash depends on it for
			// non-ASCII input.
			digest.update(base.getBytes());
			hash = bytesToHex(digest.digest());
		} catch (NoSuchAlgorithmException e) {
		    e.printStackTrace();
		}
		return hash;
	}

	public static String bytesToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for(byte byt: data){
			int res = byt & 0xFF;
			// Adding 256 forces three hex digits, and substring(1) drops the leading 1. For
			// example, 0x0A gives 266, which is "10a" and becomes "0a".
			res += 256;
			buf.append(Integer.toString(res,16).substring(1));
		}
		return buf.toString();
	}
}

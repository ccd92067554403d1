package com.pellario;

import java.util.ArrayList;

/**
 * Shared-file data of the share screens.
 */
public class ShareClass {

	/**
	 * The list of file paths to share, stored as JSON {"list":[...]} under the preference
	 * "parselist" and read by MultiShare.
	 */
	public static class ParseLis {
		public ArrayList<String> list;
	}
}

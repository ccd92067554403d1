package ui;

import android.view.View;

/**
 * View properties used by the voice-record slider of the chat screens.
 */
public class ViewProxy {

	public static void setAlpha(View view, float alpha) {
		view.setAlpha(alpha);
	}

	public static float getX(View view) {
		return view.getX();
	}
}

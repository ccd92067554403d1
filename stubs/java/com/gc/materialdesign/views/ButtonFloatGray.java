// Stand-in for the Material Design widgets library (not served): the gray floating button, as a plain Button.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloatGray extends Button {

	public ButtonFloatGray(Context context) {
		this(context, null);
	}

	/**
	 * Shows "+" when the layout gives no text.
	 */
	public ButtonFloatGray(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0)
			setText("+");
	}
}

// Stand-in for the Material Design widgets library (not served): the floating button, as a plain Button.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {

	public ButtonFloat(Context context) {
		this(context, null);
	}

	/**
	 * Shows "+" when the layout gives no text.
	 */
	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (getText().length() == 0)
			setText("+");
	}
}

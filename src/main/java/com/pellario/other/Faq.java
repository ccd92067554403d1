package com.pellario.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceFragment;

/**
 * Side-menu page with a fixed text (layout faq, text in strings_other.xml).
 */
public class Faq extends MyPriceFragment {

	public Faq() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.faq, container, false);
	}
}

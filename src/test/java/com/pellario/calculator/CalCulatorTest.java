/*
 * Checks the calculator screen by tapping its keys in sequence and reading the result line. Each
 * key sequence covers one rule: left-to-right chaining, what = does to the next key, decimal
 * points, backspace over an operator, or what Send stores.
 */
package com.pellario.calculator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.pellario.AppTest;
import com.pellario.R;
import com.pellario.fragmentutils.AppPrefes;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The calculator's key sequences (J24 runs it from the chat). */
public class CalCulatorTest extends AppTest {

	/**
	 * A key's index here is the index of its view id in IDS, so the two must keep the same length
	 * (19) and order.
	 */
	static final String KEYS = "0123456789.+*-/=CSB";

	static final int[] IDS = { R.id.im_calc_0, R.id.im_calc_1, R.id.im_calc_2, R.id.im_calc_3, R.id.im_calc_4, R.id.im_calc5,
			R.id.im_calc_6, R.id.im_calc7, R.id.im_calc_8, R.id.im_calc9, R.id.im_calc_, R.id.im_calc_plus, R.id.im_calc_cros,
			R.id.im_calcminus, R.id.im_calc_divison, R.id.im_calc_enter, R.id.im_calc_ac, R.id.im_calc_send, R.id.im_ccalc_back };

	/** Taps the keys: digits, . + * - / =, C for AC, S for Send and B for backspace; returns the result line. */
	public static String keys(Activity calculator, String keys) {
		// A character missing from KEYS gives indexOf -1, an index outside IDS.
		for (char key : keys.toCharArray())
			calculator.findViewById(IDS[KEYS.indexOf(key)]).performClick();
		return ((TextView) calculator.findViewById(R.id.tv_calc_2)).getText().toString();
	}

	@Test
	public void operatorsChainEqualsEndsACalculationAndNothingCrashesAfterAnOperator() throws Exception {
		storeUser("Calc User " + System.nanoTime() % 100000);
		Activity calculator = launch(new Intent(RuntimeEnvironment.getApplication(), CalCulator.class));
		// Operators apply left to right with no precedence: (5 + 3) * 2 = 16.
		assertEquals("16.0", keys(calculator, "5+3*2="));
		assertEquals("2.5", keys(calculator, "C9-4/2="));
		assertEquals("1.0", keys(calculator, "C8/2-3="));
		assertEquals("5.0", keys(calculator, "C5+="));
		// A digit after = starts a new calculation, 2 + 1 = 3, and the next line's * then
		// continues from that 3.
		assertEquals("3.0", keys(calculator, "C5+3=2+1="));
		assertEquals("6.0", keys(calculator, "*2="));
		assertEquals("8.0", keys(calculator, "C5+3=2="));
		assertEquals("a second point is not typed", "3.0", keys(calculator, "C1..5*2="));
		assertEquals("a point alone is 0.", "5.0", keys(calculator, "C5+.="));
		assertEquals("an operator erased, another typed", "3.0", keys(calculator, "C5+B-2="));
		assertEquals("13.0", keys(calculator, "C12+3*B-2="));
		assertEquals("digits after an erased operator extend the number", "46.0", keys(calculator, "C12+3*B4="));
		keys(calculator, "C5+S");
		// Send stores the expression and its result under setresult in myprice.
		assertEquals("5=5.0", new AppPrefes(calculator, "myprice").getData("setresult"));
	}
}

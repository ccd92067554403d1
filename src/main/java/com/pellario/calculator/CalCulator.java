/*
 * Runs a two-line calculator whose four operators are evaluated strictly left to right in float
 * arithmetic. Digit and point keys extend the input line and secondtemp, the operand being typed.
 * The first operator key copies the line to the result line as the first operand, and each later
 * operator key, or enter, applies the pending operator to the result line and secondtemp through
 * pending. Worked through, 2+3*4 shows 5.0 at the * key and 20.0 at enter, not 14. send saves the
 * expression and result, then closes the screen.
 */
package com.pellario.calculator;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pellario.R;
import com.pellario.fragmentutils.MyPriceActivity;

/**
 * Calculator screen. The top line shows the typed expression and the bottom line the running
 * result. Any scientific key sets scientific, and from then on the four operators and enter do
 * nothing until AC clears it.
 */
public class CalCulator extends MyPriceActivity {
	boolean scientific;
	/**
	 * Operator codes: 0 plus, 1 times, 2 minus, 3 divide, 5 after AC. pending adds for any value
	 * other than 1, 2 and 3; 5 never reaches it, because AC empties temp and the next operator key
	 * replaces the code before pending can run.
	 */
	int operator;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.calculator);
		// Must follow setContentView, since every view is looked up in the loaded layout, and must
		// precede typeface, which uses the injected fields.
		ButterKnife.inject(this);
		typeface();
	}

	@InjectView(R.id.tv_calc_2)
	TextView tv_calc_2;// 最终结果
	@InjectView(R.id.tv_calc_1)
	TextView tv_calc_1;// 输入内容
	/**
	 * The operand typed since the last operator key: digits and at most one point, emptied by each
	 * operator key, enter and AC. Empty means no second operand, which pending and calc_enter take
	 * as leaving the result line unchanged.
	 */
	String secondtemp = "";

	/**
	 * Apart from being printed, only its emptiness is tested: non-empty means the result line
	 * holds a first operand and an operator is pending. It is set together with the result line
	 * and emptied by enter and AC.
	 */
	String temp = "";
	/**
	 * Text of the last result from calc_enter, such as "8.0"; non-empty only until the next
	 * operator key or AC.
	 */
	String lastvalue = "";
	/**
	 * Expression captured by calc_enter, such as "5+3"; send puts it before "=" and the result. AC
	 * leaves it as it is.
	 */
	String sharestring = "";

	private void typeface() {
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"digital-7.ttf");
		tv_calc_1.setTypeface(typeface);
		tv_calc_2.setTypeface(typeface);
	}

	private String getext() {
		return tv_calc_1.getText().toString();
	}

	@OnClick(R.id.im_calc_1)
	void calcclick1() {
		String settext = getext();
		tv_calc_1.setText(settext + "1");
		secondtemp += "1";
	}

	@OnClick(R.id.im_calc_2)
	void calcclick2() {
		String settext = getext();
		tv_calc_1.setText(settext + "2");
		secondtemp += "2";
	}

	@OnClick(R.id.im_calc_3)
	void calcclick3() {
		String settext = getext();
		tv_calc_1.setText(settext + "3");
		secondtemp += "3";
	}

	@OnClick(R.id.im_calc_4)
	void calcclick4() {
		String settext = getext();
		tv_calc_1.setText(settext + "4");
		secondtemp += "4";
	}

	@OnClick(R.id.im_calc5)
	void calcclick5() {
		String settext = getext();
		tv_calc_1.setText(settext + "5");
		secondtemp += "5";
	}

	@OnClick(R.id.im_calc_6)
	void calcclick6() {
		String settext = getext();
		tv_calc_1.setText(settext + "6");
		secondtemp += "6";
	}

	@OnClick(R.id.im_calc7)
	void calcclick7() {
		String settext = getext();
		tv_calc_1.setText(settext + "7");
		secondtemp += "7";
	}

	@OnClick(R.id.im_calc_8)
	void calcclick8() {
		String settext = getext();
		tv_calc_1.setText(settext + "8");
		secondtemp += "8";
	}

	@OnClick(R.id.im_calc9)
	void calcclick9() {
		String settext = getext();
		tv_calc_1.setText(settext + "9");
		secondtemp += "9";
	}

	@OnClick(R.id.im_calc_0)
	void calcclick0() {
		String settext = getext();
		// A 0 is refused only when the whole line is already "0", which stops "00"; after an
		// operator, "5+0" still becomes "5+00".
		if (settext.equals("")) {
			tv_calc_1.setText(settext + "0");
			secondtemp += "0";
		} else if (!settext.equals("0")) {
			secondtemp += "0";
			tv_calc_1.setText(settext + "0");
		}
	}

	@OnClick(R.id.im_calc_)
	void calcclick_() {
		// One point per number, and a point that starts one is typed as "0.", so that every
		// operand parses.
		if (!secondtemp.contains(".")) {
			String settext = getext();
			String point = secondtemp.equals("") ? "0." : ".";
			tv_calc_1.setText(settext + point);
			secondtemp += point;
		}
	}

	/***
	 * 运算符
	 */
	@OnClick(R.id.im_calc_plus)
	void calc_plus() {
		if (!scientific) {
			// After an enter with nothing typed since, the chain restarts from the previous result,
			// and temp is cleared so that result becomes the new first operand.
			if (!lastvalue.equals("")) {
				temp = "";
				if (getext().equals(""))
					tv_calc_1.setText(lastvalue);
				lastvalue = "";
			}
			String settext = getext();
			// An empty input line, as after AC, ignores the key, so no operand can be started with
			// an operator sign.
			if (!settext.equals("")) {
				String laststring = settext
						.substring(settext.length() - 1);
				// A line already ending in an operator has it replaced: "5+" then * gives "5*"
				// with operator 1, and the result line is left as it is.
				if (!laststring.equals("+") && !laststring.equals("-")
						&& !laststring.equals("*") && !laststring.equals("/")) {
					// First operator of a chain: the whole input line, such as "5", becomes the
					// result line and temp, ready for pending to parse.
					if (temp.equals("")) {
						tv_calc_2.setText(settext);
						temp = settext;
					} else {
						// The operator pending before this key is applied; this key's is pending next.
						float result = pending();
						tv_calc_2.setText("" + result);
					}
				} else {
					settext = droplast(settext);
					tv_calc_1.setText(settext);
				}
				operator = 0;
				secondtemp = "";
				tv_calc_1.setText(settext + "+");
			}
		}
	}

	@OnClick(R.id.im_calc_cros)
	void calc_cros() {
		if (!scientific) {
			if (!lastvalue.equals("")) {
				temp = "";
				if (getext().equals(""))
					tv_calc_1.setText(lastvalue);
				lastvalue = "";
			}
			String settext = getext();
			if (!settext.equals("")) {
				System.out.println("temp" + temp);
				String laststring = settext
						.substring(settext.length() - 1);
				if (!laststring.equals("+") && !laststring.equals("-")
						&& !laststring.equals("*") && !laststring.equals("/")) {
					if (temp.equals("")) {
						tv_calc_2.setText(settext);
						temp = settext;
					} else {
						float result = pending();
						tv_calc_2.setText("" + result);
					}
				} else {
					settext = droplast(settext);
					tv_calc_1.setText(settext);
				}
				operator = 1;
				secondtemp = "";
				tv_calc_1.setText(settext + "*");
			}
		}
	}

	@OnClick(R.id.im_calcminus)
	void calcminus() {
		if (!scientific) {
			if (!lastvalue.equals("")) {
				temp = "";
				if (getext().equals(""))
					tv_calc_1.setText(lastvalue);
				lastvalue = "";
			}
			String settext = getext();
			if (!settext.equals("")) {
				System.out.println("temp" + temp);
				String laststring = settext
						.substring(settext.length() - 1);
				if (!laststring.equals("+") && !laststring.equals("-")
						&& !laststring.equals("*") && !laststring.equals("/")) {
					if (temp.equals("")) {
						tv_calc_2.setText(settext);
						temp = settext;
					} else {
						float result = pending();
						tv_calc_2.setText("" + result);
					}
				} else {
					settext = droplast(settext);
					tv_calc_1.setText(settext);
				}
				operator = 2;
				secondtemp = "";
				tv_calc_1.setText(settext + "-");
			}
		}
	}

	@OnClick(R.id.im_calc_divison)
	void calc_divison() {
		if (!scientific) {
			if (!lastvalue.equals("")) {
				temp = "";
				if (getext().equals(""))
					tv_calc_1.setText(lastvalue);
				lastvalue = "";
			}
			String settext = getext();
			if (!settext.equals("")) {
				System.out.println("temp" + temp);
				String laststring = settext
						.substring(settext.length() - 1);
				if (!laststring.equals("+") && !laststring.equals("-")
						&& !laststring.equals("*") && !laststring.equals("/")) {
					if (temp.equals("")) {
						tv_calc_2.setText(settext);
						temp = settext;
					} else {
						float result = pending();
						tv_calc_2.setText("" + result);
					}
				} else {
					settext = droplast(settext);
					tv_calc_1.setText(settext);
				}
				operator = 3;
				secondtemp = "";
				tv_calc_1.setText(settext + "/");
			}
		}
	}

	/***
	 * 控制按钮
	 */

	// ac
	@OnClick(R.id.im_calc_ac)
	void calcclick_ac() {
		scientific = false;
		tv_calc_1.setText("");
		tv_calc_2.setText("");
		secondtemp = "";
		temp = "";
		lastvalue = "";
		operator = 5;

	}

	// ok
	@OnClick(R.id.im_calc_enter)
	void calc_enter() {
		if (!scientific) {
			// temp empty means no operator key has run since AC or the last enter, so enter is
			// ignored; a bare number such as "7" never reaches the result line.
			if (!temp.equals("")) {
				// Captured before the input line is cleared so send can still pair the expression with
				// the result; an operator with no number after it is dropped.
				sharestring = secondtemp.equals("") ? droplast(getext()) : getext();
				tv_calc_1.setText("");
				float result = secondtemp.equals("") ? Float.parseFloat(tv_calc_2.getText().toString()) : pending();
				// "" + result uses Float.toString, so values of 10^7 and above, or below 10^-3,
				// show with an exponent, e.g. 1.0E7.
				tv_calc_2.setText("" + result);
				// Kept so the next operator key can continue from this result; a number typed
				// next starts a new calculation.
				lastvalue = "" + result;
				temp = "";
				secondtemp = "";
			}
		}

	}

	/**
	 * The pending operator applied to the result line and the number typed since: with 5 shown,
	 * plus pending and secondtemp "3", this gives 8.0. With no number typed since the operator
	 * (erased by backspace), the result line stands as it is.
	 */
	private float pending() {
		// The result line holds a first operand as typed, such as "0.5", or an earlier result such
		// as "8.0"; every caller runs this only with temp non-empty, so the line is never "".
		float result = Float.parseFloat(tv_calc_2.getText().toString());
		if (secondtemp.equals(""))
			return result;
		float second = Float.parseFloat(secondtemp);
		if (operator == 1)
			return result * second;
		if (operator == 2)
			return result - second;
		// A divisor of 0 yields Infinity, or NaN for 0/0; that text then sits on the result line,
		// where Float.parseFloat still reads it.
		if (operator == 3)
			return result / second;
		return result + second;
	}

	// 退格
	@OnClick(R.id.im_ccalc_back)
	void calcclick_back() {
		String settext = droplast(getext());
		// An erased operator takes its step with it: the line left is keyed in again from AC, so
		// the result line, the pending operator and the operand agree with it. A sign at the start
		// or after E belongs to the number.
		if (!scientific && !settext.equals(getext()) && "+-*/".contains(getext().substring(settext.length()))) {
			calcclick_ac();
			// Worked through, "5+3*" leaves "5+3": 5 goes into secondtemp, + runs calc_plus to put
			// 5 on the result line with operator 0, and 3 becomes secondtemp, the state before *
			// was pressed.
			for (int i = 0; i < settext.length(); i++) {
				String key = settext.substring(i, i + 1);
				if (i == 0 || !"+-*/".contains(key) || settext.charAt(i - 1) == 'E') {
					tv_calc_1.setText(getext() + key);
					secondtemp += key;
				} else if (key.equals("+"))
					calc_plus();
				else if (key.equals("*"))
					calc_cros();
				else if (key.equals("-"))
					calcminus();
				else
					calc_divison();
			}
			return;
		}
		// Removing a digit or point trims secondtemp too, e.g. "5+34" becomes "5+3" with
		// secondtemp "3"; under scientific a token such as "sin" comes off one letter per press.
		tv_calc_1.setText(settext);
		secondtemp = droplast(secondtemp);
	}

	// 保存结果并关闭
	@OnClick(R.id.im_calc_send)
	void send() {
		String result = tv_calc_2.getText().toString();
		// Nothing is saved while the result line is empty, as before any operator key and after
		// AC; finish runs either way.
		if (!result.equals("")) {
			// A typed line is first finished through calc_enter, so "5+3" saves "5+3=8.0". Under
			// scientific, or with temp empty, calc_enter does nothing and the earlier sharestring
			// is paired with the result line as it stands.
			if (!tv_calc_1.getText().toString().equals("")) {
				calc_enter();
			}
			appPrefes.SaveData("setresult", sharestring + "="
					+ tv_calc_2.getText().toString());
		}
		finish();
	}

	/**
	 * Returns null for null and "" for "", so callers can pass an empty line without a bounds
	 * error; otherwise the string is one character shorter.
	 */
	public String droplast(String settext) {
		if (settext != null) {
			settext = settext.length() > 0 ? settext.substring(0,
					settext.length() - 1) : settext;
		}
		return settext;
	}

	/***
	 * 科学按钮
	 */

	@OnClick(R.id.im_calc_sin)
	void calcclicksin() {
		// Only the input line and the flag change: secondtemp, temp and the result line are
		// untouched, so these tokens are shown but no handler here evaluates them.
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "sin");
	}

	@OnClick(R.id.im_calc_cos)
	void calcclickcos() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "cos");
	}

	@OnClick(R.id.im_calc_tan)
	void calcclicktan() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "tan");
	}

	@OnClick(R.id.im_calc_bco)
	void calcclickbco() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "(");
	}

	@OnClick(R.id.im_calc_y)
	void calcclicky() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "y");
	}

	@OnClick(R.id.im_calc_sino)
	void calcclicksino() {
		scientific = true;
		String settext = getext();
		// "sin-1" contains a minus sign, but calcclick_back replays a line only while scientific
		// is clear, so that sign is never handled as an operator.
		tv_calc_1.setText(settext + "sin-1");

	}

	@OnClick(R.id.im_calc_coso)
	void calcclickcoso() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "cos-1");
	}

	@OnClick(R.id.im_calc_tao)
	void calcclicktano() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "tan-1");
	}

	@OnClick(R.id.im_calc_bcc)
	void calcclickbccc() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + ")");
	}

	@OnClick(R.id.im_calc_yo)
	void calcclickyo() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "y/x");
	}

	@OnClick(R.id.im_calc_log10)
	void calcclicklog10() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "log10");
	}

	@OnClick(R.id.im_calc_log2)
	void calcclicklog2() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "log2");
	}

	@OnClick(R.id.im_calc_loge)
	void calcclickloge() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "loge");
	}

	@OnClick(R.id.im_calc_rnd)
	void calcclickrnd() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "rnd");
	}

	@OnClick(R.id.im_calc_space)
	void calcclickspace() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + " ");
	}

	@OnClick(R.id.im_calc_10x)
	void calcclick10x() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "10x");
	}

	@OnClick(R.id.im_calc_2x)
	void calcclick2x() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "2x");
	}

	@OnClick(R.id.im_calc_ex)
	void calcclickex() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "ex");
	}

	@OnClick(R.id.im_calc_per)
	void calcclickper() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "%");
	}

	@OnClick(R.id.im_calc_delta)
	void calcclickdelta() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "%");
	}

	@OnClick(R.id.im_calc_root)
	void calcclickroot() {
		scientific = true;
		String settext = getext();
		tv_calc_1.setText(settext + "√");
	}

}

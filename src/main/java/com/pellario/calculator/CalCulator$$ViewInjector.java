/*
 * Binds the calculator screen's views to a CalCulator instance. inject looks up the two display
 * TextViews and stores them in the target's fields, then finds each key in the layout and attaches
 * a click listener that calls the matching handler on the target. ButterKnife.inject(this), called
 * in CalCulator.onCreate after setContentView, is what runs inject with the activity as both
 * target and source, so every id named here must exist in the loaded layout. reset undoes only the
 * field assignments.
 */
package com.pellario.calculator;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pellario.R;

/**
 * Holds no state; both members are static and act only on the CalCulator passed in.
 */
public class CalCulator$$ViewInjector {
  /**
   * findRequiredView throws when an id is missing from source and puts the quoted description in
   * its message, so a key dropped from the layout fails here, at injection, rather than on a later
   * click. The single view local is reused for every lookup because each listener is attached
   * before the next lookup overwrites it. target is final so the anonymous listeners can capture
   * it.
   */
  public static void inject(ButterKnife.Finder finder, final com.pellario.calculator.CalCulator target, Object source) {
    View view;
    // tv_calc_2 is the result line and tv_calc_1 the input line; the handlers read and write both,
    // so these casts throw ClassCastException if the layout gives either id a view that is not a
    // TextView.
    view = finder.findRequiredView(source, R.id.tv_calc_2, "field 'tv_calc_2'");
    target.tv_calc_2 = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_calc_1, "field 'tv_calc_1'");
    target.tv_calc_1 = (TextView) view;
        // Each digit key calls a handler that appends its digit to both the input line and
        // secondtemp; the ids mix forms such as im_calc7 and im_calc_8, and each must match the
        // layout exactly.
        view = finder.findRequiredView(source, R.id.im_calc7, "method 'calcclick7'");
    view.setOnClickListener(
      new View.OnClickListener() {
      // The clicked view p0 is ignored by every listener; the handler is chosen only by which
      // listener fires.
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick7();
      }
    });
        // Scientific keys such as this one only append text to the input line and set the target's
        // scientific flag.
        view = finder.findRequiredView(source, R.id.im_calc_root, "method 'calcclickroot'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickroot();
      }
    });
        // calc_plus records operator code 0; like the other three operator keys, it first applies
        // the previously pending operator through pending when a first operand already exists.
        view = finder.findRequiredView(source, R.id.im_calc_plus, "method 'calc_plus'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calc_plus();
      }
    });
        // calcclickdelta and calcclickper both append the same "%" text.
        view = finder.findRequiredView(source, R.id.im_calc_delta, "method 'calcclickdelta'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickdelta();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_rnd, "method 'calcclickrnd'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickrnd();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_cos, "method 'calcclickcos'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickcos();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_y, "method 'calcclicky'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicky();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_10x, "method 'calcclick10x'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick10x();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_bco, "method 'calcclickbco'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickbco();
      }
    });
        // calc_cros is the multiplication key: operator code 1, appending "*" to the input line.
        view = finder.findRequiredView(source, R.id.im_calc_cros, "method 'calc_cros'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calc_cros();
      }
    });
        // calcclickbccc appends ")", the counterpart of the "(" from calcclickbco.
        view = finder.findRequiredView(source, R.id.im_calc_bcc, "method 'calcclickbccc'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickbccc();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc5, "method 'calcclick5'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick5();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_log2, "method 'calcclicklog2'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicklog2();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_yo, "method 'calcclickyo'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickyo();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_6, "method 'calcclick6'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick6();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_coso, "method 'calcclickcoso'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickcoso();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_8, "method 'calcclick8'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick8();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc9, "method 'calcclick9'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick9();
      }
    });
        // calc_enter does nothing while scientific is set or before any operator key has stored a
        // first operand.
        view = finder.findRequiredView(source, R.id.im_calc_enter, "method 'calc_enter'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calc_enter();
      }
    });
        // The id is spelled im_ccalc_back; calcclick_back removes one character, and when that
        // character is an operator it replays the rest of the line through calcclick_ac and the
        // operator handlers.
        view = finder.findRequiredView(source, R.id.im_ccalc_back, "method 'calcclick_back'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick_back();
      }
    });
        // calcclicktano appends "tan-1" to the input line.
        view = finder.findRequiredView(source, R.id.im_calc_tao, "method 'calcclicktano'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicktano();
      }
    });
        // calc_divison records operator code 3; a zero divisor gives Infinity or NaN from float
        // division instead of an exception.
        view = finder.findRequiredView(source, R.id.im_calc_divison, "method 'calc_divison'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calc_divison();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_loge, "method 'calcclickloge'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickloge();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_ex, "method 'calcclickex'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickex();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_sino, "method 'calcclicksino'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicksino();
      }
    });
        // calcclickspace appends a single space, and since it sets scientific it also locks the
        // operator keys.
        view = finder.findRequiredView(source, R.id.im_calc_space, "method 'calcclickspace'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickspace();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_sin, "method 'calcclicksin'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicksin();
      }
    });
        // send may call calc_enter itself before handing the expression and result to appPrefes
        // and closing the activity.
        view = finder.findRequiredView(source, R.id.im_calc_send, "method 'send'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.send();
      }
    });
        // AC is the only binding that resets scientific, so it is the only way back to the four
        // operators after a scientific key.
        view = finder.findRequiredView(source, R.id.im_calc_ac, "method 'calcclick_ac'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick_ac();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_2x, "method 'calcclick2x'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick2x();
      }
    });
        // im_calc_ binds calcclick_, whose point goes into secondtemp as well as the input line,
        // so pending and calc_enter parse it as part of the operand.
        view = finder.findRequiredView(source, R.id.im_calc_, "method 'calcclick_'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick_();
      }
    });
        // calcminus records operator code 2; on an empty input line it does nothing, so a number
        // cannot be started with a minus sign from this key.
        view = finder.findRequiredView(source, R.id.im_calcminus, "method 'calcminus'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcminus();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_log10, "method 'calcclicklog10'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicklog10();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_per, "method 'calcclickper'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclickper();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_3, "method 'calcclick3'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick3();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_2, "method 'calcclick2'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick2();
      }
    });
        // calcclick0 refuses a further 0 only when the whole input line is exactly "0".
        view = finder.findRequiredView(source, R.id.im_calc_0, "method 'calcclick0'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick0();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_4, "method 'calcclick4'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick4();
      }
    });
        view = finder.findRequiredView(source, R.id.im_calc_tan, "method 'calcclicktan'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclicktan();
      }
    });
        // The order of these bindings has no effect, because each listener acts only when its own
        // view is clicked.
        view = finder.findRequiredView(source, R.id.im_calc_1, "method 'calcclick1'");
    view.setOnClickListener(
      new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View p0
      ) {
        target.calcclick1();
      }
    });
  }

  /**
   * Nulls only the two TextView fields that inject assigned; the click listeners are left attached
   * to their views.
   */
  public static void reset(com.pellario.calculator.CalCulator target) {
    target.tv_calc_2 = null;
    target.tv_calc_1 = null;
  }
}

/*
 * Drives a send-code button with a one-second CountDownTimer. Each tick disables the button and
 * shows the seconds left; stop, which also runs when the count ends, puts back the button's first
 * text.
 */
package com.example.examda.module.own.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

/** Counts down the seconds on a send-code button, which stays disabled until the count ends. */
public class CodeCountDown extends CountDownTimer {
	private final TextView button;
	private final CharSequence text;

	public CodeCountDown(Activity activity, TextView button, int seconds) {
		// The long multiplication keeps a large second count from overflowing int.
		super(seconds * 1000L, 1000);
		this.button = button;
		this.text = button.getText();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		button.setEnabled(false);
		// Shows whole seconds, rounded down: 59500 ms left shows 59s.
		button.setText((millisUntilFinished / 1000) + "s");
	}

	@Override
	public void onFinish() {
		stop();
	}

	public void stop() {
		cancel();
		button.setEnabled(true);
		button.setText(text);
	}
}

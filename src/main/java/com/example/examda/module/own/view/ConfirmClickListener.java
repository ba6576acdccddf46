/*
 * Reads selectedDate at the moment of the tap and hands it on before dismissing, so the date is
 * delivered before the window's dismiss listener runs.
 */
package com.example.examda.module.own.view;

import android.view.View;

/** Confirm on the date picker: hands selectedDate to onDateConfirmed and closes. */
class ConfirmClickListener implements View.OnClickListener {
	final DatePickerWindow window;

	ConfirmClickListener(DatePickerWindow window) {
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.onDateConfirmed(window.selectedDate);
		window.dismiss();
	}
}

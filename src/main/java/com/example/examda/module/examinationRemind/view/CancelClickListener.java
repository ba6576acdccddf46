/*
 * Dismisses the picker without calling onTimeSelected, so the earlier time stays.
 */
package com.example.examda.module.examinationRemind.view;

import android.view.View;

/** Cancel on the time picker: closes it. */
class CancelClickListener implements View.OnClickListener {
	final TimePickerPopup picker;

	CancelClickListener(TimePickerPopup picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		picker.dismiss();
	}
}

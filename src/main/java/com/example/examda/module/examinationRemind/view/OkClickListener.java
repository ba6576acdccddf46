/*
 * Reads the wheels, hands the result to the picker's onTimeSelected and closes the picker, in that
 * order.
 */
package com.example.examda.module.examinationRemind.view;

import android.view.View;

/** OK on the time picker: hands the time on the wheels to onTimeSelected and closes. */
class OkClickListener implements View.OnClickListener {
	final TimePickerPopup picker;

	OkClickListener(TimePickerPopup picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View v) {
		// Must run first, so that selectedTime and selectedDateTime hold the wheels' current
		// values and not an earlier pick.
		picker.updateSelection();
		picker.onTimeSelected(picker.selectedTime, picker.selectedDateTime);
		picker.dismiss();
	}
}

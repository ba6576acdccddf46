/*
 * Sets the activity window's alpha back to 1 when the picker is dismissed.
 */
package com.example.examda.module.examinationRemind.view;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** Gives the activity window back its full alpha when the time picker closes. */
class PopupDismissListener implements PopupWindow.OnDismissListener {
	final TimePickerPopup picker;

	PopupDismissListener(TimePickerPopup picker) {
		this.picker = picker;
	}

	@Override
	public void onDismiss() {
		// The attributes are read, changed and set back, because changing the object alone does
		// not reach the window.
		WindowManager.LayoutParams params = picker.activity.getWindow().getAttributes();
		params.alpha = 1f;
		picker.activity.getWindow().setAttributes(params);
	}
}

/*
 * Restores the activity window's alpha to 1 when the date picker closes; setAttributes is needed
 * for the window to apply the changed parameters.
 */
package com.example.examda.module.own.view;

import android.view.WindowManager;
import android.widget.PopupWindow;

/** Gives the activity window back its full alpha when the date picker closes. */
class DismissListener implements PopupWindow.OnDismissListener {
	final DatePickerWindow window;

	DismissListener(DatePickerWindow window) {
		this.window = window;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams params = window.activity.getWindow().getAttributes();
		params.alpha = 1f;
		window.activity.getWindow().setAttributes(params);
	}
}

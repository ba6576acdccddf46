/*
 * Dismisses the dialog for any button. Subclasses that do more call super.onClick last, so the
 * dialog closes after their work.
 */
package com.example.examda.module.examinationRemind.activity;

import android.content.DialogInterface;

/** Closes its dialog; the screen's dialog listeners build on it. */
class CloseListener implements DialogInterface.OnClickListener {

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

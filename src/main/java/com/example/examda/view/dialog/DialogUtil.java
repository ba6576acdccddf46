/*
 * Builds and shows a one-button AlertDialog and returns it already on screen; with a null listener
 * the button still closes it.
 */
package com.example.examda.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

	/** A message with one button; the listener, when given, hears the button before the dialog closes. */
	public static AlertDialog showMessage(Context context, int title, String text, int button,
			DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(text)
				.setPositiveButton(button, listener).show();
	}
}

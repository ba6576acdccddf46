/*
 * Makes a ProgressDialog with a message and a cancel setting and shows it in the constructor, so
 * callers never call show; close is dismiss under another name.
 */
package com.example.examda.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** A progress dialog with a text, shown as soon as it is made. */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context, int text, boolean cancelable) {
		this(context, context.getString(text), cancelable);
	}

	public LoadingDialog(Context context, String text, boolean cancelable) {
		super(context);
		setMessage(text);
		setCancelable(cancelable);
		show();
	}

	public void close() {
		dismiss();
	}
}

/*
 * Takes the keyboard down through the fragment's activity's InputMethodManager, using the page
 * view's window token, then clears whatever view inside the page holds the focus.
 */
package com.example.examda.module.own.newActivity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** A tap on the page outside the fields hides the soft keyboard and takes the focus off the field. */
class ContainerClickListener implements View.OnClickListener {
	final VerifyCodeFragment fragment;
	final View content;

	ContainerClickListener(VerifyCodeFragment fragment, View content) {
		this.fragment = fragment;
		this.content = content;
	}

	@Override
	public void onClick(View v) {
		InputMethodManager imm = (InputMethodManager) fragment.getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
		// findFocus is null when no view in the page has the focus, and then there is nothing to
		// clear.
		View focused = content.findFocus();
		if (focused != null)
			focused.clearFocus();
	}
}

/*
 * Routes each click on the account-bind screen to an action on the owning
 * NO04_AccountBindActivity. The actions are clearing the account or password field, toggling
 * password visibility, submitting the bind, or leaving for the register web page. It keeps no
 * state of its own and reads and writes the activity's package-visible fields directly, so those
 * fields must be set before any click arrives.
 */
package com.example.examda.module.own.newActivity;

import android.content.Intent;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.example.examda.R;
import com.example.examda.api.ApiUrls;
import com.example.examda.module.own.activity.O04_PublicWebActivity;

/** 点击事件 */
class BindClickListener implements View.OnClickListener {
	final NO04_AccountBindActivity bindActivity;

	BindClickListener(NO04_AccountBindActivity activity) {
		bindActivity = activity;
	}

	@Override
	public void onClick(View v) {
		// Ids matched by no case are ignored, since the switch has no default branch.
		switch (v.getId()) {
		case R.id.cancel:
			bindActivity.accountInput.setText("");
			break;
		case R.id.pwdcancel:
			bindActivity.passwordInput.setText("");
			break;
		// passwordHidden is read before it is inverted below. True switches the field to plain
		// text and the open-eye icon; false switches it back to masked dots and the closed-eye
		// icon.
		case R.id.eye:
			if (bindActivity.passwordHidden) {
				bindActivity.passwordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
				bindActivity.eyeButton
						.setBackgroundResource(R.drawable.btn_eye_open_selector);
			} else {
				bindActivity.passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
				bindActivity.eyeButton
						.setBackgroundResource(R.drawable.btn_eye_close_selector);
			}
			bindActivity.passwordHidden = !bindActivity.passwordHidden;
			bindActivity.passwordInput.postInvalidate();
			// Puts the caret after the last character of the password; the instanceof check guards
			// the cast, and text that is not Spannable is left as it is.
			CharSequence text = bindActivity.passwordInput.getText();
			if (text instanceof Spannable) {
				Selection.setSelection((Spannable) text, text.length());
			}
			break;
		case R.id.login:
			bindActivity.submitBind();
			break;
		case R.id.to_register:
			Intent registerIntent = new Intent(bindActivity.context,
					O04_PublicWebActivity.class);
			registerIntent.putExtra("title",
					bindActivity.getString(R.string.title_register));
			// The page address is ApiUrls.registerUrl followed directly by the "msg" extra of the
			// intent that started the bind activity.
			registerIntent.putExtra("url", new ApiUrls().registerUrl
					+ bindActivity.getIntent().getStringExtra("msg"));
			registerIntent.putExtra("type", 0);
			registerIntent.putExtra("isRegis", true);
			bindActivity.startActivity(registerIntent);
			// The bind screen is finished once the register page starts, so going back does not
			// return to it.
			bindActivity.finish();
			break;
		}
	}
}

/*
 * Sends each tap on the verify page to the fragment: send-code asks for a code, submit checks it,
 * and the captcha picture loads a new captcha. Other ids do nothing.
 */
package com.example.examda.module.own.newActivity;

import android.view.View;

import com.example.examda.R;

/** 验证页点击事件: send the code, submit it, or tap the picture for a new captcha. */
class VerifyClickListener implements View.OnClickListener {
	final VerifyCodeFragment fragment;

	VerifyClickListener(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.verify_btn_send_code:
			fragment.requestCode();
			break;
		case R.id.verify_btn_submit:
			fragment.submitVerify();
			break;
		case R.id.iv_validate_cache:
			fragment.refreshCaptcha();
			break;
		}
	}
}

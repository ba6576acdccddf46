/*
 * Serves both requests of VerifyCodeFragment; the state of the fragment's request helper picks the
 * call. State 1 sends a code using the captcha field, and any other state checks the code field.
 * Both requests go through account(), so the account that gets the code is the one that is
 * checked. A sent code starts the fragment's countdown, and a passed check stops it and hands the
 * account to the host's VerifyCallback.
 */
package com.example.examda.module.own.newActivity;

import android.os.Message;

import com.synono.library.methods.networking.RequestCallback;
import com.example.examda.R;
import com.example.examda.api.RequestFactory;
import com.example.examda.session.UserSession;
import com.example.examda.view.ToastUtil;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

/** 验证请求回调: state 1 sends a code to the account; 2 (mode 1) and 3 (mode 2) check the code. */
class VerifyRequestCallback extends RequestCallback {
	final VerifyCodeFragment fragment;

	VerifyRequestCallback(VerifyCodeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void showProgress() {
		// Each request makes and shows a new dialog and keeps it in the fragment, so
		// dismissProgress closes the latest one.
		fragment.loadingDialog = new LoadingDialog(fragment.getActivity(), R.string.prompt_loading, false);
	}

	@Override
	public void dismissProgress() {
		if (fragment.loadingDialog != null)
			fragment.loadingDialog.dismiss();
	}

	/** The account that validateAccount checked: the typed one in mode 1, the saved one in mode 2. */
	String account() {
		if (fragment.mode == 1)
			return fragment.accountField.getText().toString().trim();
		return UserSession.getInstance(fragment.getActivity()).getUserInfo().getAccount();
	}

	@Override
	public Message buildRequest() {
		if (fragment.requestHelper.getState() == 1)
			return new RequestFactory().sendIdentityCode(fragment.getActivity(), account(),
					fragment.captchaField.getText().toString().trim());
		return new RequestFactory().checkIdentityCode(fragment.getActivity(), account(),
				fragment.codeField.getText().toString().trim());
	}

	@Override
	public void onSuccess(Message msg) {
		// A reply that arrives after the fragment has left its activity is dropped.
		if (fragment.getActivity() == null)
			return;
		if (fragment.requestHelper.getState() == 1) {
			fragment.countDownTimer.start();
			// A null reply also lands in onSuccess, because RequestDispatcher treats it as a
			// success.
			if (msg != null && msg.obj instanceof String)
				ToastUtil.show(fragment.getActivity(), (String) msg.obj);
		} else {
			fragment.stopCountDown();
			if (fragment.callback != null)
				fragment.callback.onVerified(account());
		}
	}

	@Override
	public void onFailure(Message msg) {
		if (fragment.getActivity() == null)
			return;
		dismissProgress();
		// A refused send may have used up the captcha: a new one comes with the message.
		if (fragment.requestHelper.getState() == 1)
			fragment.refreshCaptcha();
		// When RequestDispatcher runs this callback, msg is never null here, because a null reply
		// goes to onSuccess.
		DialogUtil.showMessage(fragment.getActivity(), R.string.bind_verify_title, (String) msg.obj,
				R.string.button_sure, null);
	}
}

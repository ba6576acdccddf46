/*
 * Handles the follow-up request that BindRequestCallback dispatches after a bind when the user
 * info needs verification. It reaches the activity only through owner.bindActivity and reuses its
 * loadingDialog and input fields. Success shows a toast and closes the activity; failure shows the
 * text from msg.obj in a dialog.
 */
package com.example.examda.module.own.newActivity;

import android.os.Message;

import com.synono.library.methods.networking.RequestCallback;
import com.example.examda.R;
import com.example.examda.api.RequestFactory;
import com.example.examda.view.ToastUtil;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

/** 处理绑定结果 */
class BindResultCallback extends RequestCallback {
	final BindRequestCallback owner;

	BindResultCallback(BindRequestCallback parent) {
		owner = parent;
	}

	@Override
	public void showProgress() {
		owner.bindActivity.loadingDialog = new LoadingDialog(
				owner.bindActivity.context,
				owner.bindActivity.getString(R.string.prompt_loading), false);
	}

	@Override
	public void dismissProgress() {
		if (owner.bindActivity.loadingDialog != null)
			owner.bindActivity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(Message msg) {
		// The null check covers a failure that arrives before any dialog was created.
		if (owner.bindActivity.loadingDialog != null)
			owner.bindActivity.loadingDialog.dismiss();
		DialogUtil.showMessage(owner.bindActivity.context,
				R.string.title_bind, (String) msg.obj,
				R.string.button_sure, null);
	}

	@Override
	public void onSuccess(Message msg) {
		ToastUtil
				.show(owner.bindActivity.context, owner.bindActivity
						.getString(R.string.prompt_verify_success));
		// Finishing here ends the flow without opening NO05_ModifyBindActivity, unlike the other
		// branch in BindRequestCallback.
		owner.bindActivity.finish();
	}

	@Override
	public Message buildRequest() {
		// As in the bind request, both values are trimmed before sending.
		return new RequestFactory().buildVerifyMessage(
				owner.bindActivity.context, owner.bindActivity.accountInput
						.getText().toString().trim(),
				owner.bindActivity.passwordInput.getText().toString()
						.trim());
	}
}

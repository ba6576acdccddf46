/*
 * Runs the bind network request for NO04_AccountBindActivity through the RequestCallback hooks. It
 * shows and dismisses a loading dialog, builds the request from the two input fields, reports
 * failures in a dialog and on success records the bind locally. After a success,
 * UserInfo.needsVerify() chooses between dispatching a follow-up request handled by
 * BindResultCallback and opening NO05_ModifyBindActivity. The dialog lives in the activity's
 * loadingDialog field, which BindResultCallback also uses.
 */
package com.example.examda.module.own.newActivity;

import android.content.Intent;
import android.os.Message;

import com.synono.library.methods.networking.RequestCallback;
import com.example.examda.R;
import com.example.examda.api.RequestFactory;
import com.example.examda.entitys.UserInfo;
import com.example.examda.session.UserSession;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

/** 绑定请求回调 */
class BindRequestCallback extends RequestCallback {
	final NO04_AccountBindActivity bindActivity;

	BindRequestCallback(NO04_AccountBindActivity activity) {
		bindActivity = activity;
	}

	@Override
	public void showProgress() {
		bindActivity.loadingDialog = new LoadingDialog(bindActivity.context,
				bindActivity.getString(R.string.prompt_loading), false);
	}

	@Override
	public void dismissProgress() {
		if (bindActivity.loadingDialog != null)
			bindActivity.loadingDialog.dismiss();
	}

	@Override
	public void onFailure(Message msg) {
		if (bindActivity.loadingDialog != null)
			bindActivity.loadingDialog.dismiss();
		// The failure text is taken from msg.obj, cast to String.
		DialogUtil.showMessage(bindActivity.context, R.string.title_bind,
				(String) msg.obj, R.string.button_sure, null);
	}

	/**
	 * Sends the account and password trimmed, as onSuccess stores them.
	 */
	@Override
	public Message buildRequest() {
		return new RequestFactory().buildBindMessage(
				bindActivity.context,
				bindActivity.accountInput.getText().toString().trim(),
				bindActivity.passwordInput.getText().toString().trim());
	}

	@Override
	public void onSuccess(Message msg) {
		UserInfo userInfo = bindActivity.accountManager
				.getUserInfo(bindActivity.context);
		// With no stored user info, nothing is saved and the screen stays open.
		if (userInfo != null) {
			String account = bindActivity.accountInput.getText().toString()
					.trim();
			String pwd = bindActivity.passwordInput.getText().toString().trim();
			// The bind flag is set and the user info saved before the session receives the typed
			// account and password.
			userInfo.setBindFlag(true);
			bindActivity.accountManager.saveUserInfo(bindActivity.context,
					userInfo, false);
			UserSession sessionHelper = UserSession
					.getInstance(bindActivity.context);
			sessionHelper.setAccount(account);
			sessionHelper.saveCredentials(account, pwd);
			sessionHelper.setLoginType("ZHANGHAO");
			if (userInfo.needsVerify()) {
				// BindResultCallback keeps this callback so it can reach the same activity and its
				// fields.
				bindActivity.requestDispatcher.dispatch(
						4, new BindResultCallback(this));
			} else {
				bindActivity.startActivity(new Intent(bindActivity.context,
						NO05_ModifyBindActivity.class));
				bindActivity.finish();
			}
		}
	}
}

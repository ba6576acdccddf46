/*
 * Runs the contact-binding steps of O18_ModifyBindActivity over the network, reading that
 * activity's contact, code and password inputs. The requester state chooses the BindApi call in
 * doRequest and the follow-up in onSuccess. State 1 calls sendVerifyCode and then starts the
 * countdown timer, and state 2 calls sendVerifyMail and then toasts. States 3, 4 and 5 call
 * verifyPhone, bindPhone and bindEmail, and each finishes the activity with RESULT_OK once the
 * reply passes its checks. A loading dialog opened in onStart covers each request.
 */
package com.example.examda.module.own.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;

import com.synono.library.methods.networking.NetworkTask;
import com.example.examda.R;
import com.example.examda.api.ApiClient;
import com.example.examda.api.BindApi;
import com.example.examda.session.UserSession;
import com.example.examda.entitys.Account;
import com.example.examda.view.ToastUtil;
import com.example.examda.view.dialog.LoadingDialog;
import com.example.examda.view.dialog.DialogUtil;

class ModifyBindNetTask extends NetworkTask {
	final O18_ModifyBindActivity activity;
	ModifyBindNetTask(final O18_ModifyBindActivity inActivity) {
		activity = inActivity;
	}

	@Override
	public void onStart() {
		// Kept on the activity so that onFinish and onFailure can close it.
		activity.loadingDialog = new LoadingDialog(activity.context, activity.getString(R.string.loading), false);
	}

	@Override
	public void onFinish() {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.close();
		}
	}

	@Override
	public void onFailure(Message inMessage) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.close();
		}
		// The failure text is taken from obj as a String and shown in a dialog.
		DialogUtil.showMessage(activity.context, R.string.dialog_title, (String) inMessage.obj, R.string.dialog_ok, null);
	}

	@Override
	public void onSuccess(Message inMessage) {
		// Built for every success, but only states 3 to 5 hand it back as the activity result.
		Intent resultIntent = new Intent();
		switch (activity.requester.getState()) {
		case 1:
			activity.countDownTimer.start();
			break;
		case 2:
			ToastUtil.show(activity.context, activity.getString(R.string.verify_mail_sent));
			break;
		case 3:
			// All three checks must pass: the SUCCESS code, ApiClient.DONE in arg2 and a non-null
			// obj; otherwise the activity stays open.
			if (inMessage.what == NetworkTask.SUCCESS && inMessage.arg2 == ApiClient.DONE
					&& inMessage.obj != null) {
				UserSession session = UserSession.getInstance(activity.context);
				// When the session's login type equals "ZHANGHAO", the login is saved again with
				// the same user name and the trimmed contact input.
				if ("ZHANGHAO".equals(session.getLoginType())) {
					session.saveLogin(session.getUserName(), activity.contactInput.getText().toString().trim());
				}
				ToastUtil.show(activity.context, R.string.verified);
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
			break;
		case 4:
			if (inMessage.what == NetworkTask.SUCCESS && inMessage.arg2 == ApiClient.DONE
					&& inMessage.obj != null) {
				ToastUtil.show(activity.context, inMessage.obj.toString());
				// A stored account, if there is one, gets the typed phone and its bound flag
				// before being saved. The caller receives the trimmed phone under "telephone".
				Account account = activity.accountManager.getAccount(activity.context);
				if (account != null) {
					account.setTelephone(activity.contactInput.getText().toString());
					account.setTelephoneBound(true);
					activity.accountManager.saveAccount(activity.context, account, false);
				}
				resultIntent.putExtra("telephone", activity.contactInput.getText().toString().trim());
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
			break;
		case 5:
			if (inMessage.what == NetworkTask.SUCCESS && inMessage.arg2 == ApiClient.DONE
					&& inMessage.obj != null) {
				ToastUtil.show(activity.context, inMessage.obj.toString());
				// Same steps as state 4, applied to the email fields and the "email" extra.
				Account account = activity.accountManager.getAccount(activity.context);
				if (account != null) {
					account.setEmail(activity.contactInput.getText().toString());
					account.setEmailBound(true);
					activity.accountManager.saveAccount(activity.context, account, false);
				}
				resultIntent.putExtra("email", activity.contactInput.getText().toString().trim());
				activity.setResult(Activity.RESULT_OK, resultIntent);
				activity.finish();
			}
			break;
		}
	}

	@Override
	public Message doRequest() {
		Message message = null;
		// States 1 and 2 send only the contact input; the code and password inputs are read from
		// state 3 onward.
		switch (activity.requester.getState()) {
		case 1:
			message = new BindApi().sendVerifyCode(activity.context, activity.contactInput.getText().toString());
			break;
		case 2:
			message = new BindApi().sendVerifyMail(activity.context, activity.contactInput.getText().toString());
			break;
		case 3:
			message = new BindApi().verifyPhone(activity.context, activity.codeInput.getText().toString(), activity.contactInput.getText()
					.toString());
			break;
		case 4:
			// bindPhone is not sent the contact input, yet onSuccess stores that input as the
			// account's phone.
			message = new BindApi().bindPhone(activity.context, activity.codeInput.getText().toString(), activity.passwordInput.getText()
					.toString());
			break;
		case 5:
			message = new BindApi().bindEmail(activity.context, activity.codeInput.getText().toString(), activity.contactInput.getText()
					.toString(), activity.passwordInput.getText().toString());
			break;
		}
		return message;
	}
}

/*
 * Sets up the bind form. One BindClickListener takes the taps on cancel, pwdcancel, eye, login and
 * to_register, and reaches back into the fields and passwordHidden kept here. submitBind sends
 * request STATE_BIND through the screen's dispatcher, with a new BindRequestCallback each time.
 */
package com.example.examda.module.own.newActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.synono.library.methods.networking.RequestDispatcher;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.session.AccountManager;
import com.example.examda.view.dialog.LoadingDialog;

/**
 * 绑定账号: binds an account and its password to the signed-in user. Intent extra "msg" (String):
 * appended to the register page's address when the user taps to_register.
 */
public class NO04_AccountBindActivity extends BaseActivity {
	/** The bind request's state (request 4, the check, follows it when the user needs one). */
	static final int STATE_BIND = 3;
	EditText accountInput, passwordInput;
	View eyeButton;
	/** True while the password is masked: the next tap on the eye shows it. */
	boolean passwordHidden = true;
	/**
	 * The same dispatcher object as requester, read when the activity object is built.
	 */
	final RequestDispatcher requestDispatcher = requester;
	final AccountManager accountManager = new AccountManager();
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.no04_account_bind);
		setTitle(R.string.title_bind);
		accountInput = findViewById(R.id.account_input);
		passwordInput = findViewById(R.id.password_input);
		eyeButton = findViewById(R.id.eye);
		View.OnClickListener clickListener = new BindClickListener(this);
		// Every listed view shares one listener, which tells them apart by id.
		for (int id : new int[] { R.id.cancel, R.id.pwdcancel, R.id.eye, R.id.login, R.id.to_register }) {
			findViewById(id).setOnClickListener(clickListener);
		}
	}

	/** 提交绑定 */
	void submitBind() {
		// A new callback for each submit; state 3 lets the callback's request know that this is
		// the bind.
		requestDispatcher.dispatch(STATE_BIND, new BindRequestCallback(this));
	}
}

/*
 * Collects the new phone or mail, the code and, except in state 3, a password, and sends both of
 * its requests through requester with one ModifyBindNetTask. The send button asks for a code with
 * request 1 or 2 and drives a 60-second CodeCountDown. Submit makes request submitState itself, so
 * the net task tells all the requests apart by the state alone.
 */
package com.example.examda.module.own.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.module.own.util.CodeCountDown;
import com.example.examda.session.AccountManager;
import com.example.examda.view.dialog.LoadingDialog;

/**
 * Binds a new phone or mail with a code sent to it. Intent extra "submitState" (int): what the submit
 * runs, 3 verifies the phone, 4 (default) binds the phone, 5 binds the mail.
 */
public class O18_ModifyBindActivity extends BaseActivity implements View.OnClickListener {
	public static final String EXTRA_SUBMIT_STATE = "submitState";
	EditText contactInput, codeInput, passwordInput;
	CodeCountDown countDownTimer;
	LoadingDialog loadingDialog;
	AccountManager accountManager = new AccountManager();
	private ModifyBindNetTask handler;
	private int submitState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.o18_modify_bind);
		submitState = getIntent().getIntExtra(EXTRA_SUBMIT_STATE, 4);
		handler = new ModifyBindNetTask(this);
		contactInput = findViewById(R.id.contact_input);
		codeInput = findViewById(R.id.code_input);
		passwordInput = findViewById(R.id.password_input);
		// Only state 5 asks for a mail; 3 and 4 both ask for a phone.
		contactInput.setHint(submitState == 5 ? R.string.own_hint_mail : R.string.own_hint_phone);
		// Verifying a phone needs no password.
		passwordInput.setVisibility(submitState == 3 ? View.GONE : View.VISIBLE);
		TextView sendButton = findViewById(R.id.send_code);
		// The timer takes the send button and saves its current text for when the count ends.
		countDownTimer = new CodeCountDown(this, sendButton, 60);
		sendButton.setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Send code: 1 for a phone, 2 for a mail.
		if (view.getId() == R.id.send_code) {
			requester.request(submitState == 5 ? 2 : 1, handler);
		} else {
			// Any other view is the submit button, so the request state is submitState as read in
			// onCreate.
			requester.request(submitState, handler);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the countdown so that no tick reaches the button once the screen is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}

/*
 * Hosts a VerifyCodeFragment in verify_fragment and listens for its result. When the code passes,
 * onVerified opens O18 in state 5 for a mail account or in state 4 otherwise, then finishes so
 * that Back skips this screen. onDestroy stops the fragment's countdown.
 */
package com.example.examda.module.own.newActivity;

import android.content.Intent;
import android.os.Bundle;

import com.synono.library.methods.validate.AppCheck;
import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.module.own.activity.O18_ModifyBindActivity;

/**
 * 修改绑定: checks the user's identity with VerifyCodeFragment, then opens O18_ModifyBindActivity and
 * closes. Intent extra "mode" (int): 2 (default) checks the saved account, 1 an account the user
 * types.
 */
public class NO05_ModifyBindActivity extends BaseActivity implements VerifyCallback {
	public static final String EXTRA_MODE = "mode";
	private VerifyCodeFragment verifyFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// VerifyCodeFragment has no empty constructor, so Android must not restore it: it is made anew.
		super.onCreate(null);
		setContentView(R.layout.no05_modify_bind);
		verifyFragment = new VerifyCodeFragment(getIntent().getIntExtra(EXTRA_MODE, 2));
		// The callback is set before the fragment is added, so it is in place before any result
		// can arrive.
		verifyFragment.setCallback(this);
		getFragmentManager().beginTransaction().add(R.id.verify_fragment, verifyFragment).commit();
	}

	/** The checked account's kind picks what O18 binds anew: a mail (state 5) or a phone (4). */
	@Override
	public void onVerified(String account) {
		Intent intent = new Intent(context, O18_ModifyBindActivity.class);
		// A phone number, like any text that is not a mail address, gives 4.
		intent.putExtra(O18_ModifyBindActivity.EXTRA_SUBMIT_STATE, new AppCheck().isEmailAddress(account) ? 5 : 4);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		verifyFragment.stopCountDown();
		super.onDestroy();
	}
}

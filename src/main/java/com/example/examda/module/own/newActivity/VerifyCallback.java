package com.example.examda.module.own.newActivity;

/** 身份验证结果: what VerifyCodeFragment tells its host once the code has passed the check. */
public interface VerifyCallback {
	/** account: the account whose code passed (the saved one in mode 2, the typed one in mode 1). */
	void onVerified(String account);
}

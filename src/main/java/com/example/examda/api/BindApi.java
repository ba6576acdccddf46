package com.example.examda.api;

import android.content.Context;
import android.os.Message;

/** Calls for the signed-in user (its saved user id is sent). (skeleton: H4 completes) */
public class BindApi extends ApiClient {

	public Message sendVerifyCode(Context context, String phone) {
		return null;
	}

	public Message sendVerifyMail(Context context, String email) {
		return null;
	}

	public Message verifyPhone(Context context, String code, String phone) {
		return null;
	}

	public Message bindPhone(Context context, String code, String password) {
		return null;
	}

	public Message bindEmail(Context context, String code, String email, String password) {
		return null;
	}
}

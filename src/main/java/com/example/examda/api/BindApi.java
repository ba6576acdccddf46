/*
 * Posts the bind forms through postForText, each led by the saved user's id from ApiClient.userId,
 * which is "0" when no one is signed in. The code requests come first (sendVerifyCode or
 * sendVerifyMail), then verifyPhone, bindPhone or bindEmail with the code the user received.
 */
package com.example.examda.api;

import android.content.Context;
import android.os.Message;

/** Calls for the signed-in user (its saved user id is sent); obj: the server's text. */
public class BindApi extends ApiClient {

	/** Has the server send a code to the phone that is to be bound. */
	public Message sendVerifyCode(Context context, String phone) {
		return postForText(ApiUrls.SEND_CODE, "userId", userId(context), "phone", phone);
	}

	/** Has the server send a code to the mail address that is to be bound. */
	public Message sendVerifyMail(Context context, String email) {
		return postForText(ApiUrls.SEND_MAIL, "userId", userId(context), "email", email);
	}

	/** Makes the phone the user's checked phone when the code is the one sent to it. */
	public Message verifyPhone(Context context, String code, String phone) {
		return postForText(ApiUrls.VERIFY_PHONE, "userId", userId(context), "code", code, "phone", phone);
	}

	/** Binds the phone that the last code went to; needs the user's password. */
	public Message bindPhone(Context context, String code, String password) {
		return postForText(ApiUrls.BIND_PHONE, "userId", userId(context), "code", code, "password", password);
	}

	/**
	 * Posts the code, the mail address and the password together; obj holds the server's text.
	 */
	public Message bindEmail(Context context, String code, String email, String password) {
		return postForText(ApiUrls.BIND_EMAIL, "userId", userId(context), "code", code, "email", email, "password",
				password);
	}
}

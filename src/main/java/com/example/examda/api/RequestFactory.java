package com.example.examda.api;

import android.content.Context;
import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** (skeleton: H4 completes) */
public class RequestFactory extends ApiClient {

	/** Binds the account to the signed-in user; obj: the server's text. */
	public Message buildBindMessage(Context context, String account, String password) {
		return null;
	}

	/** Checks the account's password once more; obj: the server's text. */
	public Message buildVerifyMessage(Context context, String account, String password) {
		return null;
	}

	/** Loads a new captcha image into the view, with the progress bar shown meanwhile. */
	public void loadCaptcha(Context context, ImageView imageView, ProgressBar progressBar, Runnable onLoaded) {
	}

	/** Sends a code to the account (phone or mail) when the captcha answer is right. */
	public Message sendIdentityCode(Context context, String account, String captcha) {
		return null;
	}

	/** Checks the code that was sent to the account. */
	public Message checkIdentityCode(Context context, String account, String code) {
		return null;
	}
}

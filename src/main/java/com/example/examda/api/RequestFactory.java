/*
 * Binds an account, checks a password and runs the identity check through ApiClient, and loads the
 * captcha image. loadCaptcha and sendIdentityCode both send captchaKey, which is made once per
 * install and kept in preferences, so the server can pair the typed answer with the image shown.
 * checkIdentityCode then sends only the account and the code.
 */
package com.example.examda.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.synono.library.image.ImageUtils;

import java.util.UUID;

/** Binding an account to the signed-in user, and the identity check (captcha, code). */
public class RequestFactory extends ApiClient {

	/** Binds the account to the signed-in user; obj: the server's text. */
	public Message buildBindMessage(Context context, String account, String password) {
		// The saved user's id goes first; it is "0" when no one is signed in.
		return postForText(ApiUrls.BIND_ACCOUNT, "userId", userId(context), "account", account, "password", password);
	}

	/** Checks the account's password once more; obj: the server's text. */
	public Message buildVerifyMessage(Context context, String account, String password) {
		return postForText(ApiUrls.VERIFY_ACCOUNT, "userId", userId(context), "account", account, "password", password);
	}

	/**
	 * Loads a new captcha image into the view, with the progress bar shown meanwhile; onLoaded (may be
	 * null) runs once the image is shown. The server keeps the answer under this install's key.
	 */
	public void loadCaptcha(Context context, final ImageView imageView, final ProgressBar progressBar,
			final Runnable onLoaded) {
		// Read on the calling thread, before the worker starts.
		final String key = captchaKey(context);
		final Handler main = new Handler(Looper.getMainLooper());
		// Touches a view here, so the caller must be on the main thread.
		progressBar.setVisibility(View.VISIBLE);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The image is fetched on the worker thread, which keeps the network wait off the
				// main thread.
				final Bitmap loaded = ImageUtils.load(ApiUrls.url(ApiUrls.CAPTCHA) + "?key=" + key);
				// Views may only be changed on the main thread, so the result is handed back
				// through the main Looper.
				main.post(new Runnable() {
					@Override
					public void run() {
						// Hidden whether or not an image came back. On null the old image stays
						// and onLoaded does not run.
						progressBar.setVisibility(View.GONE);
						if (loaded != null) {
							imageView.setImageBitmap(loaded);
							if (onLoaded != null) {
								onLoaded.run();
							}
						}
					}
				});
			}
		}).start();
	}

	/** Sends a code to the account (phone or mail) when the captcha answer is right; obj: the server's text. */
	public Message sendIdentityCode(Context context, String account, String captcha) {
		return postForText(ApiUrls.IDENTITY_SEND_CODE, "key", captchaKey(context), "account", account, "captcha", captcha);
	}

	/** Checks the code that was sent to the account; obj: the server's text. */
	public Message checkIdentityCode(Context context, String account, String code) {
		return postForText(ApiUrls.IDENTITY_CHECK_CODE, "account", account, "code", code);
	}

	/** This install's key, under which the server keeps the captcha answer. */
	static String captchaKey(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("api", Context.MODE_PRIVATE);
		String key = prefs.getString("captchaKey", null);
		// On the first call for this install a random UUID is made and kept; later calls return
		// that same key.
		if (key == null) {
			key = UUID.randomUUID().toString();
			// commit writes at once, so the key is stored before any request uses it.
			prefs.edit().putString("captchaKey", key).commit();
		}
		return key;
	}
}

/*
 * Static helpers for the bind screen tests. ACCOUNTS seeds the server, signIn stores user 1001
 * with a chosen needsVerify flag, and type, click and waitForMessage drive the screen and read its
 * dialogs.
 */
package com.example.examda.module.own.newActivity;

import static com.example.examda.StandIn.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.examda.StandIn;
import com.example.examda.entitys.Account;
import com.example.examda.view.dialog.LoadingDialog;

import org.robolectric.shadows.ShadowDialog;

/** The bind screens' tests: the accounts they serve on the stand-in server, and their steps. */
final class BindScreens {
	/** The signed-in user's phone (account 1001) and an account that may be bound to it (1002). */
	static final String PHONE = "13800000001", MAIL = "exam.user@example.com", MAIL_PASSWORD = "exam5678";
	/**
	 * Account 1001 uses its phone as the account name and has no mail. Account 1002 uses the mail
	 * as its name and has no phone.
	 */
	static final String ACCOUNTS = "account | 1001 | " + PHONE + " | pass1234 | " + PHONE + " | - | no\n"
			+ "account | 1002 | " + MAIL + " | " + MAIL_PASSWORD + " | - | " + MAIL + " | yes\n";

	/** Saves user 1001 as the signed-in user (signed in with its phone). */
	static void signIn(boolean needsVerify) {
		Account user = new Account("1001", PHONE);
		// With needsVerify set, a good bind on NO04 ends with a verify toast instead of opening
		// NO05.
		user.setNeedsVerify(needsVerify);
		StandIn.signIn(user);
	}

	/** Waits for a message dialog (not the loading one) and answers its text. */
	static String waitForMessage() throws Exception {
		waitUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// Skips the loading dialog so the caller gets the answer, not the progress.
			return d != null && d.isShowing() && !(d instanceof LoadingDialog);
		});
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		// Dismissed so it no longer counts as showing, which makes a later call wait for a new
		// dialog.
		d.dismiss();
		return text;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		// Runs the main-thread work the click queued before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

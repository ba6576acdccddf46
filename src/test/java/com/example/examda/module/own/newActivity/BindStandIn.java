package com.example.examda.module.own.newActivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.Account;
import com.example.examda.session.AccountManager;
import com.example.examda.view.dialog.LoadingDialog;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import stubs.ExamApiServer;

/** The stand-in server on a free port with the accounts written here, and waits for the requests. */
final class BindStandIn {
	/** The signed-in user's phone (account 1001) and an account that may be bound to it (1002). */
	static final String PHONE = "13800000001", MAIL = "exam.user@example.com", MAIL_PASSWORD = "exam5678";

	static ExamApiServer start() throws IOException {
		File data = File.createTempFile("bind-accounts", ".txt");
		data.deleteOnExit();
		Files.write(data.toPath(), Arrays.asList("account | 1001 | " + PHONE + " | pass1234 | " + PHONE + " | - | no",
				"account | 1002 | " + MAIL + " | " + MAIL_PASSWORD + " | - | " + MAIL + " | yes"));
		ExamApiServer server = ExamApiServer.start(0, data.getPath());
		ApiUrls.baseUrl = "http://127.0.0.1:" + server.port() + "/";
		return server;
	}

	static void stop(ExamApiServer server) {
		server.stop();
		ApiUrls.baseUrl = "http://127.0.0.1:8090/";
	}

	/** Saves user 1001 as the signed-in user (signed in with its phone). */
	static void signIn(boolean needsVerify) {
		Account user = new Account("1001", PHONE);
		user.setNeedsVerify(needsVerify);
		new AccountManager().saveAccount(RuntimeEnvironment.getApplication(), user, true);
	}

	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			if (System.currentTimeMillis() > end)
				fail("nothing happened in time");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	/** Waits for a message dialog (not the loading one) and answers its text. */
	static String waitForMessage() throws Exception {
		waitFor(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && !(d instanceof LoadingDialog);
		});
		Dialog d = ShadowDialog.getLatestDialog();
		String text = ((TextView) d.findViewById(android.R.id.message)).getText().toString();
		d.dismiss();
		return text;
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}

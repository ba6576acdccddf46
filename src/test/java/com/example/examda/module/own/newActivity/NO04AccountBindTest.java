/*
 * Drives NO04_AccountBindActivity as user 1001 against the two ACCOUNTS rows. It covers the field
 * buttons, a good bind with and without needsVerify, a verification that fails because the server
 * stops, a wrong password, and the register link. A good bind always ends the screen. Without
 * needsVerify it opens NO05 and saves the mail account as the signed-in one; with needsVerify it
 * shows a verify toast instead. Results are read through AccountManager, UserSession, toasts and
 * the message dialog.
 */
package com.example.examda.module.own.newActivity;

import static com.example.examda.StandIn.waitUntil;
import static com.example.examda.module.own.newActivity.BindScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;

import com.example.examda.R;
import com.example.examda.StandIn;
import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.UserInfo;
import com.example.examda.module.own.activity.O04_PublicWebActivity;
import com.example.examda.session.AccountManager;
import com.example.examda.session.UserSession;
import com.example.examda.view.dialog.LoadingDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ExamApiServer;

@RunWith(RobolectricTestRunner.class)
public class NO04AccountBindTest {
	@Rule
	public final StandIn standIn = new StandIn();

	/**
	 * Kept from start so the test can lock and stop it.
	 */
	private ExamApiServer server;

	@Before
	public void setUp() throws Exception {
		server = standIn.start(ACCOUNTS);
		// needsVerify is false here; one test signs in again with it set.
		signIn(false);
	}

	private static NO04_AccountBindActivity open(Intent intent) {
		return Robolectric.buildActivity(NO04_AccountBindActivity.class, intent).setup().get();
	}

	/** Types the account and password and taps bind. */
	private static NO04_AccountBindActivity bind(String password) {
		NO04_AccountBindActivity activity = open(null);
		// The account is typed with a leading space, yet the checks below expect MAIL without it,
		// so the screen trims the input.
		type(activity, R.id.account_input, " " + MAIL);
		type(activity, R.id.password_input, password);
		click(activity, R.id.login);
		return activity;
	}

	@Test
	public void clearAndEyeButtonsWorkOnTheFields() {
		NO04_AccountBindActivity activity = open(null);
		type(activity, R.id.account_input, MAIL);
		type(activity, R.id.password_input, "secret");
		assertTrue(activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
		click(activity, R.id.eye);
		assertTrue(activity.passwordInput.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		// After the toggle the cursor sits at the end of the six-letter password.
		assertEquals(6, activity.passwordInput.getSelectionStart());
		click(activity, R.id.eye);
		assertTrue(activity.passwordInput.getTransformationMethod() instanceof PasswordTransformationMethod);
		// cancel clears only the account field; the password stays until pwdcancel.
		click(activity, R.id.cancel);
		assertEquals("", activity.accountInput.getText().toString());
		assertEquals("secret", activity.passwordInput.getText().toString());
		click(activity, R.id.pwdcancel);
		assertEquals("", activity.passwordInput.getText().toString());
	}

	@Test
	public void rightPasswordBindsSavesTheSignInAndGoesOn() throws Exception {
		NO04_AccountBindActivity activity = bind(MAIL_PASSWORD);
		waitUntil(activity::isFinishing);
		assertEquals(NO05_ModifyBindActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		UserInfo user = new AccountManager().getUserInfo(activity);
		assertTrue(user.isBindFlag());
		assertEquals(MAIL, user.getAccount());
		UserSession session = UserSession.getInstance(activity);
		assertEquals(MAIL, session.getUserName());
		// The login type is stored as the text ZHANGHAO.
		assertEquals("ZHANGHAO", session.getLoginType());

		// A user who needs a check: the account's password is checked once more, then the screen closes.
		signIn(true);
		// The same bind with needsVerify set: a toast replaces the move to NO05, and the loading
		// dialog is gone by the end.
		activity = bind(MAIL_PASSWORD);
		waitUntil(activity::isFinishing);
		assertEquals(activity.getString(R.string.prompt_verify_success), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(MAIL, UserSession.getInstance(activity).getUserName());
		assertFalse(loadingShown());

		// The check fails: the server goes away once it has answered the bind (it answers nothing
		// while the test holds it), then NO04 is usable after the alert.
		synchronized (server) {
			activity = bind(MAIL_PASSWORD);
		}
		// The wait is capped at 15 seconds so that a lost answer cannot hang the test.
		long end = System.currentTimeMillis() + 15000;
		while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end) {
			Thread.sleep(10); // until the bind's answer is queued on the main thread, not yet handled
		}
		// Stopped before the main thread handles the bind's answer, so the check that answer
		// starts cannot reach the server.
		server.stop();
		assertEquals("Cannot reach the server, please check the network", waitForMessage());
		assertFalse(loadingShown());
		// A failed check keeps NO04 open.
		assertFalse(activity.isFinishing());
	}

	private static boolean loadingShown() {
		// Looks over every dialog shown so far, because the loading dialog may not be the latest
		// one.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof LoadingDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void wrongPasswordShowsTheServersText() throws Exception {
		NO04_AccountBindActivity activity = bind("wrong");
		// The refusal text is the server's own, shown unchanged.
		assertEquals("The account or password is wrong", waitForMessage());
		assertFalse(activity.isFinishing());
		// A failed bind leaves the stored bind flag unset.
		assertFalse(new AccountManager().getUserInfo(activity).isBindFlag());
	}

	@Test
	public void registerLinkOpensO04WithItsAddress() {
		NO04_AccountBindActivity activity = open(new Intent().putExtra("msg", "from-bind"));
		click(activity, R.id.to_register);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(O04_PublicWebActivity.class.getName(), started.getComponent().getClassName());
		// The msg extra is appended to the register address as a query parameter.
		assertEquals(ApiUrls.baseUrl + "register?msg=from-bind", started.getStringExtra("url"));
		assertEquals(activity.getString(R.string.title_register), started.getStringExtra("title"));
		// Leaving for the register page also closes NO04.
		assertTrue(activity.isFinishing());
	}
}

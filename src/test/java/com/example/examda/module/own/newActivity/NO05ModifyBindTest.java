/*
 * Drives the NO05_ModifyBindActivity screen under Robolectric against an ExamApiServer that the
 * StandIn rule starts, with helpers such as type, click, signIn, waitForMessage, ACCOUNTS, PHONE
 * and MAIL taken from BindScreens. Each test opens the screen with a mode extra and waits for the
 * captcha picture. It then types the answer read back from the server under the app's stored
 * captchaKey, sends a code and submits the code the server recorded for that account. Success
 * means the activity finishes and starts O18_ModifyBindActivity carrying a submit state: 4 in mode
 * 2, which uses the signed-in phone, and 5 in mode 1, which uses a typed mail address. setUp
 * starts the server before signing in, so every test begins signed in.
 */
package com.example.examda.module.own.newActivity;

import static com.example.examda.StandIn.waitUntil;
import static com.example.examda.module.own.newActivity.BindScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.StandIn;
import com.example.examda.module.own.activity.O18_ModifyBindActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.ExamApiServer;

@RunWith(RobolectricTestRunner.class)
public class NO05ModifyBindTest {
	@Rule
	public final StandIn standIn = new StandIn();
	private ExamApiServer server;

	@Before
	public void setUp() throws Exception {
		server = standIn.start(ACCOUNTS);
		signIn(false);
	}

	/** Opens the screen in the mode and waits for the captcha picture. */
	private static NO05_ModifyBindActivity open(int mode) throws Exception {
		// setup() takes the activity through create, start and resume, so the captcha load has
		// begun before waitForCaptcha polls.
		NO05_ModifyBindActivity activity = Robolectric.buildActivity(NO05_ModifyBindActivity.class,
				new Intent().putExtra(NO05_ModifyBindActivity.EXTRA_MODE, mode)).setup().get();
		waitForCaptcha(activity);
		return activity;
	}

	private static void waitForCaptcha(NO05_ModifyBindActivity activity) throws Exception {
		// The progress bar turning GONE marks the end of the load, and the drawable check then
		// proves that a picture was actually set.
		waitUntil(() -> activity.findViewById(R.id.pb_captcha).getVisibility() == View.GONE);
		assertNotNull(((ImageView) activity.findViewById(R.id.iv_validate_cache)).getDrawable());
	}

	/** The answer of the captcha on screen, kept by the stand-in under this install's key. */
	private String captcha(Context context) {
		// The key is read fresh on each call, so after the picture is redrawn it names the newest
		// captcha.
		return server.captchaAnswer(context.getSharedPreferences("api", Context.MODE_PRIVATE).getString("captchaKey", null));
	}

	private static String text(NO05_ModifyBindActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Sends a code with the right captcha and waits for the countdown; answers the code sent. */
	private String sendCode(NO05_ModifyBindActivity activity, String account) throws Exception {
		// The answer is typed in lower case, so the test also relies on the captcha check ignoring
		// case.
		type(activity, R.id.et_validate_code, captcha(activity).toLowerCase());
		click(activity, R.id.verify_btn_send_code);
		// The send button stays disabled while its countdown runs, and its label then ends in "s".
		waitUntil(() -> !activity.findViewById(R.id.verify_btn_send_code).isEnabled());
		assertTrue(text(activity, R.id.verify_btn_send_code).endsWith("s"));
		// The code is read only after the countdown has started, so it is the one just sent to
		// this account.
		return server.lastCode(account);
	}

	/** Submits the code and checks that O18 opened for the state. */
	private static void passCheck(NO05_ModifyBindActivity activity, String code, int state) throws Exception {
		type(activity, R.id.verify_edit_code, code);
		click(activity, R.id.verify_btn_submit);
		// A passed check finishes the activity, and only after that is the next started intent
		// read.
		waitUntil(activity::isFinishing);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(O18_ModifyBindActivity.class.getName(), started.getComponent().getClassName());
		// The default of 0 makes a missing extra fail against either expected state, 4 or 5.
		assertEquals(state, started.getIntExtra(O18_ModifyBindActivity.EXTRA_SUBMIT_STATE, 0));
	}

	@Test
	public void captchaShowsAndEmptyInputsGiveTheirToasts() throws Exception {
		// Mode 2 shows the signed-in account masked and locked, so only the captcha and the code
		// need typing.
		NO05_ModifyBindActivity activity = open(2);
		assertEquals("138****0001", text(activity, R.id.verify_edit_account));
		assertFalse(activity.findViewById(R.id.verify_edit_account).isEnabled());
		assertEquals(activity.getString(R.string.btn_text_next), text(activity, R.id.verify_btn_submit));
		// An empty captcha is reported first, as name_is_null, and code_is_null appears only once
		// "ABCD" is typed.
		click(activity, R.id.verify_btn_submit);
		assertEquals(activity.getString(R.string.name_is_null), ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_validate_code, "ABCD");
		click(activity, R.id.verify_btn_submit);
		assertEquals(activity.getString(R.string.code_is_null), ShadowToast.getTextOfLatestToast());
		// A tap on the picture draws a new one and empties the answer.
		click(activity, R.id.iv_validate_cache);
		assertEquals("", text(activity, R.id.et_validate_code));
		// The redrawn picture must finish loading before the next screen is opened.
		waitForCaptcha(activity);

		activity = open(1);
		// In mode 1 the account box starts empty, and account_not_null is the toast shown even
		// though the captcha is empty too.
		click(activity, R.id.verify_btn_send_code);
		assertEquals(activity.getString(R.string.account_not_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void codeGoesOutOnlyWithTheRightCaptchaAndPassesTheCheck() throws Exception {
		NO05_ModifyBindActivity activity = open(2);
		// With a wrong answer the send button stays enabled and the server records no code for
		// PHONE.
		type(activity, R.id.et_validate_code, "0000");
		click(activity, R.id.verify_btn_send_code);
		assertEquals("The characters in the picture do not match", waitForMessage());
		assertTrue(activity.findViewById(R.id.verify_btn_send_code).isEnabled());
		assertNull(server.lastCode(PHONE));
		waitForCaptcha(activity);

		String code = sendCode(activity, PHONE);
		assertNotNull(code);
		// The value typed can never equal the real code: "111111" when the code is "000000", and
		// "000000" otherwise.
		type(activity, R.id.verify_edit_code, code.equals("000000") ? "111111" : "000000");
		click(activity, R.id.verify_btn_submit);
		assertEquals("The code is wrong or has been used", waitForMessage());
		// A rejected code leaves the screen open, so the same activity can still take the right
		// code.
		assertFalse(activity.isFinishing());
		passCheck(activity, code, 4);
	}

	@Test
	public void modeOneChecksATypedAccount() throws Exception {
		NO05_ModifyBindActivity activity = open(1);
		// The code is sent to the typed address and looked up under MAIL.
		type(activity, R.id.verify_edit_account, MAIL);
		passCheck(activity, sendCode(activity, MAIL), 5);
	}
}

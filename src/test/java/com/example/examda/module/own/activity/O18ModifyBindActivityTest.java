/*
 * Exercises O18_ModifyBindActivity for the signed-in user 1001: submit state 4 binds a phone and
 * state 5 binds a mail address. Each case requests a code, reads it back from ExamApiServer with
 * lastCode, and submits it together with the account password. The phone case first submits a
 * wrong code and dismisses the refusal, then submits the right one. Both cases end with the screen
 * finishing, the new contact in a result extra, and the account saved by AccountManager showing
 * the contact as bound.
 */
package com.example.examda.module.own.activity;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;

import com.example.examda.R;
import com.example.examda.StandIn;
import com.example.examda.entitys.Account;
import com.example.examda.session.AccountManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.ExamApiServer;

@RunWith(RobolectricTestRunner.class)
public class O18ModifyBindActivityTest {
	@Rule
	public final StandIn standIn = new StandIn();
	/**
	 * Kept from start so the tests can read the codes it sent.
	 */
	private ExamApiServer server;

	/** User 1001, signed in, binds a phone or mail with its password. */
	@Before
	public void startServer() throws Exception {
		StandIn.signIn(new Account("1001", "zhang"));
		// This row gives user 1001 the password that every submit below types.
		server = standIn.start("account | 1001 | zhang | pass1234 | 13800000001 | - | no\n");
	}

	private O18_ModifyBindActivity open(int submitState) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), O18_ModifyBindActivity.class)
				.putExtra(O18_ModifyBindActivity.EXTRA_SUBMIT_STATE, submitState);
		return Robolectric.buildActivity(O18_ModifyBindActivity.class, intent).setup().get();
	}

	@Test
	public void bindsPhoneWithTheSentCodeAfterRefusingAWrongOne() throws Exception {
		O18_ModifyBindActivity screen = open(4);
		Button send = screen.findViewById(R.id.send_code);
		screen.contactInput.setText("13900000002");
		send.performClick();
		// Sending disables the button while it counts down, and its text becomes a number of
		// seconds followed by s.
		waitUntil(() -> !send.isEnabled());
		assertTrue(send.getText().toString().matches("\\d+s"));
		String code = server.lastCode("13900000002");

		// Picks whichever of two fixed codes differs from the real one, so this submit is always
		// refused.
		screen.codeInput.setText(code.equals("000000") ? "111111" : "000000");
		screen.passwordInput.setText("pass1234");
		screen.findViewById(R.id.submit).performClick();
		// The loading dialog (a ProgressDialog) shows first, the refusal after it.
		waitUntil(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog refusal = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("The code is wrong or has been used", shadowOf(refusal).getMessage().toString());
		refusal.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Dismissing the refusal leaves the screen open for another try.
		assertFalse(screen.isFinishing());

		// The real code is still accepted, because the refused attempt never used it.
		screen.codeInput.setText(code);
		screen.findViewById(R.id.submit).performClick();
		waitUntil(screen::isFinishing);
		assertEquals("The phone 13900000002 is bound", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The new phone comes back to the caller in the telephone extra.
		assertEquals("13900000002", shadowOf(screen).getResultIntent().getStringExtra("telephone"));
		// Read from the saved account rather than the screen, which shows that the bind persists.
		Account saved = new AccountManager().getAccount(screen);
		assertEquals("13900000002", saved.getTelephone());
		assertTrue(saved.isTelephoneBound());
	}

	@Test
	public void bindsMailWithTheMailedCode() throws Exception {
		O18_ModifyBindActivity screen = open(5);
		screen.contactInput.setText("new.mail@example.com");
		screen.findViewById(R.id.send_code).performClick();
		// Mail sending only shows a toast, so the wait ends once that toast appears.
		waitUntil(() -> "A verification mail has been sent.".equals(ShadowToast.getTextOfLatestToast()));

		screen.codeInput.setText(server.lastCode("new.mail@example.com"));
		screen.passwordInput.setText("pass1234");
		screen.findViewById(R.id.submit).performClick();
		waitUntil(screen::isFinishing);
		// A mail bind returns its result in the email extra.
		assertEquals("new.mail@example.com", shadowOf(screen).getResultIntent().getStringExtra("email"));
		Account saved = new AccountManager().getAccount(screen);
		assertEquals("new.mail@example.com", saved.getEmail());
		assertTrue(saved.isEmailBound());
	}
}

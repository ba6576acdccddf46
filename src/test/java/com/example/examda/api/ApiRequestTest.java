/*
 * Drives the app's API calls end to end under Robolectric. Each test builds a request Message
 * through ApiClient, MessageApi, BindApi or RequestFactory and hands it to RequestDispatcher in a
 * Recorder. It then waits until dismissProgress marks the request finished. It checks which of the
 * success, failure or connect-failed handlers ran, and with what Message. Server state lasts for
 * the whole test, so deletes and codes used by one request are seen by the next.
 */
package com.example.examda.api;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.example.examda.StandIn;
import com.example.examda.entitys.Account;
import com.example.examda.entitys.MessageItem;
import com.example.examda.entitys.PageResult;
import com.example.examda.entitys.SiteTime;
import com.synono.library.methods.networking.RequestCallback;
import com.synono.library.methods.networking.RequestDispatcher;
import com.synono.library.model.SlideItem;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.Callable;

import stubs.ExamApiServer;

/** Each api call made through the requester as a screen makes it, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
	/**
	 * A fresh StandIn for each test gives it its own port and server, and restores the base URL
	 * afterwards.
	 */
	@Rule
	public final StandIn standIn = new StandIn();
	private ExamApiServer server;
	private Context context;
	private final RequestDispatcher dispatcher = new RequestDispatcher();

	/** Records which handler the request reached, with what. */
	static class Recorder extends RequestCallback {
		final Callable<Message> call;
		/**
		 * This is volatile so the waiting loop sees the write from whichever thread ends the
		 * request. handler and msg are read only after it, so the checks rely on the result
		 * handler running before dismissProgress.
		 */
		volatile boolean finished;
		String handler;
		Message msg;

		Recorder(Callable<Message> call) {
			this.call = call;
		}

		@Override
		public void showProgress() {
		}

		@Override
		public void dismissProgress() {
			finished = true;
		}

		@Override
		public Message buildRequest() {
			// Builds the request Message when the dispatcher asks. A checked exception from the
			// builder is rethrown wrapped in RuntimeException.
			try {
				return call.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}

		@Override
		public void onSuccess(Message m) {
			handler = "success";
			msg = m;
		}

		@Override
		public void onFailure(Message m) {
			handler = "failure";
			msg = m;
		}

		@Override
		public void onConnectFailed(Message m) {
			handler = "connectFailed";
			msg = m;
		}
	}

	/** The server with the project's data file (stubs/exam-data.txt); user 1001 signed in. */
	@Before
	public void setUp() throws Exception {
		server = standIn.start(Files.readString(Paths.get("stubs/exam-data.txt")));
		context = RuntimeEnvironment.getApplication();
		StandIn.signIn(new Account("1001", "13800000001"));
	}

	/** Runs the call through the requester and answers the recorder once its handler has run. */
	private Recorder run(Callable<Message> call) throws Exception {
		Recorder recorder = new Recorder(call);
		// Blocks by idling the main looper until dismissProgress has run, within waitUntil's 15
		// second limit.
		dispatcher.request(1, recorder);
		waitUntil(() -> recorder.finished);
		return recorder;
	}

	private Recorder dispatch(Callable<Message> call) throws Exception {
		Recorder recorder = new Recorder(call);
		// Uses the same wait as run, but goes through dispatcher.dispatch. The account and
		// identity tests use this path.
		dispatcher.dispatch(1, recorder);
		waitUntil(() -> recorder.finished);
		return recorder;
	}

	private static void assertDone(Recorder r, String text) {
		assertEquals("success", r.handler);
		// A success carries ApiClient.DONE in arg2 and the server's text in obj.
		assertEquals(ApiClient.DONE, r.msg.arg2);
		assertEquals(text, r.msg.obj);
	}

	private static void assertRefused(Recorder r, int code, String text) {
		assertEquals("failure", r.handler);
		// A refusal reaches onFailure with the server's numeric code in arg2 and its text in obj.
		assertEquals(code, r.msg.arg2);
		assertEquals(text, r.msg.obj);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void siteTime() throws Exception {
		Recorder r = run(() -> new ApiClient().getSiteTime(context, "101", "11"));
		assertEquals("success", r.handler);
		// The success payload is a map whose siteTime entry holds the parsed times.
		SiteTime time = (SiteTime) ((Map<String, Object>) r.msg.obj).get("siteTime");
		assertEquals("2027-03-01 09:00:00", time.getRegisterStart());
		assertEquals("2027-05-10 09:00:00", time.getPrintTime());
		time = (SiteTime) ((Map<String, Object>) run(() -> new ApiClient().getSiteTime(context, "102", "11")).msg.obj).get("siteTime");
		// Site 102 has no payment start, so that field comes back null.
		assertNull(time.getPaymentStart());
		r = run(() -> new ApiClient().getSiteTime(context, "103", "11"));
		assertEquals("success", r.handler);
		Map<String, Object> none = (Map<String, Object>) r.msg.obj;
		// Site 103 has no times at all. The key is still present, mapped to null.
		assertTrue(none.containsKey("siteTime"));
		assertNull(none.get("siteTime"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void messagesPageAndDelete() throws Exception {
		Recorder r = run(() -> new MessageApi().getMessages(context, "1001", "0", 5, 1, 10));
		assertEquals("success", r.handler);
		PageResult result = (PageResult) r.msg.obj;
		// Twelve messages at ten per page means page 1 holds ten. Each row is a SlideItem wrapping
		// a MessageItem.
		assertEquals(12, result.getTotal());
		assertEquals(1, result.getPage());
		assertEquals(10, result.getList().size());
		MessageItem first = ((SlideItem<MessageItem>) result.getList().get(0)).getData();
		assertEquals("m12", first.getId());
		assertEquals("Certificate pickup", first.getTitle());

		// After deleting two the total drops to 10. Deleting an already deleted message is refused
		// with 10004.
		assertDone(run(() -> new MessageApi().deleteMessages(context, "m11,m12", "1001")), "Deleted 2 message(s)");
		assertEquals(10, ((PageResult) run(() -> new MessageApi().getMessages(context, "1001", "0", 5, 1, 10)).msg.obj).getTotal());
		assertRefused(run(() -> new MessageApi().deleteMessages(context, "m12", "1001")), 10004, "These messages are gone already");
	}

	@Test
	public void bindPhoneAndMail() throws Exception {
		String phone = "13900000002", mail = "new.mail@example.com";
		assertDone(run(() -> new BindApi().sendVerifyCode(context, phone)), "A code was sent to " + phone);
		String code = server.lastCode(phone);
		assertNotNull(code);
		// The wrong code is chosen so it can never equal the real one.
		String wrong = code.equals("000000") ? "111111" : "000000";
		// The failed attempts do not use up the code, because the same code binds the phone
		// afterwards. A wrong password is refused with its own code, 10003.
		assertRefused(run(() -> new BindApi().bindPhone(context, wrong, "pass1234")), 10002, "The code is wrong or has been used");
		assertRefused(run(() -> new BindApi().bindPhone(context, code, "nope")), 10003, "The password is wrong");
		assertDone(run(() -> new BindApi().bindPhone(context, code, "pass1234")), "The phone " + phone + " is bound");

		run(() -> new BindApi().sendVerifyCode(context, "13900000003"));
		String again = server.lastCode("13900000003");
		// A second phone gets its own code, read back from the server, to check verifyPhone.
		assertDone(run(() -> new BindApi().verifyPhone(context, again, "13900000003")), "The phone 13900000003 is verified");

		assertDone(run(() -> new BindApi().sendVerifyMail(context, mail)), "A verification mail was sent to " + mail);
		// The mail code is read back from the server in the same way.
		assertDone(run(() -> new BindApi().bindEmail(context, server.lastCode(mail), mail, "pass1234")), "The mail " + mail + " is bound");
	}

	@Test
	public void bindAndVerifyAccount() throws Exception {
		String account = "exam.user@example.com";
		// A wrong password is refused first. The bind then succeeds, and verify follows with the
		// same credentials.
		assertRefused(dispatch(() -> new RequestFactory().buildBindMessage(context, account, "wrong")), 10003,
				"The account or password is wrong");
		assertDone(dispatch(() -> new RequestFactory().buildBindMessage(context, account, "exam5678")),
				"The account is bound; please verify it");
		assertDone(dispatch(() -> new RequestFactory().buildVerifyMessage(context, account, "exam5678")), "The account is verified");
	}

	@Test
	public void captchaAndIdentityCode() throws Exception {
		ImageView image = new ImageView(context);
		ProgressBar bar = new ProgressBar(context);
		boolean[] loaded = { false };
		new RequestFactory().loadCaptcha(context, image, bar, () -> loaded[0] = true);
		// The progress bar shows as soon as loading starts. It is gone once the callback has run,
		// by which time the image is set.
		assertEquals(View.VISIBLE, bar.getVisibility());
		waitUntil(() -> loaded[0]);
		assertEquals(View.GONE, bar.getVisibility());
		assertNotNull(image.getDrawable());

		// The server is asked for the answer to the captcha stored under this context's key.
		String account = "13800000001", answer = server.captchaAnswer(RequestFactory.captchaKey(context));
		assertRefused(dispatch(() -> new RequestFactory().sendIdentityCode(context, account, "????")), 10007,
				"The characters in the picture do not match");
		// The answer is sent lowercased, so the check must not depend on case.
		assertDone(dispatch(() -> new RequestFactory().sendIdentityCode(context, account, answer.toLowerCase())),
				"A code was sent to " + account);
		String code = server.lastCode(account);
		// An altered code is refused, and the real code still works afterwards.
		assertRefused(dispatch(() -> new RequestFactory().checkIdentityCode(context, account, "x" + code)), 10002,
				"The code is wrong or has been used");
		assertDone(dispatch(() -> new RequestFactory().checkIdentityCode(context, account, code)), "Your identity is checked");
	}

	@Test
	public void connectFailureWhenNothingListens() throws Exception {
		// Repointing to a new free port leaves the running server on the old one, so nothing
		// answers the request.
		standIn.pointAtFreePort();
		Recorder r = run(() -> new MessageApi().getMessages(context, "1001", "0", 5, 1, 10));
		assertEquals("connectFailed", r.handler);
		// A connect failure reaches onConnectFailed with a String in obj.
		assertTrue(r.msg.obj instanceof String);
	}
}

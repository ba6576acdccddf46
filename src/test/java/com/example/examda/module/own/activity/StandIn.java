package com.example.examda.module.own.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.Account;
import com.example.examda.session.AccountManager;
import com.synono.library.view.xListView.XListView;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import stubs.ExamApiServer;

/** The screens' tests: the stand-in server with their data, the signed-in user, and real touches. */
abstract class StandIn {
	static int port;
	ExamApiServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Points the app at a free port where nothing listens yet; with user set, signs in user 1001. */
	static void prepare(boolean user) throws Exception {
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ApiUrls.baseUrl = "http://127.0.0.1:" + port + "/";
		if (user) {
			new AccountManager().saveAccount(RuntimeEnvironment.getApplication(), new Account("1001", "zhang"), true);
		}
	}

	/** 12 messages of each list's type for user 1001 (news with an image), 3 for guests. */
	void start() throws Exception {
		StringBuilder data = new StringBuilder("account | 1001 | zhang | pass1234 | 13800000001 | - | no\n");
		String[][] lists = { { "5", "Assistant" }, { "2", "Question" }, { "8", "News" } };
		for (String[] list : lists) {
			for (int i = 1; i <= 12; i++) {
				data.append(String.format("message | %s%d | 1001 | 0 | %s | 2027-01-%02d 09:30:00 | %s %d | %s subject %d | summary | %s\n",
						list[1], i, list[0], i, list[1], i, list[1], i, "8".equals(list[0]) ? ApiUrls.url("api/captcha?key=n") : "-"));
			}
			for (int i = 1; i <= 3; i++) {
				data.append(String.format("message | g%s%d | 0 | 0 | %s | 2026-12-%02d 08:00:00 | Guest %s %d | Guest subject %d | - | -\n",
						list[0], i, list[0], i, list[1], i, i));
			}
		}
		File file = File.createTempFile("own-data", ".txt");
		file.deleteOnExit();
		server = ExamApiServer.start(port, Files.writeString(file.toPath(), data).toString());
	}

	/** Runs the main looper until the condition holds (requests end on background threads). */
	static void waitUntil(BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** A finger from (x0, y0) to (x1, y1) in five moves; lifted when asked. */
	static void drag(View view, float x0, float y0, float x1, float y1, boolean lift) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		if (lift) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x1, y1, 0));
		}
		idle(500);
	}

	/** BaseActivity's full-screen message: the last view over the content, when shown. */
	static TextView stateView(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		return last instanceof TextView && last.getVisibility() == View.VISIBLE ? (TextView) last : null;
	}

	/** A first load without a server shows the failure message; once it runs, a tap loads page 1. */
	void failThenRetry(Activity activity, IntSupplier count) throws Exception {
		waitUntil(() -> stateView(activity) != null && "No network. Tap to try again.".equals(stateView(activity).getText().toString()));
		start();
		stateView(activity).performClick();
		waitUntil(() -> count.getAsInt() == 10);
		assertNull(stateView(activity));
	}

	/** Scrolling to the end loads the last page; then a pull down reloads page 1. */
	static void loadMoreAndRefresh(XListView list, IntSupplier count) throws Exception {
		drag(list, 100, 380, 100, 0, true);
		waitUntil(() -> count.getAsInt() == 12);
		idle(500);
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		list.setSelection(0);
		idle(100);
		drag(list, 100, 100, 100, 300, true);
		waitUntil(() -> count.getAsInt() == 10);
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
	}

	/** Row i of the list (0: the first message). */
	static View row(XListView list, int i) {
		idle(100);
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Drags row i open, sideways; answers whether it opened to its delete button. */
	static boolean open(XListView list, int i) {
		View row = row(list, i);
		float y = row.getTop() + row.getHeight() / 2f;
		drag(list, 250, y, 100, y, true);
		return row.getScrollX() > 0 && row.getScrollX() == ((ViewGroup) row).getChildAt(1).getWidth();
	}

	/** A tap at x on row i. */
	static void tap(XListView list, int i, float x) {
		View row = row(list, i);
		float y = row.getTop() + row.getHeight() / 2f;
		drag(list, x, y, x, y, true);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

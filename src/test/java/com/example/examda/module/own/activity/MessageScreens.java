/*
 * Base class for the message list tests. start fills the server the StandIn rule runs with an
 * account and the messages of each type, signIn saves user 1001, and drag, row, open and tap drive
 * an XListView with synthetic touches. failThenRetry must run before start, because its first load
 * has to fail. loadMoreAndRefresh relies on pages of ten items with twelve in all, which start
 * provides.
 */
package com.example.examda.module.own.activity;

import static com.example.examda.StandIn.waitUntil;
import static com.synono.library.view.Touches.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.StandIn;
import com.example.examda.api.ApiUrls;
import com.example.examda.entitys.Account;
import com.synono.library.view.Touches;
import com.synono.library.view.xListView.XListView;

import org.junit.Rule;
import org.robolectric.shadows.ShadowToast;

import java.util.function.IntSupplier;

/** The message screens' tests: their data on the stand-in server, and their lists driven by touch. */
abstract class MessageScreens {
	@Rule
	public final StandIn standIn = new StandIn();

	/** Signs in user 1001. */
	static void signIn() {
		StandIn.signIn(new Account("1001", "zhang"));
	}

	/** 12 messages of each list's type for user 1001 (news with an image), 3 for guests. */
	void start() throws Exception {
		StringBuilder data = new StringBuilder("account | 1001 | zhang | pass1234 | 13800000001 | - | no\n");
		// Pairs of a message type code and the name used in that type's ids, titles and subjects.
		// Ids come out as, for example, Question9, and the screens put that id into the page
		// address.
		String[][] lists = { { "5", "Assistant" }, { "2", "Question" }, { "8", "News" } };
		for (String[] list : lists) {
			for (int i = 1; i <= 12; i++) {
				// Message i is dated day i, so message 12 is the newest and heads its list. Only
				// news rows (type 8) get an image address; the others get a dash.
				data.append(String.format("message | %s%d | 1001 | 0 | %s | 2027-01-%02d 09:30:00 | %s %d | %s subject %d | summary | %s\n",
						list[1], i, list[0], i, list[1], i, list[1], i, "8".equals(list[0]) ? ApiUrls.url("api/captcha?key=n") : "-"));
			}
			for (int i = 1; i <= 3; i++) {
				data.append(String.format("message | g%s%d | 0 | 0 | %s | 2026-12-%02d 08:00:00 | Guest %s %d | Guest subject %d | - | -\n",
						list[0], i, list[0], i, list[1], i, i));
			}
		}
		standIn.start(data.toString());
	}

	/** A quick finger from (x0, y0) to (x1, y1) in five moves, lifted there. */
	static void drag(View view, float x0, float y0, float x1, float y1) {
		Touches.Finger finger = new Touches.Finger(view, x0, y0);
		for (int i = 1; i <= 5; i++) {
			// Each of the five moves covers a fifth of the way. For example, y from 380 to 0 steps
			// through 304, 228, 152, 76 and 0.
			finger.move(10, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5);
		}
		finger.up(10);
		// Idles after the lift so the scroll, fling or click the gesture sets off has run before
		// the caller looks.
		idle(500);
	}

	/** BaseActivity's full-screen message: the last view over the content, when shown. */
	static TextView stateView(Activity activity) {
		ViewGroup content = activity.findViewById(android.R.id.content);
		View last = content.getChildAt(content.getChildCount() - 1);
		// Null when the last child is another kind of view or is not visible, so callers can wait
		// for the message to appear or check that it is gone.
		return last instanceof TextView && last.getVisibility() == View.VISIBLE ? (TextView) last : null;
	}

	/** A first load without a server shows the failure message; once it runs, a tap loads page 1. */
	void failThenRetry(Activity activity, IntSupplier count) throws Exception {
		// No server has been started yet, so the first load must fail and show this text.
		waitUntil(() -> stateView(activity) != null && "No network. Tap to try again.".equals(stateView(activity).getText().toString()));
		start();
		stateView(activity).performClick();
		// Ten items is one full first page out of the twelve.
		waitUntil(() -> count.getAsInt() == 10);
		assertNull(stateView(activity));
	}

	/** Scrolling to the end loads the last page; a pull down reloads page 1, and without a server toasts. */
	void loadMoreAndRefresh(XListView list, IntSupplier count) throws Exception {
		// Dragging up 380 px reaches the end, which loads page 2 and adds the last two items.
		drag(list, 100, 380, 100, 0);
		waitUntil(() -> count.getAsInt() == 12);
		idle(500);
		// A footer content that is GONE shows there is nothing more to load.
		assertEquals(View.GONE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		list.setSelection(0);
		idle(100);
		// From the top, a 200 px pull down refreshes the list and drops it back to page 1.
		drag(list, 100, 100, 100, 300);
		waitUntil(() -> count.getAsInt() == 10);
		assertEquals(View.VISIBLE, list.findViewById(R.id.xlistview_footer_content).getVisibility());
		// Requests now fail, so a further refresh only shows a toast and leaves the ten items in
		// place.
		standIn.pointAtFreePort();
		drag(list, 100, 100, 100, 300);
		waitUntil(() -> "Cannot reach the server, please check the network".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, count.getAsInt());
	}

	/** Row i of the list (0: the first message). */
	static View row(XListView list, int i) {
		idle(100);
		// Turns a list position into a child index. For example, with one header and the list at
		// its top, i = 3 is child 4.
		return list.getChildAt(i + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
	}

	/** Drags row i open, sideways; answers whether it opened to its delete button. */
	static boolean open(XListView list, int i) {
		View row = row(list, i);
		float y = row.getTop() + row.getHeight() / 2f;
		// A 150 px drag to the left across the middle of the row.
		drag(list, 250, y, 100, y);
		// The scroll must equal the width of the second child exactly; a partial scroll counts as
		// not opened.
		return row.getScrollX() > 0 && row.getScrollX() == ((ViewGroup) row).getChildAt(1).getWidth();
	}

	/** A tap at x on row i. */
	static void tap(XListView list, int i, float x) {
		View row = row(list, i);
		float y = row.getTop() + row.getHeight() / 2f;
		// A drag of zero length taps through the same touch path a swipe uses.
		drag(list, x, y, x, y);
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}

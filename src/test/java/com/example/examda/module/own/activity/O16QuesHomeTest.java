/*
 * Runs O16_QuesHome, the list of type 2, through the MessageScreens helpers, then removes rows in
 * two ways and opens a message. A row is removed either by swiping it open and tapping its delete
 * side, or by clicking its id_layout_swipe. Each removal waits on the item count, because the list
 * changes after the click rather than during it.
 */
package com.example.examda.module.own.activity;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.example.examda.R;
import com.example.examda.api.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class O16QuesHomeTest extends MessageScreens {

	@Test
	public void loadsAfterFailureThenPagesToTheEndAndRefreshes() throws Exception {
		signIn();
		O16_QuesHome screen = Robolectric.buildActivity(O16_QuesHome.class).setup().get();
		failThenRetry(screen, () -> screen.items.size());
		assertEquals("Question 12", text(row(screen.listView, 0), R.id.id_title));
		// Unlike O15, the detail keeps the full time, with seconds.
		assertEquals("2027-01-12 09:30:00", text(row(screen.listView, 0), R.id.id_detail));
		loadMoreAndRefresh(screen.listView, () -> screen.items.size());
	}

	@Test
	public void dragDeletesOneRowSwipeLayoutDeletesItsRowTapOpensThePage() throws Exception {
		signIn();
		start();
		O16_QuesHome screen = Robolectric.buildActivity(O16_QuesHome.class).setup().get();
		waitUntil(() -> screen.items.size() == 10);
		assertTrue(open(screen.listView, 1));
		// x 300 falls on the delete button that the swipe uncovered at the right of row 1, which
		// is Question 11.
		tap(screen.listView, 1, 300);
		waitUntil(() -> screen.items.size() == 9);
		assertEquals("Question 12", screen.items.get(0).getData().getTitle());
		assertEquals("Question 10", screen.items.get(1).getData().getTitle());

		// Clicking the swipe layout itself deletes row 0, which is Question 12.
		row(screen.listView, 0).findViewById(R.id.id_layout_swipe).performClick();
		waitUntil(() -> screen.items.size() == 8);
		assertEquals("Question 10", screen.items.get(0).getData().getTitle());

		// x 50 lands on the row body. With two rows gone, row 1 is now Question 9.
		tap(screen.listView, 1, 50);
		Intent page = shadowOf(screen).getNextStartedActivity();
		assertEquals(O04_PublicWebActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("Question 9", page.getStringExtra("title"));
		// The address carries the message id from the data, not the row's position.
		assertEquals(ApiUrls.url("message?id=Question9"), page.getStringExtra("url"));
	}
}

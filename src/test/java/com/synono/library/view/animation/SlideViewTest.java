/*
 * Builds a SlideView row with a 300×100 content view, and its second child serves as the delete
 * button. The test swipes the row horizontally, where scrollX measures how far the row is open,
 * and checks that the row snaps shut or open depending on how far it was dragged. It then checks
 * that the uncovered button reaches the delete listener, that reset closes the row and that a tap
 * reaches the click listener. frames draws the window so that the Scroller-driven snapping runs.
 */
package com.synono.library.view.animation;

import static com.synono.library.view.Touches.frames;
import static com.synono.library.view.Touches.idle;
import static com.synono.library.view.Touches.send;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlideViewTest {

	private static void swipe(SlideView row, float fromX, float toX) {
		send(row, MotionEvent.ACTION_DOWN, fromX, 50);
		send(row, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50);
		send(row, MotionEvent.ACTION_MOVE, toX, 50);
		send(row, MotionEvent.ACTION_UP, toX, 50);
		// frames is used instead of idle because the snap advances in computeScroll, which runs
		// only during drawing.
		frames(row, 1000);
	}

	@Test
	public void dragOpensAndSnapsTapClicksDeleteDeletesResetCloses() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SlideView row = new SlideView(activity);
		View content = new View(activity);
		content.setLayoutParams(new LinearLayout.LayoutParams(300, 100));
		row.addContentView(content);
		int[] clicks = new int[2];
		row.setOnClickListener(v -> clicks[0]++);
		row.setOnDeleteListener(v -> clicks[1]++);
		activity.setContentView(row, new ViewGroup.LayoutParams(300, 100));
		idle(100);
		// The width is read after layout, and every distance in the test is a multiple of it.
		int deleteWidth = row.getChildAt(1).getWidth();

		// Less than half the delete button: snaps shut; more: snaps open, never past the button.
		swipe(row, 250, 250 - deleteWidth / 3);
		assertEquals(0, row.getScrollX());
		send(row, MotionEvent.ACTION_DOWN, 250, 50);
		// The finger overshoots by twice the width, yet scrollX stops at the width.
		send(row, MotionEvent.ACTION_MOVE, 250 - deleteWidth * 2, 50);
		assertEquals(deleteWidth, row.getScrollX());
		// Easing back to two thirds still leaves the row more than half open, so on release it
		// snaps fully open.
		send(row, MotionEvent.ACTION_MOVE, 250 - deleteWidth * 2 / 3, 50);
		send(row, MotionEvent.ACTION_UP, 250 - deleteWidth * 2 / 3, 50);
		frames(row, 1000);
		assertEquals(deleteWidth, row.getScrollX());

		// The uncovered delete button calls the delete listener.
		swipe(row, 300 - deleteWidth / 2, 300 - deleteWidth / 2);
		assertEquals(1, clicks[1]);
		row.reset();
		// reset closes the row at once, with no frames needed.
		assertEquals(0, row.getScrollX());

		// A tap on the closed row reaches the click listener.
		swipe(row, 100, 102);
		assertEquals(1, clicks[0]);
		assertEquals(0, row.getScrollX());
	}
}

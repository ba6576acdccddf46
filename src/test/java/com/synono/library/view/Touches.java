/*
 * Touch helpers for Robolectric view tests, built on the main looper's shadow. send and drag stamp
 * each event with the current uptime and then idle, so frames, posted work and animations run
 * between events. Finger stamps its own advancing times without idling, so the view receives a
 * whole gesture before any frame runs. idle advances the looper, and frames also draws the root
 * view every 16 ms so that scroll work which runs only during drawing takes place.
 */
package com.synono.library.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;

/** Real touch events for the view tests, the library's and the app's. */
public final class Touches {

	/** Dispatches one event at (x, y) in the view's own coordinates; answers whether the view took it. */
	public static boolean send(View view, long downTime, long time, int action, float x, float y) {
		// The event comes from the shared pool and is recycled right after dispatch, so the view
		// must not keep it.
		MotionEvent event = MotionEvent.obtain(downTime, time, action, x, y, 0);
		boolean taken = view.dispatchTouchEvent(event);
		event.recycle();
		return taken;
	}

	/** One event at the clock's time, then a frame passes. */
	public static void send(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		send(view, now, now, action, x, y);
		// One 16 ms frame passes after every event, which is why drag subtracts 16 from its gap.
		idle(16);
	}

	/** Down at the first y, moves through the others, up at the last (same x); gap ms (16 or more) pass after each. */
	public static void drag(View view, long gap, float x, float... ys) {
		for (int i = 0; i < ys.length; i++) {
			send(view, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, ys[i]);
			idle(gap - 16);
		}
		// The up repeats the last y, so it adds no movement of its own.
		send(view, MotionEvent.ACTION_UP, x, ys[ys.length - 1]);
		idle(gap - 16);
	}

	/** A slow drag by dy from (x, y) that rests before lifting (no fling), then the view settles. */
	public static void dragAndRest(View view, float x, float y, float dy) {
		// With dy 100 from y 100 the finger goes 100, 125, 150, 175, 200 and then stays at 200 for
		// four more moves. Because events are 66 ms apart, it rests about 330 ms before lifting,
		// so the release carries no speed.
		drag(view, 66, x, y, y + dy / 4, y + dy / 2, y + dy * 3 / 4, y + dy, y + dy, y + dy, y + dy, y + dy);
		// A full second lets any settling animation finish.
		idle(1000);
	}

	/**
	 * A quick finger: its events carry their own times, ahead of the clock, so the view gets the
	 * whole gesture at once (no frame runs between the events).
	 */
	public static final class Finger {
		private final View view;
		private final long downTime;
		private long time;
		private float x, y;

		/** Put down at (x, y). */
		public Finger(View view, float x, float y) {
			this.view = view;
			// Both times start at the clock, and later events only add to time without reading the
			// clock again.
			downTime = time = SystemClock.uptimeMillis();
			at(MotionEvent.ACTION_DOWN, x, y);
		}

		/** Moved to (x, y), after ms past the last event. */
		public Finger move(long after, float x, float y) {
			// The looper is not advanced, so the event's timestamp runs ahead of the clock while
			// velocity tracking still sees 'after' ms between events.
			time += after;
			at(MotionEvent.ACTION_MOVE, x, y);
			return this;
		}

		/** Lifted where it is, after ms past the last event. */
		public void up(long after) {
			time += after;
			// The finger lifts at the last x and y that at stored.
			at(MotionEvent.ACTION_UP, x, y);
		}

		private void at(int action, float x, float y) {
			this.x = x;
			this.y = y;
			send(view, downTime, time, action, x, y);
		}
	}

	/** Runs posted work, frames and animations for the given time. */
	public static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/**
	 * Robolectric lays views out but never draws them, so this draws the window each 16 ms as the
	 * device does: View.computeScroll (Scroller work) runs only while drawing.
	 */
	public static void frames(View view, long millis) {
		// A 1×1 bitmap is enough, because the drawing only has to run and its pixels are never
		// read.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// For 1000 ms this draws 63 frames, at t = 0 to 992.
		for (long t = 0; t < millis; t += 16) {
			idle(16);
			view.getRootView().draw(canvas);
		}
	}
}

package com.synono.library.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import java.time.Duration;

/** Real touch events for the library's view tests. */
public final class Touches {

	/** Dispatches one event at (x, y) in the view's own coordinates, then lets a frame pass. */
	public static void send(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		idle(16);
	}

	/** Down at the first y, moves through the others, up at the last (same x). */
	public static void dragY(View view, float x, float... ys) {
		send(view, MotionEvent.ACTION_DOWN, x, ys[0]);
		for (int i = 1; i < ys.length; i++) {
			send(view, MotionEvent.ACTION_MOVE, x, ys[i]);
		}
		send(view, MotionEvent.ACTION_UP, x, ys[ys.length - 1]);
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
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		for (long t = 0; t < millis; t += 16) {
			idle(16);
			view.getRootView().draw(canvas);
		}
	}
}

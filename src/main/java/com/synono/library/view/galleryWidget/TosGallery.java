/*
 * Lays adapter items out as a vertical strip of equal-height rows, all placed from one scroll
 * offset. fill() works out which virtual indices are on screen, reuses or creates their views and
 * positions them. moveTo, the Scroller-driven step runnable and touch handling all change the
 * offset and then call fill(). Virtual indices map to adapter positions directly, or modulo the
 * count when cycling, so wrapping needs no copies of the data. Every motion ends in settled(),
 * which fixes the selection and tells the listener through TosAdapterView. The item height comes
 * from measuring item 0 once, and it is reset with a new adapter.
 */
package com.synono.library.view.galleryWidget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * A vertical gallery: the adapter's items stacked top to bottom, all as tall as the first one, with
 * the selected item centred. A drag moves the items, a fling throws them, and they always come to
 * rest with an item centred, which becomes the selection. The child at index i has the tag "i".
 */
public class TosGallery extends TosAdapterView<Adapter> {

	/** Layout params of an item: the height is the item's height in the gallery. */
	public static class LayoutParams extends android.view.ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}

	private Adapter adapter;
	/**
	 * Any change or invalidation rebuilds the rows from the adapter, since the current views may
	 * show old data.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			dataChanged();
		}

		@Override
		public void onInvalidated() {
			dataChanged();
		}
	};
	private final Scroller scroller;
	/**
	 * Drives scroller frames on the main thread. stop() removes any pending frame.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Holds views taken off screen, offered to the adapter as convert views. It is cleared on a
	 * new adapter, so one adapter's views never go to another.
	 */
	private final ArrayList<View> scrap = new ArrayList<View>();
	private VelocityTracker tracker;
	/**
	 * Scaled system thresholds in pixels: the distance before a drag starts, and the range of
	 * fling speeds.
	 */
	private final int touchSlop, minFling, maxFling;
	private int itemHeight;		// 0 until the first item is measured
	private int offset;			// item v (a virtual index) is centred when offset == v * itemHeight
	private int first;			// virtual index of child 0; wraps modulo count when cyclic
	private boolean cycle;
	private float unselectedAlpha = 1f;
	private boolean dragging;
	private boolean byTouch;	// the running motion is a drag or fling: the centre item is selected
	private float downY, lastY;

	/**
	 * Runs one frame every 16 ms: it applies the scroller's current y. On the frame where the
	 * scroller reports it is done, it settles on the item there.
	 */
	private final Runnable step = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			moveTo(scroller.getCurrY());
			if (more) {
				handler.postDelayed(this, 16);
			} else {
				settled();
			}
		}
	};

	public TosGallery(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TosGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFling = config.getScaledMinimumFlingVelocity();
		maxFling = config.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// The old rows and scrap belong to the old adapter, and the item height must be measured
		// again from the new item 0.
		stop();
		removeAllViewsInLayout();
		scrap.clear();
		itemHeight = 0;
		selected = 0;
		resetNotified();
		requestLayout();
	}

	/** With it on the items wrap around; with it off the gallery stops at the first and last. */
	public void setScrollCycle(boolean cycle) {
		this.cycle = cycle;
		// Before the first measure there is nothing to rebuild. Switching the mode changes what
		// each virtual index means, so all rows are dropped and the offset is recomputed from the
		// selection.
		if (count() > 0 && itemHeight > 0) {
			stop();
			recycleAll();
			offset = virtualOf(selected) * itemHeight;
			fill();
		}
	}

	/** The alpha of every item but the centred one. */
	public void setUnselectedAlpha(float alpha) {
		unselectedAlpha = alpha;
		fill();
	}

	/** Selects position at once; with animate the items scroll there, else they jump. */
	public void setSelection(int position, boolean animate) {
		int count = count();
		selected = position;
		if (count == 0) {
			return;		// kept until the items come
		}
		// Cyclic positions wrap, so -1 of 5 becomes 4. Otherwise positions clamp to the first and
		// last item.
		selected = cycle ? mod(position, count) : Math.max(0, Math.min(position, count - 1));
		if (itemHeight == 0) {
			return;		// placed when the first item is measured
		}
		stop();
		// Clearing byTouch stops moveTo from replacing the chosen position with whatever item
		// passes the centre during the scroll.
		byTouch = false;
		int target = virtualOf(selected) * itemHeight;
		// Without a height, or with nothing to move, it jumps. settled() then notifies the
		// listener.
		if (animate && getHeight() > 0 && target != offset) {
			scrollTo(target);
		} else {
			moveTo(target);
			settled();
		}
	}

	@Override
	public View getSelectedView() {
		if (count() == 0 || itemHeight == 0) {
			return null;
		}
		// Children start at virtual index first, so the child index is the difference. The result
		// is null when the selection is off screen.
		int i = virtualOf(selected) - first;
		return i >= 0 && i < getChildCount() ? getChildAt(i) : null;
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthSpec);
		measureItemHeight(width);
		// Before any item is measured the rows count as 40dp. The gallery asks for room for five
		// rows, limited by the parent's spec.
		int item = itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
		setMeasuredDimension(width, resolveSize(5 * item, heightSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fill();
		// A layout during a drag or scroll must not announce the item passing by. Otherwise this
		// delivers a selection that was made while no view existed, such as after a data change.
		if (!dragging && scroller.isFinished()) {
			notifySelection();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false when there are no items or no height leaves the touch to the parent.
		if (count() == 0 || itemHeight == 0) {
			return false;
		}
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(ev);
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stop();
			downY = lastY = y;
			dragging = false;
			byTouch = true;		// from now on the centred item is the selection
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				if (getParent() != null) {
					// Once the drag starts the parent may no longer intercept, so a scrolling
					// parent cannot take over the gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (dragging) {
				int d = Math.round(lastY - y);	// finger up: later items come to the centre
				// lastY moves only by the whole pixels applied, so the rounded-off fraction
				// carries into the next move. From 100 to 97.4, d is 3 and lastY becomes 97.
				lastY -= d;
				moveTo(offset + d);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The velocity is in pixels per second, capped at the system maximum.
			tracker.computeCurrentVelocity(1000, maxFling);
			float velocity = tracker.getYVelocity();
			tracker.recycle();
			tracker = null;
			// Only a real drag ended by lifting the finger can fling. A tap, a slow release or a
			// cancel snaps to the nearest item, and scrollTo settles at once if the gallery is
			// already there.
			if (dragging && ev.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(velocity) > minFling) {
				// The velocity is negated because a finger moving down, a positive velocity, must
				// lower the offset, as in the drag.
				fling((int) -velocity);
			} else {
				scrollTo(nearest(offset));
			}
			dragging = false;
			break;
		}
		return true;
	}

	private void fling(int velocity) {
		// Cyclic flings get bounds of a quarter of the int range each way. Otherwise the offset
		// stays between the first and last item centred.
		int max = cycle ? Integer.MAX_VALUE / 4 : (count() - 1) * itemHeight;
		scroller.fling(0, offset, 0, velocity, 0, 0, cycle ? -max : 0, max);
		scroller.setFinalY(nearest(scroller.getFinalY()));	// end on an item
		handler.post(step);
	}

	/** Scrolls to the target offset, or settles at once when it is there. */
	private void scrollTo(int target) {
		int distance = target - offset;
		if (distance == 0) {
			settled();
			return;
		}
		// The duration grows with distance: 100 ms plus 200 ms per item height, capped at 400. One
		// item takes 300 ms, half an item 200 ms, and two or more 400 ms.
		int duration = Math.min(400, 100 + 200 * Math.abs(distance) / itemHeight);
		scroller.startScroll(0, offset, 0, distance, duration);
		handler.post(step);
	}

	private void stop() {
		handler.removeCallbacks(step);
		scroller.forceFinished(true);
	}

	private void moveTo(int to) {
		// Non-cyclic offsets clamp between item 0 centred and the last item centred.
		offset = cycle ? to : Math.max(0, Math.min(to, (count() - 1) * itemHeight));
		if (byTouch) {
			selected = positionOf(centre());
		}
		fill();
	}

	/** The motion ended on an item: it is the selection, and the listener hears it. */
	private void settled() {
		if (byTouch) {
			// A motion started by touch selects whatever item it stopped on. A motion started by
			// setSelection keeps its chosen position.
			selected = positionOf(centre());
			byTouch = false;
		}
		fill();
		notifySelection();
	}

	private void dataChanged() {
		stop();
		byTouch = false;
		recycleAll();
		int count = count();
		if (count == 0) {
			resetNotified();
			return;
		}
		// The kept selection is fitted to the new count, wrapped or clamped as in setSelection.
		selected = cycle ? mod(selected, count) : Math.max(0, Math.min(selected, count - 1));
		if (itemHeight > 0) {
			offset = virtualOf(selected) * itemHeight;
		}
		fill();
		requestLayout();	// the listener hears a changed selection after the next layout
	}

	/** Lays out the items that show at the current offset, reusing the views that left. */
	private void fill() {
		int count = count();
		int height = getHeight();
		measureItemHeight(getWidth());
		int h = itemHeight;
		if (count == 0 || h == 0 || height == 0) {
			recycleAll();
			return;
		}
		int cy = height / 2;
		// lo and hi are the first and last virtual indices with any pixel on screen, from top = cy
		// - h/2 + v*h - offset. With height 200, h 40 and offset 0 they are -2 and 2, rows topped
		// at 0 through 160.
		int lo = (int) Math.floor((offset - cy - h / 2f) / h) + 1;
		int hi = (int) Math.ceil((height - cy + h / 2f + offset) / h) - 1;
		// Without cycling, indices outside the data are never shown, so the example becomes 0 to
		// 2.
		if (!cycle) {
			lo = Math.max(lo, 0);
			hi = Math.min(hi, count - 1);
		}
		int n = getChildCount();
		// Children always cover the consecutive indices first through first + n - 1. If that run
		// misses the visible range it is all dropped. Otherwise it is trimmed at each end and
		// extended, so views that stay on screen are kept.
		if (n > 0 && (first > hi || first + n - 1 < lo)) {
			recycleAll();
			n = 0;
		}
		for (; n > 0 && first < lo; n--, first++) {
			recycle(0);
		}
		for (; n > 0 && first + n - 1 > hi; n--) {
			recycle(n - 1);
		}
		// With no children left, building starts at lo and only appends.
		if (n == 0) {
			first = lo;
		}
		while (first > lo) {
			addItem(--first, 0);
		}
		while (first + getChildCount() - 1 < hi) {
			addItem(first + getChildCount(), -1);
		}
		int centre = centre();
		int width = getWidth();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Every row gets exactly the full width and the shared item height, whatever its own
			// params ask.
			int top = cy - h / 2 + (first + i) * h - offset;
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			child.layout(0, top, width, top + h);
			child.setTag(String.valueOf(i));	// the listeners read the tag as the child index
			// Only the row nearest the centre is fully opaque.
			child.setAlpha(first + i == centre ? 1f : unselectedAlpha);
		}
		invalidate();
	}

	private void addItem(int virtual, int index) {
		// The oldest scrap view is offered for reuse, and the adapter decides whether to use it.
		View convert = scrap.isEmpty() ? null : scrap.remove(0);
		View child = adapter.getView(positionOf(virtual), convert, this);
		android.view.ViewGroup.LayoutParams lp = child.getLayoutParams();
		// Adding in layout avoids requesting another layout from inside fill.
		addViewInLayout(child, index, lp != null ? lp : generateDefaultLayoutParams(), true);
	}

	private void recycle(int index) {
		View child = getChildAt(index);
		removeViewInLayout(child);
		scrap.add(child);
	}

	private void recycleAll() {
		for (int i = 0; i < getChildCount(); i++) {
			scrap.add(getChildAt(i));
		}
		removeAllViewsInLayout();
	}

	/** Measures the first item once; every item gets its height. */
	private void measureItemHeight(int width) {
		// This runs once per adapter, because setAdapter resets itemHeight to 0.
		if (itemHeight > 0 || count() == 0) {
			return;
		}
		View item = adapter.getView(0, scrap.isEmpty() ? null : scrap.remove(0), this);
		android.view.ViewGroup.LayoutParams lp = item.getLayoutParams();
		// An explicit positive height in the item's params is used exactly. Otherwise the item
		// takes its natural height.
		int hSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		item.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), hSpec);
		// The measured view goes to scrap so the first row can reuse it.
		scrap.add(item);
		itemHeight = item.getMeasuredHeight() > 0 ? item.getMeasuredHeight()
				: (int) (40 * getResources().getDisplayMetrics().density);
		// The offset is recomputed because it meant nothing while the height was 0.
		offset = virtualOf(selected) * itemHeight;
	}

	private int count() {
		return adapter == null ? 0 : adapter.getCount();
	}

	/** The virtual index of the item nearest the centre. */
	private int centre() {
		// Rounds to the nearest item, with ties going to the later one. With h 40, offset 55 gives
		// 1 and offset -25 gives -1.
		return itemHeight == 0 ? 0 : floorDiv(offset + itemHeight / 2, itemHeight);
	}

	private int nearest(int y) {
		// Snaps y to the offset of the nearest item: with h 40, 55 becomes 40.
		return floorDiv(y + itemHeight / 2, itemHeight) * itemHeight;
	}

	private int positionOf(int virtual) {
		int count = count();
		return cycle ? mod(virtual, count) : Math.max(0, Math.min(virtual, count - 1));
	}

	/** The virtual index of position: itself, or when cyclic the nearest copy to the centre. */
	private int virtualOf(int position) {
		if (!cycle) {
			return position;
		}
		int count = count();
		int c = centre();
		// Starts from the beginning of the centre's cycle plus the position. If that is more than
		// half a count away from the centre, it moves one count closer. With 5 items and centre 6,
		// position 4 first gives 9 and then 4.
		int v = c - mod(c, count) + position;
		if (v - c > count / 2) {
			v -= count;
		} else if (c - v > count / 2) {
			v += count;
		}
		return v;
	}

	private static int mod(int a, int b) {
		// The result is always in 0..b-1 for positive b, so mod(-1, 5) is 4.
		return ((a % b) + b) % b;
	}

	private static int floorDiv(int a, int b) {
		// Division rounded toward negative infinity, unlike /, so floorDiv(-5, 40) is -1.
		return a >= 0 ? a / b : -((-a + b - 1) / b);
	}
}

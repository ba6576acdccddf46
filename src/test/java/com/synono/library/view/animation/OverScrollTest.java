/*
 * Places ElasticScrollView, ElasticTwoScrollView, ElasticListView and ParallaxScollListView in a
 * 300×300 activity and pulls each one down 200 px in 20 px steps with the finger held. Each test
 * checks how far the content followed, then lifts and idles two seconds for it to return. Each
 * Touches.send idles a frame, so the views animate between moves much as they would on a device.
 */
package com.synono.library.view.animation;

import static com.synono.library.view.Touches.idle;
import static com.synono.library.view.Touches.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The elastic and parallax views pulled past their top and let go. */
@RunWith(RobolectricTestRunner.class)
public class OverScrollTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private <T extends View> T show(T view) {
		// Fixing the size at 300×300 keeps the pulled distances independent of the screen.
		activity.setContentView(view, new ViewGroup.LayoutParams(300, 300));
		idle(100);
		return view;
	}

	/** A 100 px child, added as the layout inflater adds it. */
	private View content(ScrollView scrollView) {
		View child = new View(activity);
		child.setMinimumHeight(100);
		// The child is added by hand, so the scroll view holds it before onFinishInflate is
		// called.
		scrollView.addView(child, new ViewGroup.LayoutParams(300, 100));
		return child;
	}

	private void fill(ListView list) {
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				Collections.nCopies(50, "row")));
	}

	/** Pulls down in 20 px steps from y 50 to 250, leaving the finger down. */
	private static void pull(View view) {
		send(view, MotionEvent.ACTION_DOWN, 150, 50);
		for (int y = 70; y <= 250; y += 20) {
			send(view, MotionEvent.ACTION_MOVE, 150, y);
		}
	}

	private static void release(View view) {
		send(view, MotionEvent.ACTION_UP, 150, 250);
		idle(2000);
	}

	@Test
	public void elasticScrollViewFollowsThePullAndSpringsBack() {
		ElasticScrollView view = new ElasticScrollView(activity, null);
		View child = content(view);
		// Views built in code never receive onFinishInflate, which the inflater calls after adding
		// children, so the test calls it itself.
		view.onFinishInflate();
		show(view);
		pull(view);
		// The child moved 180 of the 200 px the finger travelled, one 20 px step less.
		assertEquals(180, child.getTop());
		release(view);
		assertEquals(0, child.getTop());
	}

	@Test
	public void elasticTwoScrollViewFollowsAQuarterOfThePullAndSpringsBack() {
		ElasticTwoScrollView view = new ElasticTwoScrollView(activity);
		View child = content(view);
		view.onFinishInflate();
		show(view);
		pull(view);
		// 45 is a quarter of the 180 px the plain elastic view follows.
		assertEquals(45, child.getTop());
		release(view);
		assertEquals(0, child.getTop());
	}

	@Test
	public void elasticListViewOverscrollsAtTheTopAndSpringsBack() {
		ElasticListView list = new ElasticListView(activity, null);
		fill(list);
		show(list);
		pull(list);
		// A negative scrollY means the content was pulled down past the top, and only a bound is
		// checked here.
		assertTrue("scrollY " + list.getScrollY(), list.getScrollY() < -40);
		release(list);
		assertEquals(0, list.getScrollY());
	}

	@Test
	public void parallaxHeaderGrowsToItsMaximumAndShrinksBackOnRelease() {
		ParallaxScollListView list = new ParallaxScollListView(activity, null);
		FrameLayout header = new FrameLayout(activity);
		ImageView image = new ImageView(activity);
		header.addView(image, new FrameLayout.LayoutParams(300, 100));
		// The image sits inside the header, so changing the image's height resizes the list's
		// first row.
		list.addHeaderView(header);
		fill(list);
		// 100 is the resting height and 160 the maximum, as the final assertions read them.
		list.setParallaxImageView(image, 100, 160);
		show(list);
		pull(list);
		// The extra idle lets the height change lay out before getHeight is read.
		idle(100);
		assertEquals(160, image.getHeight());
		release(list);
		assertEquals(100, image.getHeight());
	}
}

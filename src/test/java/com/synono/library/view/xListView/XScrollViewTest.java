package com.synono.library.view.xListView;

import static com.synono.library.view.Touches.drag;
import static com.synono.library.view.Touches.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XScrollViewTest {

	@Test
	public void pullPastTheHeaderRefreshesAndEndingTheRefreshHidesIt() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		XScrollView view = new XScrollView(activity, null);
		int[] refreshes = new int[1];
		view.setOnRefreshListener(() -> refreshes[0]++);
		// The content, added as XML inflation adds it, goes below the header.
		View content = new View(activity);
		view.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2000));
		activity.setContentView(view);
		idle(100);
		ViewGroup container = (ViewGroup) view.getChildAt(0);
		assertEquals(1, view.getChildCount());
		assertSame(content, container.getChildAt(1));
		View header = container.getChildAt(0);
		int height = -header.getPaddingTop();

		// A short pull springs back without refreshing.
		drag(view, 16, 100, 20, 40, 20 + height);
		assertEquals(0, refreshes[0]);
		assertEquals(-height, header.getPaddingTop());

		// The pull is divided by 3, so the header shows in full past 3 header heights.
		drag(view, 16, 100, 20, 40, 40 + 3 * height);
		assertEquals(1, refreshes[0]);
		assertEquals(header.getPaddingBottom(), header.getPaddingTop());

		view.onRefreshComplete();
		assertEquals(-height, header.getPaddingTop());
	}
}

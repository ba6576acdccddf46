package com.synono.library.view.xListView;

import static com.synono.library.view.Touches.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.synono.library.view.Touches;
import com.synono.library.view.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private Activity activity;
	private XListView list;
	private int refreshes, loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new XListView(activity, null);
		list.setXListViewListener(new XListViewListener() {
			public void onRefresh() { refreshes++; }
			public void onLoadMore() { loads++; }
		});
	}

	private void show(int items) {
		String[] rows = new String[items];
		for (int i = 0; i < items; i++) rows[i] = "row " + i;
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		activity.setContentView(list);
		idle(0);
	}

	/** One quick finger drag from y0 to y1 in 50 px steps; release only when asked. */
	private void drag(int y0, int y1, boolean release) {
		Touches.Finger finger = new Touches.Finger(list, 100, y0);
		int step = y1 > y0 ? 50 : -50;
		for (int y = y0 + step; y1 > y0 ? y <= y1 : y >= y1; y += step) {
			finger.move(10, 100, y);
		}
		if (release) {
			finger.up(10);
		}
		idle(0);
	}

	private int id(String name) {
		return ResourceUtil.getId(activity, "id", name);
	}

	private String text(int id) {
		return ((TextView) list.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return list.findViewById(id).getVisibility();
	}

	@Test
	public void pullDownPastHeaderRefreshesUntilStopped() {
		show(3);
		drag(100, 150, true); // 50 px: less than the 60 px header
		idle(500);
		assertEquals(0, refreshes);

		drag(100, 300, false);
		assertEquals("Release to refresh", text(id("head_tipsTextView")));
		drag(300, 300, true);
		assertEquals(1, refreshes);
		assertEquals("Refreshing…", text(id("head_tipsTextView")));
		assertEquals(View.VISIBLE, visibility(id("head_progressBar")));
		idle(500);
		assertEquals(60, list.getChildAt(0).getHeight());

		list.stopLoading();
		idle(500);
		assertEquals(0, list.getChildAt(0).getHeight());
		assertEquals("Pull down to refresh", text(id("head_tipsTextView")));
		assertEquals(View.INVISIBLE, visibility(id("head_progressBar")));
	}

	@Test
	public void reachingTheFooterLoadsMore() {
		show(20);
		list.setLoadMoreEnabled(true);
		idle(0);
		assertEquals(0, loads);

		drag(400, 0, true); // scrolls to the last row
		idle(2000);
		assertEquals(1, loads);
		assertEquals(View.VISIBLE, visibility(id("xlistview_footer_progressbar")));
		list.stopLoading();
		assertEquals("Load more", text(id("xlistview_footer_hint_textview")));

		drag(300, 100, false); // a pull up at the end
		assertEquals("Release to load more", text(id("xlistview_footer_hint_textview")));
		drag(100, 100, true);
		assertEquals(2, loads);
		list.stopLoading();

		list.setLoadMoreEnabled(false);
		assertEquals(View.GONE, visibility(id("xlistview_footer_content")));
		drag(300, 100, true);
		assertEquals(2, loads);
	}

	@Test
	public void headerAndFooterShowTheirStates() {
		XListViewHeader header = new XListViewHeader(activity);
		XListViewFooter footer = new XListViewFooter(activity);
		TextView tips = header.findViewById(id("head_tipsTextView"));
		TextView hint = footer.findViewById(id("xlistview_footer_hint_textview"));
		View spinner = header.findViewById(id("head_progressBar"));

		header.setState(1);
		assertEquals("Release to refresh", tips.getText().toString());
		header.setState(2);
		assertEquals("Refreshing…", tips.getText().toString());
		assertEquals(View.VISIBLE, spinner.getVisibility());
		assertEquals(View.INVISIBLE, header.findViewById(id("head_arrowImageView")).getVisibility());
		header.setState(0);
		assertEquals("Pull down to refresh", tips.getText().toString());
		assertEquals(View.INVISIBLE, spinner.getVisibility());

		footer.setState(1);
		assertEquals("Release to load more", hint.getText().toString());
		footer.setState(2);
		assertEquals(View.INVISIBLE, hint.getVisibility());
		assertEquals(View.VISIBLE, footer.findViewById(id("xlistview_footer_progressbar")).getVisibility());
		footer.setState(0);
		assertEquals("Load more", hint.getText().toString());
	}
}

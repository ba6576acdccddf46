/*
 * Exercises four custom views, each placed in a FrameLayout of a given size and laid out by show.
 * ClearEditText's clear icon is tapped, FlowLayout's wrapping is measured, and
 * PinnedHeaderExpandableListView is scrolled and tapped with the Groups adapter. SinkingView is
 * drawn straight onto a bitmap canvas, and its drawn shapes and text are read back. Touches.Finger
 * taps deliver a down and an up with no frame between them.
 */
package com.synono.library.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.synono.library.view.Touches;
import com.synono.library.view.util.ResourceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private void show(View view, int width, int height) {
		FrameLayout root = new FrameLayout(activity);
		root.addView(view, new FrameLayout.LayoutParams(width, height));
		activity.setContentView(root);
		// Idling runs the layout pass, so sizes and positions are set before the tests read them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View view, float x, float y) {
		// The up follows the down 50 ms later at the same point, so the two events form a tap.
		new Touches.Finger(view, x, y).up(50);
	}

	@Test
	public void clearButtonEmptiesTheText() {
		ClearEditText edit = new ClearEditText(activity);
		edit.setCompoundDrawablesWithIntrinsicBounds(null, null,
				activity.getResources().getDrawable(ResourceUtil.getId(activity, "drawable", "gicon")), null);
		edit.setPadding(0, 0, 10, 0);
		show(edit, 300, ViewGroup.LayoutParams.WRAP_CONTENT);
		edit.requestFocus();
		// Index 2 is the right drawable. Even though an icon was set, it is hidden while the text
		// is empty.
		assertNull(edit.getCompoundDrawables()[2]);
		edit.setText("abc");
		assertNotNull(edit.getCompoundDrawables()[2]);

		// x 100 lies well left of the icon.
		tap(edit, 100, edit.getHeight() / 2f); // on the text: nothing is cleared
		assertEquals("abc", edit.getText().toString());
		// 300 wide minus 10 px padding minus 12 px gives x 278, the centre of the 24 px icon.
		tap(edit, 300 - 10 - 12, edit.getHeight() / 2f); // on the 24 px icon
		assertEquals("", edit.getText().toString());
		assertNull(edit.getCompoundDrawables()[2]);
	}

	@Test
	public void flowLayoutWrapsOntoASecondLine() {
		FlowLayout flow = new FlowLayout(activity, null);
		View[] boxes = new View[3];
		for (int i = 0; i < 3; i++) {
			// With margins each box takes 90 × 40 px.
			MarginLayoutParams lp = new MarginLayoutParams(80, 30);
			lp.setMargins(5, 5, 5, 5);
			flow.addView(boxes[i] = new View(activity), lp);
		}
		show(flow, 200, ViewGroup.LayoutParams.WRAP_CONTENT); // two 90 px boxes fit a line

		// The second box starts after the first box's 90 px plus its own 5 px margin, at 95.
		assertEquals(95, boxes[1].getLeft());
		assertEquals(5, boxes[1].getTop());
		assertEquals(5, boxes[2].getLeft());
		// The third box wraps below one 40 px line plus its 5 px margin, at 45, so the layout
		// spans two 40 px lines and is 80 high.
		assertEquals(45, boxes[2].getTop());
		assertEquals(80, flow.getHeight());
	}

	/** Two groups of ten rows; the header shows the group of the top row unless it is shut. */
	class Groups extends BaseExpandableListAdapter implements PinnedHeaderAdapter {
		/**
		 * Both groups start in state 1, and a tap on the pinned header sets the state of the group
		 * it shows to 0.
		 */
		final int[] state = { 1, 1 };

		private TextView row(String text) {
			TextView view = new TextView(activity);
			view.setText(text);
			view.setHeight(40);
			return view;
		}
		/**
		 * State 0 is returned only for a group row itself (child −1) whose group is shut, and
		 * every other row gives 1.
		 */
		public int getHeaderState(int group, int child) { return child == -1 && state[group] == 0 ? 0 : 1; }
		public void setGroupState(int group, int s) { state[group] = s; }
		public int getGroupState(int group) { return state[group]; }
		/**
		 * The alpha is ignored, and the header text simply names the group.
		 */
		public void bindHeader(View header, int group, int child, int alpha) { ((TextView) header).setText("Group " + group); }
		public int getGroupCount() { return 2; }
		public int getChildrenCount(int group) { return 10; }
		public Object getGroup(int group) { return group; }
		public Object getChild(int group, int child) { return child; }
		public long getGroupId(int group) { return group; }
		public long getChildId(int group, int child) { return child; }
		public boolean hasStableIds() { return true; }
		public View getGroupView(int group, boolean open, View convert, ViewGroup parent) { return row("Group " + group); }
		public View getChildView(int group, int child, boolean last, View convert, ViewGroup parent) { return row("Row " + child); }
		public boolean isChildSelectable(int group, int child) { return true; }
	}

	@Test
	public void pinnedHeaderFollowsTheTopGroupAndTogglesIt() {
		PinnedHeaderExpandableListView list = new PinnedHeaderExpandableListView(activity);
		Groups groups = new Groups();
		list.setAdapter(groups);
		list.expandGroup(0);
		list.expandGroup(1);
		TextView header = new TextView(activity);
		header.setHeight(40);
		list.setHeaderView(header);
		show(list, ViewGroup.LayoutParams.MATCH_PARENT, 300);

		// Selecting row 4 of a group puts that group's rows at the top, so the header names it.
		list.setSelectedChild(0, 4, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Group 0", header.getText().toString());
		list.setSelectedChild(1, 4, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Group 1", header.getText().toString());

		// (20, 20) lies inside the 40 px header pinned at the top.
		tap(list, 20, 20); // on the pinned header
		shadowOf(Looper.getMainLooper()).idle();
		// Only group 1, the group the header showed, is collapsed and recorded as 0, while group 0
		// stays open.
		assertFalse(list.isGroupExpanded(1));
		assertEquals(0, groups.getGroupState(1));
		assertTrue(list.isGroupExpanded(0));
	}

	private static void setCanvasVersion(int version) {
		// Canvas.setCompatibilityVersion is hidden, so it is called through reflection.
		ReflectionHelpers.callStaticMethod(Canvas.class, "setCompatibilityVersion", ClassParameter.from(int.class, version));
	}

	@Test
	public void sinkingViewFillsUpToItsProgress() throws InterruptedException {
		SinkingView view = new SinkingView(activity);
		view.setTextSize(10);
		show(view, 200, 200);
		view.start(0.3f);
		// The wait uses real time and Thread.sleep rather than idling the looper, and gives up
		// after 5 s, leaving the assertions to fail.
		for (long end = System.currentTimeMillis() + 5000; view.progress != 0.3f && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
		// Drawn as on a device for an app targeting API 34, which checks the clip ops.
		int version = ReflectionHelpers.getStaticField(Canvas.class, "sCompatibilityVersion");
		setCanvasVersion(34);
		try {
			view.draw(canvas);
		} finally {
			setCanvasVersion(version);
		}

		// Water up to 30%: surface at y 140, waves 20 px below it; the number is the percent.
		assertEquals(140 + 20, shadowOf(canvas).getDrawnRect(0).bottom, 0.5f);
		assertEquals(140 + 20, shadowOf(canvas).getDrawnRect(1).top, 0.5f);
		// The drawn number is the progress 0.3 as a percent.
		assertEquals("30", shadowOf(canvas).getDrawnTextEvent(0).text);
	}
}

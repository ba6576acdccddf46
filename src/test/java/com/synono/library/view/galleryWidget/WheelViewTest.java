/*
 * Drives WheelView with a 20-item adapter of WheelTextView rows, each 60 px high, measured and
 * laid out in a 300×300 box. Touches.Finger gestures reach the wheel with no frames between
 * events, and the test then idles 3 s for scrolling and settling. Each test checks the selected
 * position, that the selected view's centre is at y 150, and what the item-selected listener
 * heard. The listener itself checks that each view's tag is its child index and that its text is
 * its position.
 */
package com.synono.library.view.galleryWidget;

import static com.synono.library.view.Touches.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import com.synono.library.view.Touches;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	static final int H = 60;	// item height; the wheel is 300 high, so its centre is y 150
	WheelView wheel;
	final List<Integer> heard = new ArrayList<>();

	@Before
	public void setUp() {
		wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
		wheel.setAdapter(new BaseAdapter() {
			public int getCount() { return 20; }
			public Object getItem(int p) { return p; }
			public long getItemId(int p) { return p; }
			public View getView(int p, View convert, ViewGroup parent) {
				// Recycled views are reused, so their layout params and text are reset on every
				// call.
				WheelTextView text = convert != null ? (WheelTextView) convert : new WheelTextView(parent.getContext());
				text.setLayoutParams(new TosGallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, H));
				text.setText("" + p);
				return text;
			}
		});
		// The wheel is never attached to a window, so it is measured and laid out by hand.
		int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
		wheel.measure(spec, spec);
		wheel.layout(0, 0, 300, 300);
		wheel.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {
				// as the pickers read it: the tag is the view's child index
				assertSame(view, parent.getChildAt(Integer.parseInt(view.getTag().toString())));
				assertEquals("" + position, ((WheelTextView) view).getText().toString());
				heard.add(position);
			}
			public void onNothingSelected(TosAdapterView<?> parent) {}
		});
	}

	/** Down at ys[0], a move to each y 20 ms apart, then (when held) still for 300 ms, then up. */
	void drag(boolean hold, float... ys) {
		Touches.Finger finger = new Touches.Finger(wheel, 150, ys[0]);
		for (int i = 1; i < ys.length; i++) {
			finger.move(20, 150, ys[i]);
		}
		if (hold) {
			// The held move adds 320 ms at the same y, so the finger lifts with no speed and the
			// gesture is a drag rather than a fling.
			finger.move(320, 150, ys[ys.length - 1]).up(0);
		} else {
			// Lifting 20 ms after a moving event keeps the speed, so the gesture is a fling.
			finger.up(20);
		}
		idle(3000);
	}

	void assertCentred(int position) {
		assertEquals(position, wheel.getSelectedItemPosition());
		View v = wheel.getSelectedView();
		assertEquals("" + position, ((WheelTextView) v).getText().toString());
		// The selected view's middle must sit at the wheel's middle, y 150.
		assertEquals(150, (v.getTop() + v.getBottom()) / 2);
	}

	@Test
	public void dragOfTwoItemsSelectsTwoOnAndTellsTheListener() {
		wheel.setSelection(5, false);
		heard.clear();
		// Going from 200 to 80 is 120 px, two items of 60. Moving the finger up brings later items
		// forward, so position 5 becomes 7.
		drag(true, 200, 170, 140, 110, 80);	// finger up by 2 items, held still, lifted
		assertCentred(7);
		// The listener hears the final item exactly once.
		assertEquals(List.of(7), heard);
	}

	@Test
	public void flingMovesOnAndSettlesOnAnItem() {
		wheel.setSelection(2, false);
		// The finger covers 150 px in 60 ms before lifting, so the wheel is expected to travel
		// past position 4.
		drag(false, 250, 200, 150, 100);	// fast upwards, lifted at once
		int pos = wheel.getSelectedItemPosition();
		assertEquals(true, pos > 4);
		assertCentred(pos);
		assertEquals(pos, (int) heard.get(heard.size() - 1));
	}

	@Test
	public void setSelectionScrollsThereAndTellsTheListener() {
		wheel.setSelection(12, true);
		assertEquals(12, wheel.getSelectedItemPosition());
		idle(1000);
		assertCentred(12);
		assertEquals(12, (int) heard.get(heard.size() - 1));
	}

	@Test
	public void stopsAtBothEndsWithoutCycleAndWrapsWithIt() {
		wheel.setScrollCycle(false);
		wheel.setSelection(1, false);
		// Going from 100 to 280 is 180 px, three items down. From position 1 that would reach −2,
		// but without cycling the wheel stops at 0.
		drag(true, 100, 160, 220, 280);	// down by 3 items from position 1
		assertCentred(0);
		wheel.setSelection(18, false);
		drag(false, 280, 200, 120, 40);	// fling upwards past the end
		assertCentred(19);
		// A position past the end is held at the last index, 19.
		wheel.setSelection(30, false);
		assertEquals(19, wheel.getSelectedItemPosition());

		wheel.setScrollCycle(true);
		// 60 px up from 19 wraps round to 0 when cycling.
		drag(true, 160, 130, 100);	// up by one item from 19
		assertCentred(0);
		// 120 px down from 0 wraps back to 18.
		drag(true, 100, 130, 160, 190, 220);	// down by two from 0
		assertCentred(18);
		assertNotEquals(0, heard.size());
	}
}

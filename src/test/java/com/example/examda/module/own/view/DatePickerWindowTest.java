/*
 * Shows DatePickerWindow over a bare activity and moves its year, month and day WheelViews with
 * Touches drags. An anonymous subclass captures the string that onDateConfirmed hands over, and
 * confirmShown checks that it equals the three shown texts joined as year年month月day日. While the
 * window shows, the activity's window alpha is 0.5, and it returns to 1 once confirm dismisses it.
 * The tests also cover how the day count follows the month for the current year and how
 * setDefaultDate positions the wheels.
 */
package com.example.examda.module.own.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.examda.R;
import com.synono.library.view.Touches;
import com.synono.library.view.galleryWidget.WheelView;

import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerWindowTest {
	/**
	 * Set only by the overridden onDateConfirmed, and null until confirm is pressed.
	 */
	private String confirmed;

	private static String shown(WheelView wheel) {
		return ((TextView) wheel.getSelectedView()).getText().toString();
	}

	private Activity activity;
	private DatePickerWindow window;
	private WheelView[] wheels;

	private void show() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		window = new DatePickerWindow(activity, "Date of birth", "OK") {
			@Override
			public void onDateConfirmed(String dateString) {
				confirmed = dateString;
			}
		};
		// Idling for 100 ms lets the popup lay out its wheels before they are looked up.
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		Touches.idle(100);
		View content = window.getContentView();
		// The order year, month, day matches the string that confirmShown builds.
		wheels = new WheelView[] { (WheelView) content.findViewById(R.id.wv_year),
				(WheelView) content.findViewById(R.id.wv_month), (WheelView) content.findViewById(R.id.wv_day) };
	}

	/** Drags the wheel until the item at position is centred (items are 50 px high). */
	private static void dragTo(WheelView wheel, int position) {
		// The finger moves by (current − target) × 50 px; going from 100 to 99, for example, it
		// drags +50 px downward and brings the earlier item to the centre.
		Touches.dragAndRest(wheel, 20, 100, (wheel.getSelectedItemPosition() - position) * 50);
	}

	private void confirmShown() {
		window.getContentView().findViewById(R.id.btn_confirm).performClick();
		// The expected string is built from whatever the wheels display, so the check ties the
		// confirmed date to the wheels' visible state.
		assertEquals(shown(wheels[0]) + "年" + shown(wheels[1]) + "月" + shown(wheels[2]) + "日", confirmed);
	}

	@Test
	public void wheelsMoveWithDragsAndConfirmHandsOverTheirDate() {
		show();
		assertTrue(window.isShowing());
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);
		// It opens on today.
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), shown(wheels[1]));
		for (WheelView wheel : wheels) {
			int before = wheel.getSelectedItemPosition();
			// Wheels at position 0 or 1 cannot move back by two items, so they are dragged up
			// instead: from 5 a +100 drag expects 3, and from 1 a −100 drag also expects 3.
			int dy = before >= 2 ? 100 : -100; // two items: down brings earlier items to the centre
			Touches.dragAndRest(wheel, 20, 100, dy);
			assertEquals(before - dy / 50, wheel.getSelectedItemPosition());
		}
		confirmShown();
		assertFalse(window.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}

	@Test
	public void backToThisYearTheDaysFollowTheMonthOnTheWheel() {
		show();
		Calendar now = Calendar.getInstance();
		int thisMonth = now.get(Calendar.MONTH) + 1, today = now.get(Calendar.DATE);
		// Position 100 is this year and 99 last year; months and days count from 0, so 1 is
		// February and 19 is the 20th.
		dragTo(wheels[0], 99); // last year, February, the 20th
		dragTo(wheels[1], 1);
		dragTo(wheels[2], 19);
		dragTo(wheels[0], 100);
		// In January this year has no February; February's days are cut at today only in February.
		int month = Math.min(2, thisMonth);
		// On 10 March, for example, the month is 2, which is not this month, so the count is
		// February's full length; on 10 February it is cut to 10.
		int days = month == thisMonth ? today : YearMonth.of(now.get(Calendar.YEAR), month).lengthOfMonth();
		assertEquals(days, wheels[2].getAdapter().getCount());
		confirmShown();
		// The chosen 20th falls back to the last allowed day, so on 10 February the expected date
		// is the 10th.
		assertEquals(String.format("%d年%02d月%02d日", now.get(Calendar.YEAR), month, Math.min(20, days)), confirmed);
	}

	@Test
	public void defaultDateSetsTheWheels() {
		show();
		// Today is passed in the same 年月日 pattern as the default, with a trailing space.
		window.setDefaultDate("2019年07月23日", new SimpleDateFormat("yyyy年MM月dd日 ").format(new Date()));
		// The wheels get a full second to scroll to the default date before they are read.
		Touches.idle(1000);
		confirmShown();
		assertEquals("2019年07月23日", confirmed);
	}
}

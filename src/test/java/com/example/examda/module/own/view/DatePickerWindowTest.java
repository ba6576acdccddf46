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

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerWindowTest {
	private String confirmed;

	private static String shown(WheelView wheel) {
		return ((TextView) wheel.getSelectedView()).getText().toString();
	}

	@Test
	public void wheelsMoveWithDragsAndConfirmHandsOverTheirDate() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DatePickerWindow window = new DatePickerWindow(activity, "Date of birth", "OK") {
			@Override
			public void onDateConfirmed(String dateString) {
				confirmed = dateString;
			}
		};
		window.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		Touches.idle(100);
		assertTrue(window.isShowing());
		assertEquals(0.5f, activity.getWindow().getAttributes().alpha, 0f);

		View content = window.getContentView();
		WheelView[] wheels = { (WheelView) content.findViewById(R.id.wv_year),
				(WheelView) content.findViewById(R.id.wv_month), (WheelView) content.findViewById(R.id.wv_day) };
		// It opens on today.
		assertEquals(String.format("%02d", Calendar.getInstance().get(Calendar.MONTH) + 1), shown(wheels[1]));
		for (WheelView wheel : wheels) {
			int before = wheel.getSelectedItemPosition();
			int dy = before >= 2 ? 100 : -100; // two items: down brings earlier items to the centre
			Touches.dragAndRest(wheel, 20, 100, dy);
			assertEquals(before - dy / 50, wheel.getSelectedItemPosition());
		}
		content.findViewById(R.id.btn_confirm).performClick();
		assertEquals(shown(wheels[0]) + "年" + shown(wheels[1]) + "月" + shown(wheels[2]) + "日", confirmed);
		assertFalse(window.isShowing());
		assertEquals(1f, activity.getWindow().getAttributes().alpha, 0f);
	}
}

/*
 * Drives ER02_AddExamination through Robolectric against the exam-site rows in DATA, which the
 * StandIn rule serves. It checks which date each remind type fills in, the hand sync dialog, the
 * time wheel, how a saved reminder is read back, the result returned in open mode 1, and the
 * dialogs for missing or passed times. Every screen comes from open, which builds the intent from
 * a site code, a remind type and an open mode. open then waits for the site-time request to end,
 * so each assertion reads a settled screen.
 */
package com.example.examda.module.examinationRemind.activity;

import static com.example.examda.StandIn.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.StandIn;
import com.example.examda.entitys.Area;
import com.example.examda.entitys.ExamClass;
import com.synono.library.view.Touches;
import com.synono.library.view.galleryWidget.WheelView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ER02AddExaminationTest {
	/** 201: dates ahead; 202: passed register dates, no payment dates; 203: no site time; 204: no sync start. */
	static final String DATA = "site | 201 | 11 | 2099-03-01 09:00:00 | 2099-03-15 17:00:00 | 2099-03-02 09:00:00 | "
			+ "2099-03-16 17:00:00 | 2099-04-05 09:00:00 | 2099-04-20 17:00:00 | 2099-05-10 09:00:00\n"
			+ "site | 202 | 11 | 2020-02-10 09:00:00 | 2020-02-20 17:00:00 | - | - | - | - | -\n"
			+ "site | 204 | 11 | 2099-03-01 09:00:00 | 2099-03-15 17:00:00 | - | 2028-08-16 17:00:00 | - | - | -\n";
	@Rule
	public final StandIn standIn = new StandIn();

	@Before
	public void startServer() throws Exception {
		// Started before every test because open waits on the site-time request, which reads these
		// rows.
		standIn.start(DATA);
	}

	/**
	 * Area 11 matches the area column of every DATA row. The remind type goes in as the resource's
	 * text, not its id.
	 */
	private Intent intent(String examClass, int remindType, int openMode) {
		return new Intent(RuntimeEnvironment.getApplication(), ER02_AddExamination.class)
				.putExtra(ER02_AddExamination.EXAM_CLASS, new ExamClass(examClass))
				.putExtra(ER02_AddExamination.AREA, new Area(11))
				.putExtra(ER02_AddExamination.REMIND_TYPE, RuntimeEnvironment.getApplication().getString(remindType))
				.putExtra(ER02_AddExamination.OPEN_MODE, openMode);
	}

	private ER02_AddExamination open(Intent intent) throws Exception {
		// setup runs the lifecycle up to resume. The site-time request it sets off may still be
		// running, so awaitLoad waits for it.
		ER02_AddExamination screen = Robolectric.buildActivity(ER02_AddExamination.class, intent).setup().get();
		awaitLoad(screen);
		return screen;
	}

	/** Waits until the site-time request has ended (menu_item_1 is clickable again). */
	private void awaitLoad(Activity screen) throws Exception {
		View sync = screen.findViewById(R.id.menu_item_1);
		waitUntil(sync::isClickable);
		assertTrue(sync.isClickable());
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static String dialogText() {
		// Reads only the newest alert dialog, so each call sees the dialog shown last.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void opensWithTheRegisterDate() throws Exception {
		ER02_AddExamination screen = open(intent("201", R.string.remind_type_register, 0));
		// The register type takes the first date of row 201, cut to its day. The sync tip stays
		// GONE on a plain open.
		assertEquals("2099-03-01", text(screen, R.id.remind_date));
		assertEquals(View.GONE, screen.findViewById(R.id.sync_tip).getVisibility());
	}

	@Test
	public void eachRemindTypeFillsItsDate() throws Exception {
		// Payment takes the fifth date of row 201 and print takes the last.
		assertEquals("2099-04-05", text(open(intent("201", R.string.remind_type_payment, 0)), R.id.remind_date));
		assertEquals("2099-05-10", text(open(intent("201", R.string.remind_type_print, 0)), R.id.remind_date));
	}

	@Test
	public void handSyncShowsTheDatesAndDoneFillsThem() throws Exception {
		ER02_AddExamination screen = open(intent("201", R.string.remind_type_register, 0));
		screen.findViewById(R.id.menu_item_1).performClick();
		// The item stays unclickable while the sync request runs, and awaitLoad waits for that to
		// end.
		assertFalse(screen.findViewById(R.id.menu_item_1).isClickable());
		awaitLoad(screen);
		// The dialog shows the third and fourth dates of row 201, with dots in place of dashes,
		// joined by a hyphen.
		assertTrue(dialogText().endsWith("2099.03.02-2099.03.16"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the button queued on the main thread before the filled date is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2099-03-02", text(screen, R.id.remind_date));

		screen = open(intent("204", R.string.remind_type_register, 0));
		screen.findViewById(R.id.menu_item_1).performClick();
		awaitLoad(screen);
		// Row 204 has only a sync end, so the dialog shows that single date after the
		// remind_sync_dates text.
		assertEquals(string(R.string.remind_sync_dates) + "2028.08.16", dialogText());
	}

	@Test
	public void pickedTimeIsSavedAndReadAfterRestart() throws Exception {
		Intent intent = intent("201", R.string.remind_type_register, 0);
		ER02_AddExamination screen = open(intent);
		screen.findViewById(R.id.remind_time).performClick();
		// Gives the time popup time to show before its content view is read.
		Touches.idle(100);
		View popup = screen.timePopup.getContentView();
		WheelView hour = (WheelView) popup.findViewById(R.id.hour);
		Touches.dragAndRest(hour, 20, 100, -100); // finger up by two items: 10 o'clock
		WheelView minute = (WheelView) popup.findViewById(R.id.minute);
		// Only the hour wheel is moved and the minute wheel stays where it opened, which gives
		// 10:00.
		String picked = ((TextView) hour.getSelectedView()).getText() + ":" + ((TextView) minute.getSelectedView()).getText();
		assertEquals("10:00", picked);
		popup.findViewById(R.id.ok_btn).performClick();
		assertFalse(screen.timePopup.isShowing());
		assertEquals(picked, text(screen, R.id.remind_time));
		screen.findViewById(R.id.submit).performClick();
		assertTrue(dialogText().contains("2099-03-01 " + picked));

		// A fresh activity built from the same intent reads the saved reminder back, so the pick
		// outlives the first instance.
		ER02_AddExamination restarted = open(intent);
		assertEquals("2099-03-01 " + picked, restarted.savedRemind);
		assertEquals(picked, text(restarted, R.id.remind_time));
	}

	@Test
	public void openModeOneReturnsTheReminder() throws Exception {
		ER02_AddExamination screen = open(intent("201", R.string.remind_type_print, 1)
				.putExtra(ER02_AddExamination.ADVANCE, 1));
		screen.findViewById(R.id.submit).performClick();
		assertTrue(screen.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// Worked example: the print date of row 201, less the one ADVANCE day, at 08:00 because no
		// time was picked, gives this returned text.
		assertEquals("2099-05-09 08:00", shadowOf(screen).getResultIntent().getStringExtra(ER02_AddExamination.REMIND));
	}

	@Test
	public void noSiteTimeMissingDateAndPassedMomentShowTheirDialogs() throws Exception {
		open(intent("203", R.string.remind_type_register, 0));
		// Site 203 has no row, so opening it ends in the no-site-time dialog.
		assertEquals(string(R.string.remind_no_site_time), dialogText());

		ER02_AddExamination screen = open(intent("202", R.string.remind_type_payment, 0));
		// Row 202 has no payment dates. Opening warns that the time is not published, and
		// submitting then reports the date as missing.
		assertEquals(string(R.string.remind_time_not_published), dialogText());
		screen.findViewById(R.id.submit).performClick();
		assertEquals(string(R.string.remind_date_missing), dialogText());

		screen = open(intent("202", R.string.remind_type_register, 0));
		screen.findViewById(R.id.submit).performClick();
		// Row 202's register date has passed, so submitting refuses the moment as passed.
		assertEquals(string(R.string.remind_time_passed), dialogText());
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}

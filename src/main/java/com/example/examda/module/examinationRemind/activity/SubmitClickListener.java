/*
 * Checks and saves the reminder when the submit view is clicked. It moves the activity's
 * remindDate by the advance days of advanceOption, appends remindTime, and compares the result
 * with the current time in yyyy-MM-dd HH:mm. The code saves only when compareDates returns -1. A
 * -2 means no usable date, and any other value is treated as a time already passed.
 */
package com.example.examda.module.examinationRemind.activity;

import android.annotation.SuppressLint;
import android.view.View;

import com.example.examda.R;
import com.example.examda.module.examinationRemind.util.RemindDateUtil;
import com.example.examda.view.dialog.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

class SubmitClickListener implements View.OnClickListener {

	final ER02_AddExamination examination;

	SubmitClickListener(ER02_AddExamination examination) {
		this.examination = examination;
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {

		int result;


		try {
			// Any exception from here down, a parse failure included, is turned into -2.
			int examDay = RemindDateUtil.getAdvanceDays(examination.advanceOption);
			String reportDate = RemindDateUtil.getRemindDate(examination.remindDate, examDay);
			String examNowDate = (new SimpleDateFormat("yyyy-MM-dd HH:mm")).format(new Date());

			SimpleDateFormat dateFormatCal = new SimpleDateFormat("yyyy-MM-dd HH:mm");

			// -2: no reminder date could be worked out
			if (reportDate.equals("null") || reportDate == null) {
				result = -2;
			} else {
				

				// The reminder moment is the report date, a space and remindTime, so remindTime
				// must match the HH:mm half of dateFormatCal.
				result = RemindDateUtil.compareDates(examNowDate, reportDate + " " + examination.remindTime, dateFormatCal);
				
			}


		} catch (Exception e) {

			e.printStackTrace();
			result = -2;
		}

		if (result == -1) {

			examination.saveRemind();

			// An openMode of 1 returns a result to the caller and closes the activity; any other
			// mode shows the saved dialog and stays open.
			if (examination.openMode != 1) {

				examination.showSavedDialog();

			} else {

				examination.returnResult();
				examination.finish();
			}


		} else if (result == -2) {

			// siteTimeLoaded tells apart a date that the loaded site time did not provide from a
			// site-time request that has not yet succeeded.
			if (examination.siteTimeLoaded) {

				DialogUtil.showMessage(examination.context,
						R.string.dialog_title,
						examination.getResources()
								.getString(
										R.string.remind_date_missing),
						R.string.dialog_ok,
						new RemindDateMissingListener(this));

			} else {

				DialogUtil.showMessage(examination.context,
						R.string.dialog_title,
						examination.getResources()
								.getString(
										R.string.remind_site_time_not_loaded),
						R.string.dialog_ok,
						new SiteTimeNotLoadedListener(this));
			}

		} else {

			// Print reminders get their own passed-time message; every other type shares
			// remind_time_passed.
			if (examination.remindType.equals(examination.getResources().getString(
					R.string.remind_type_print))) {

				DialogUtil.showMessage(examination.context,
						R.string.dialog_title,
						examination.getResources()
								.getString(
										R.string.remind_print_time_passed),
						R.string.dialog_ok,
						new PrintTimePassedListener(this));

			} else {
				DialogUtil.showMessage(examination.context,
						R.string.dialog_title,
						examination.getResources()
								.getString(
										R.string.remind_time_passed),
						R.string.dialog_ok,
						new RemindTimePassedListener(this));
			}

		}

	}
}

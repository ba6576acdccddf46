/*
 * Builds an exam reminder from an exam class's site time. onCreate reads the extras and any saved
 * reminder, then loadSiteTime starts the request that SiteTimeRequest handles; a sync by hand runs
 * it again as state 2. The remind date comes from a site-time period and the time from the picker.
 * remindMoment joins the two after moving the date back by the advance days, and saveRemind keeps
 * the result in preferences under a key made of exam class, area and remind type.
 */
package com.example.examda.module.examinationRemind.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.examda.R;
import com.example.examda.activity.BaseActivity;
import com.example.examda.entitys.Area;
import com.example.examda.entitys.ExamClass;
import com.example.examda.entitys.SiteTime;
import com.example.examda.module.examinationRemind.util.RemindDateUtil;
import com.example.examda.module.examinationRemind.view.TimePickerPopup;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

/**
 * Adds an exam reminder. Extras: "examClass" (ExamClass), "area" (Area), "remindType" (one of the three
 * remind-type strings, register by default), "advance" (advance option), "openMode" (1: return the
 * reminder in the result, extra "remind", instead of showing the saved dialog).
 */
public class ER02_AddExamination extends BaseActivity implements View.OnClickListener {
	public static final String EXAM_CLASS = "examClass", AREA = "area", REMIND_TYPE = "remindType",
			ADVANCE = "advance", OPEN_MODE = "openMode", REMIND = "remind";

	LoadingDialog loadingDialog;
	ExamClass examClass;
	Area area;
	String remindType;
	int advanceOption, openMode;
	/**
	 * manualSync is set just before a sync by hand, which tells that request apart from the first
	 * load.
	 */
	boolean siteTimeLoaded, manualSync;
	Message siteTimeMessage;
	SiteTime siteTime;
	/** periodText: the period shown in the sync dialog; remindDate: yyyy-MM-dd; remindTime: HH:mm. */
	String periodText, remindDate, remindTime;
	/** The saved reminder ("yyyy-MM-dd HH:mm") of this exam class, area and remind type, or null. */
	String savedRemind;
	TextView remindDateText, remindTimeText;
	View syncTipView;
	TimePickerPopup timePopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.er02_add_examination);
		Intent intent = getIntent();
		examClass = (ExamClass) intent.getSerializableExtra(EXAM_CLASS);
		area = (Area) intent.getSerializableExtra(AREA);
		remindType = intent.getStringExtra(REMIND_TYPE);
		if (remindType == null) {
			remindType = getString(R.string.remind_type_register);
		}
		advanceOption = intent.getIntExtra(ADVANCE, 0);
		openMode = intent.getIntExtra(OPEN_MODE, 0);
		setTitle(remindType);

		remindDateText = findViewById(R.id.remind_date);
		remindTimeText = findViewById(R.id.remind_time);
		syncTipView = findViewById(R.id.sync_tip);
		// The views are found first, because remindTimeText shows the saved time right after.
		savedRemind = prefs().getString(remindKey(), null);
		// The saved value is "yyyy-MM-dd HH:mm", so everything from index 11 is the time, e.g.
		// "2027-02-26 08:00" gives "08:00". With nothing saved the time starts at 08:00.
		remindTime = savedRemind == null ? "08:00" : savedRemind.substring(11);
		remindTimeText.setText(remindTime);
		remindTimeText.setOnClickListener(this);
		findViewById(R.id.menu_item_1).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(new SubmitClickListener(this));
		// State 1 is the first load, the same state that a retry from BaseActivity.showMessage
		// asks for.
		loadSiteTime(1);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.menu_item_1) {
			// A hand sync shows the register-sync dates in a dialog (SiteTimeRequest)
			manualSync = true;
			loadSiteTime(2);
		} else {
			// A new picker is made on each tap and preset with the current remind time.
			timePopup = new RemindTimePopup();
			timePopup.setTime(remindTime);
			timePopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
		}
	}

	/** Loads the site time; menu_item_1 is not clickable until the request ends. */
	private void loadSiteTime(int state) {
		// Disabled so that a tap cannot start a second request while one is running.
		findViewById(R.id.menu_item_1).setClickable(false);
		requester.request(state, new SiteTimeRequest(this));
	}

	/** The date to remind of in a period: its start, or its end without a start; null with neither. */
	String remindDateOf(String start, String end) {
		// E.g. an empty start with end "2027-03-10 18:00:00" gives the end; both empty gives null.
		return !TextUtils.isEmpty(start) ? start : TextUtils.isEmpty(end) ? null : end;
	}

	/** The moment of the reminder, "yyyy-MM-dd HH:mm". */
	String remindMoment() {
		// E.g. remindDate "2027-03-01", advance option 2 (3 days) and time "08:00" give
		// "2027-02-26 08:00". With no remindDate the date part is the text "null".
		return RemindDateUtil.getRemindDate(remindDate, RemindDateUtil.getAdvanceDays(advanceOption)) + " " + remindTime;
	}

	private SharedPreferences prefs() {
		return getSharedPreferences("exam_reminds", MODE_PRIVATE);
	}

	private String remindKey() {
		// A missing exam class or area leaves its part empty, e.g. news class "7" with no area
		// gives "7//" followed by the remind type.
		return (examClass == null ? "" : examClass.getNewsClassId()) + "/" + (area == null ? "" : area.getAreaCode())
				+ "/" + remindType;
	}

	/** Keeps the reminder in the app's preferences, so that it is there after a restart. */
	void saveRemind() {
		// savedRemind is updated first, so showSavedDialog shows the moment just saved.
		savedRemind = remindMoment();
		// commit writes at once. The key is the same one onCreate reads, so the reminder is found
		// again on the next visit.
		prefs().edit().putString(remindKey(), savedRemind).commit();
	}

	void showSavedDialog() {
		DialogUtil.showMessage(context, R.string.dialog_title, getString(R.string.remind_saved, savedRemind),
				R.string.dialog_ok, null);
	}

	/** The result: the Intent's extras and the reminder under "remind". */
	void returnResult() {
		// The incoming extras are copied, so the caller gets its exam class, area and remind type
		// back. This call only sets the result.
		setResult(RESULT_OK, new Intent().putExtras(getIntent()).putExtra(REMIND, remindMoment()));
	}

	/** The remind-time picker: the picked time becomes remindTime. */
	class RemindTimePopup extends TimePickerPopup {

		RemindTimePopup() {
			super(ER02_AddExamination.this);
		}

		@Override
		public void onTimeSelected(String selectedTime, String selectedDateTime) {
			// Both the field and the text change, so a later submit uses the picked time.
			remindTime = selectedTime;
			remindTimeText.setText(selectedTime);
		}
	}
}

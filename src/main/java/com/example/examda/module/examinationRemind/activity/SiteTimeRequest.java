/*
 * Fetches the site times for the activity's chosen exam class and area code. Depending on the
 * activity's remindType, it then either fills in the reminder date and period text on the shared
 * ER02_AddExamination or shows a dialog. All state lives on that activity: onStart stores a
 * loading dialog there and onFinish closes it. onSuccess writes siteTimeLoaded, siteTimeMessage,
 * siteTime, periodText and remindDate, which SubmitClickListener later reads. Register reminders
 * use the register window, or the register sync window when manualSync is set, while payment and
 * print reminders use their own windows.
 */
package com.example.examda.module.examinationRemind.activity;

import android.os.Message;
import android.view.View;

import com.synono.library.methods.networking.NetworkTask;
import com.example.examda.R;
import com.example.examda.api.ApiClient;
import com.example.examda.entitys.SiteTime;
import com.example.examda.module.examinationRemind.util.RemindDateUtil;
import com.example.examda.view.dialog.DialogUtil;
import com.example.examda.view.dialog.LoadingDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.Map;

/* Loads the site times for the selected exam class and area */

class SiteTimeRequest extends NetworkTask {

	/**
	 * The activity that supplies this request's inputs and receives its results.
	 */
	final ER02_AddExamination examination;

	SiteTimeRequest(ER02_AddExamination examination) {
		this.examination = examination;
	}

	@Override
	public void onStart() {
		// Kept on the activity rather than here, and onFinish closes it through the same field, so
		// onStart must have run first.
		examination.loadingDialog = new LoadingDialog(examination.context, R.string.remind_loading_site_time, false);
	}

	@Override
	public void onFinish() {
		// Makes menu_item_1 clickable again once the request has finished.
		examination.findViewById(R.id.menu_item_1).setClickable(true);
		examination.loadingDialog.close();
	}

	@Override
	public Message doRequest() {

		// Concatenating an empty string turns the area code into the String form the API call
		// takes.
		return new ApiClient().getSiteTime(examination.context,
				examination.examClass.getNewsClassId(), examination.area.getAreaCode()
						+ "");
	}

	@Override
	public void onSuccess(Message msg) {

		// Set before the result is inspected, so SubmitClickListener treats the site time as
		// loaded even when siteTime turns out to be null.
		examination.siteTimeLoaded = true;
		examination.siteTimeMessage = msg;

		@SuppressWarnings("unchecked")
		Map<String, Object> result = (Map<String, Object>) msg.obj;
		examination.siteTime = (SiteTime) result.get("siteTime");


		if (examination.siteTime != null) {
			// remindType is matched against resource strings, so it must equal one of those texts
			// exactly. A type that matches none of the three only gets the fields set above.
			if (examination.remindType
					.equals(examination.getResources().getString(
							R.string.remind_type_register))) {
				
				// Without manual sync, the register window sets the reminder date directly; with
				// it, a dialog reports the synced window instead.
				if (!examination.manualSync) {

					{

						// A null result from remindDateOf skips setting the date and only hides
						// the sync tip.
						String dateValue = examination.remindDateOf(
								examination.siteTime.getRegisterStart(), examination.siteTime.getRegisterEnd());

						if (dateValue != null) {

							// periodText is rebuilt from scratch so that text left over from an
							// earlier response never leaks into this one.
							examination.periodText = null;

							if (examination.siteTime.getRegisterStart() != null) {
								DateFormat df = RemindDateUtil.PARSE_FORMAT;
								DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
								try {
									// A start string that PARSE_FORMAT cannot read only prints the
									// stack trace and leaves periodText null.
									Date date = df.parse(examination.siteTime.getRegisterStart());
									examination.periodText = df2.format(date);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							if (examination.siteTime.getRegisterEnd() != null) {
								DateFormat df = RemindDateUtil.PARSE_FORMAT;
								DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
								try {
									Date date = df.parse(examination.siteTime.getRegisterEnd());

									// The ternary drops the dash while periodText is still null.
									// Both dates give "start-end", the start alone gives "start",
									// and the end alone gives just "end".
									examination.periodText = (examination.periodText == null ? "" : examination.periodText + "-")
											+ df2.format(date);
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}

							// Keeps the first 10 characters of remindDateOf's result. A shorter
							// result throws StringIndexOutOfBoundsException.
							examination.remindDate = dateValue.substring(0, 10);
							// The date text is shown and the sync tip hidden only when a date was
							// found.
							examination.remindDateText.setVisibility(View.VISIBLE);
							examination.syncTipView.setVisibility(View.GONE);
							examination.remindDateText.setText(examination.remindDate);
							
						} else {
							examination.syncTipView.setVisibility(View.GONE);
						}
					}
				} else {
					
					// Manual sync reads the register sync window, and periodText is reset even
					// when no date comes back.
					String dateValue = examination.remindDateOf(examination.siteTime.getRegisterSyncStart(),
							examination.siteTime.getRegisterSyncEnd());
					examination.periodText = null;
					if (dateValue != null) {

						if (examination.siteTime.getRegisterSyncStart() != null) {
							DateFormat df = RemindDateUtil.PARSE_FORMAT;
							DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
							try {
								Date date = df.parse(examination.siteTime.getRegisterSyncStart());
								examination.periodText = df2.format(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						if (examination.siteTime.getRegisterSyncEnd() != null) {
							DateFormat df = RemindDateUtil.PARSE_FORMAT;
							DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
							try {
								Date date = df.parse(examination.siteTime.getRegisterSyncEnd());
								examination.periodText = (examination.periodText == null ? "" : examination.periodText + "-")
										+ df2.format(date);
							} catch (ParseException e) {
								e.printStackTrace();
							}
						}

						// The message is remind_sync_dates followed directly by the period, such
						// as "start-end". The listener receives this request.
						DialogUtil.showMessage(examination.context, R.string.dialog_title,
								examination.getResources().getString(
										R.string.remind_sync_dates)
										+ examination.periodText,
								R.string.remind_sync_done_button,
								new RegisterSyncDoneListener(this));

					} else {

						// With no sync dates the reminder date is left unchanged, and only the
						// remind_sync_empty dialog appears.
						DialogUtil.showMessage(examination.context, R.string.dialog_title,
								examination.getResources().getString(
										R.string.remind_sync_empty),
								R.string.remind_sync_empty_button,
								new RegisterSyncEmptyListener(this));

					}
				}
			} else if (examination.remindType.equals(examination.getResources().getString(
					R.string.remind_type_payment))) {

				// Payment reminders follow the same start/end steps as the register branch but
				// show a dialog instead of the sync tip when no date is found.
				String dateValue = examination.remindDateOf(examination.siteTime.getPaymentStart(),
						examination.siteTime.getPaymentEnd());
				if (dateValue != null) {
					examination.periodText = null;
					if (examination.siteTime.getPaymentStart() != null) {
						DateFormat df = RemindDateUtil.PARSE_FORMAT;
						DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
						try {
							Date date = df.parse(examination.siteTime.getPaymentStart());
							examination.periodText = df2.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					if (examination.siteTime.getPaymentEnd() != null) {
						DateFormat df = RemindDateUtil.PARSE_FORMAT;
						DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
						try {
							Date date = df.parse(examination.siteTime.getPaymentEnd());
							examination.periodText = (examination.periodText == null ? "" : examination.periodText + "-")
									+ df2.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					// Same first-10-character cut as the register branch, with the same need for
					// remindDateOf to return at least 10 characters.
					examination.remindDate = dateValue.substring(0, 10);
					examination.remindDateText.setVisibility(View.VISIBLE);
					examination.syncTipView.setVisibility(View.GONE);
					examination.remindDateText.setText(examination.remindDate);
					
				} else {
					DialogUtil.showMessage(examination.context, R.string.dialog_title,
							examination.getResources().getString(
									R.string.remind_time_not_published),
							R.string.dialog_ok,
							new PaymentTimeEmptyListener(this));
				}
			} else if (examination.remindType.equals(examination.getResources().getString(
					R.string.remind_type_print))) {

				// Print reminders have a single time, so null is passed as the end and periodText
				// holds only the formatted print time.
				String dateValue = examination.remindDateOf(examination.siteTime.getPrintTime(),
						null);
				if (dateValue != null) {
					examination.periodText = null;
					if (examination.siteTime.getPrintTime() != null) {
						DateFormat df = RemindDateUtil.PARSE_FORMAT;
						DateFormat df2 = RemindDateUtil.DISPLAY_FORMAT;
						try {
							Date date = df.parse(examination.siteTime.getPrintTime());
							examination.periodText = df2.format(date);
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
					examination.remindDate = dateValue.substring(0, 10);
					examination.remindDateText.setVisibility(View.VISIBLE);
					examination.syncTipView.setVisibility(View.GONE);
					examination.remindDateText.setText(examination.remindDate);
					
				} else {

					DialogUtil.showMessage(examination.context, R.string.dialog_title,
							examination.getResources().getString(
									R.string.remind_time_not_published),
							R.string.dialog_ok,
							new PrintTimeEmptyListener(this));

				}
			}

		} else {
			// With no SiteTime in the result, remindDate keeps whatever it held before, and the
			// user only sees the dialog.
			DialogUtil.showMessage(examination.context, R.string.dialog_title,
					examination.getResources().getString(
							R.string.remind_no_site_time),
					R.string.dialog_ok,
					new SiteTimeEmptyListener(this));

		}
		// Cleared at the end of onSuccess so the next request uses the plain register window
		// unless manualSync is set again.
		examination.manualSync = false;

	}

	@Override
	public void onFailure(Message msg) {

		// On failure, msg.obj is cast to String and shown as the message in a dialog with no
		// listener.
		DialogUtil.showMessage(examination.context, R.string.dialog_title,
				(String) msg.obj, R.string.dialog_ok, null);
		examination.manualSync = false;

	}
}

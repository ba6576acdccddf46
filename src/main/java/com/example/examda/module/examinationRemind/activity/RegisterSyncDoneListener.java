/*
 * Handles Done in SiteTimeRequest's register-sync dialog. The register-sync date becomes the
 * remind date and is shown in place of the sync tip, and then the dialog closes.
 */
package com.example.examda.module.examinationRemind.activity;

import android.content.DialogInterface;
import android.view.View;

/** Done on the register-sync dialog: the synced register date goes into the form, as on the plain path. */
class RegisterSyncDoneListener extends CloseListener {
	final SiteTimeRequest request;

	RegisterSyncDoneListener(SiteTimeRequest request) {
		this.request = request;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ER02_AddExamination examination = request.examination;
		// substring(0, 10) keeps the day, e.g. "2027-03-01" from "2027-03-01 09:00:00".
		examination.remindDate = examination.remindDateOf(examination.siteTime.getRegisterSyncStart(),
				examination.siteTime.getRegisterSyncEnd()).substring(0, 10);
		examination.remindDateText.setVisibility(View.VISIBLE);
		examination.syncTipView.setVisibility(View.GONE);
		examination.remindDateText.setText(examination.remindDate);
		super.onClick(dialog, which);
	}
}

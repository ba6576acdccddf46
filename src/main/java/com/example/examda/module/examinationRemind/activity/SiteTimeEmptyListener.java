/*
 * Only dismisses the dialog, as CloseListener does, for SiteTimeRequest.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that the exam class has no site time. */
class SiteTimeEmptyListener extends CloseListener {

	SiteTimeEmptyListener(SiteTimeRequest owner) {
	}
}

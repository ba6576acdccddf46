/*
 * Only dismisses the dialog through CloseListener; SiteTimeRequest builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that no print time is published. */
class PrintTimeEmptyListener extends CloseListener {

	PrintTimeEmptyListener(SiteTimeRequest owner) {
	}
}

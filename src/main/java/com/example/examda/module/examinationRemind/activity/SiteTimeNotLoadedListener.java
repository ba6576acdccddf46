/*
 * Only dismisses the dialog through CloseListener; SubmitClickListener builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that the site time has not loaded. */
class SiteTimeNotLoadedListener extends CloseListener {

	SiteTimeNotLoadedListener(SubmitClickListener owner) {
	}
}

/*
 * Only dismisses the dialog through CloseListener; SubmitClickListener builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that the remind moment has passed. */
class RemindTimePassedListener extends CloseListener {

	RemindTimePassedListener(SubmitClickListener owner) {
	}
}

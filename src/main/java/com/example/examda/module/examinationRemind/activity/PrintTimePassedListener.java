/*
 * Only dismisses the dialog, as CloseListener does; SubmitClickListener builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that the print time has passed. */
class PrintTimePassedListener extends CloseListener {

	PrintTimePassedListener(SubmitClickListener owner) {
	}
}

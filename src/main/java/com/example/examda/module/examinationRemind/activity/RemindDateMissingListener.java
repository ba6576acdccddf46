/*
 * Only dismisses the dialog, as CloseListener does; SubmitClickListener builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that there is no date to remind of. */
class RemindDateMissingListener extends CloseListener {

	RemindDateMissingListener(SubmitClickListener owner) {
	}
}

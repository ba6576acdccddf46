/*
 * Only dismisses the dialog, as CloseListener does; SiteTimeRequest builds it.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that no payment dates are published. */
class PaymentTimeEmptyListener extends CloseListener {

	PaymentTimeEmptyListener(SiteTimeRequest owner) {
	}
}

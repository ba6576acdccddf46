/*
 * Only dismisses the dialog through CloseListener, for SiteTimeRequest.
 */
package com.example.examda.module.examinationRemind.activity;

/** Closes the dialog that no register-sync dates are published. */
class RegisterSyncEmptyListener extends CloseListener {

	RegisterSyncEmptyListener(SiteTimeRequest owner) {
	}
}

/*
 * Holds seven dates of an exam class in an area as the server's strings; ApiClient.getSiteTime
 * builds it, and any field may be null. Each period has a start and an end. ER02_AddExamination
 * reminds of the start, or of the end when there is no start, and keeps the first ten characters,
 * e.g. "2027-03-01" from "2027-03-01 09:00:00".
 */
package com.example.examda.entitys;

/** The dates of an exam class in an area, as the server's date strings; null where none is set. */
public class SiteTime {
	private String registerStart, registerEnd, registerSyncStart, registerSyncEnd, paymentStart, paymentEnd, printTime;

	public SiteTime(String registerStart, String registerEnd, String registerSyncStart, String registerSyncEnd,
			String paymentStart, String paymentEnd, String printTime) {
		this.registerStart = registerStart;
		this.registerEnd = registerEnd;
		this.registerSyncStart = registerSyncStart;
		this.registerSyncEnd = registerSyncEnd;
		this.paymentStart = paymentStart;
		this.paymentEnd = paymentEnd;
		this.printTime = printTime;
	}

	public String getRegisterStart() {
		return registerStart;
	}

	public String getRegisterEnd() {
		return registerEnd;
	}

	public String getRegisterSyncStart() {
		return registerSyncStart;
	}

	public String getRegisterSyncEnd() {
		return registerSyncEnd;
	}

	public String getPaymentStart() {
		return paymentStart;
	}

	public String getPaymentEnd() {
		return paymentEnd;
	}

	public String getPrintTime() {
		return printTime;
	}
}

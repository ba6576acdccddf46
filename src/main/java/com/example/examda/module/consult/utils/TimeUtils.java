/*
 * Keeps the first 16 characters, e.g. "2027-03-01 09:30:00" gives "2027-03-01 09:30". Null and
 * shorter strings come back unchanged.
 */
package com.example.examda.module.consult.utils;

/** Shows the server's "yyyy-MM-dd HH:mm:ss" times to the minute. */
public class TimeUtils {

	public static String format(String time) {
		return time == null || time.length() < 16 ? time : time.substring(0, 16);
	}
}

/*
 * Does the date work of the reminders. getAdvanceDays turns an advance option into days,
 * getRemindDate moves a yyyy-MM-dd date back by that many days, and compareDates orders two
 * moments in a given format.
 */
package com.example.examda.module.examinationRemind.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Dates of the exam reminders. */
public class RemindDateUtil {
	/** The server's dates, e.g. "2027-03-01 09:00:00". */
	public static final SimpleDateFormat PARSE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/** The dates on the screen, e.g. "2027.03.01". */
	public static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
	/** The remind dates, e.g. "2027-03-01" (the first 10 characters of a server date). */
	private static final SimpleDateFormat DAY_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	/** Days before the date, by advance option: on the day, 1 day, 3 days, a week. */
	private static final int[] ADVANCE_DAYS = {0, 1, 3, 7};

	public static int getAdvanceDays(int advanceOption) {
		// Option 0 and any option out of range give 0 days; e.g. option 2 gives 3 and option 3
		// gives 7.
		return advanceOption > 0 && advanceOption < ADVANCE_DAYS.length ? ADVANCE_DAYS[advanceOption] : 0;
	}

	/** The date (yyyy-MM-dd) that many days before date (yyyy-MM-dd), or "null" when there is no date. */
	public static String getRemindDate(String date, int days) {
		if (date == null) {
			// Returns the text "null", not a null reference, so ER02_AddExamination.remindMoment
			// then builds "null HH:mm".
			return "null";
		}
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(DAY_FORMAT.parse(date));
			// Calendar rolls across months and years, e.g. "2027-03-01" minus 3 days is
			// "2027-02-26".
			calendar.add(Calendar.DATE, -days);
			return DAY_FORMAT.format(calendar.getTime());
		} catch (ParseException e) {
			return "null";
		}
	}

	/** -1 when the first moment is earlier, 1 when later, 0 when both are the same. */
	public static int compareDates(String first, String second, SimpleDateFormat format) throws ParseException {
		// Both strings are parsed with the same format, and one it cannot parse throws
		// ParseException to the caller.
		Date a = format.parse(first), b = format.parse(second);
		return a.before(b) ? -1 : a.after(b) ? 1 : 0;
	}
}

/*
 * Checks RemindDateUtil's remind dates and its comparison of times given to the minute.
 */
package com.example.examda.module.examinationRemind.util;

import static com.example.examda.module.examinationRemind.util.RemindDateUtil.compareDates;
import static com.example.examda.module.examinationRemind.util.RemindDateUtil.getAdvanceDays;
import static com.example.examda.module.examinationRemind.util.RemindDateUtil.getRemindDate;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class RemindDateUtilTest {

	@Test
	public void remindDatesAndComparisons() throws Exception {
		// A null date comes back as the text null, not as a null reference.
		assertEquals("null", getRemindDate(null, 1));
		assertEquals("2027-03-01", getRemindDate("2027-03-01", getAdvanceDays(0)));
		// Worked example: advance index 2 moves the date back three days, across the end of
		// February, while index 0 leaves it as it is.
		assertEquals("2027-02-26", getRemindDate("2027-03-01", getAdvanceDays(2)));
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Returns -1 when the first time is earlier, here by one minute, and 0 when the times are
		// equal.
		assertEquals(-1, compareDates("2027-03-01 08:00", "2027-03-01 08:01", format));
		assertEquals(0, compareDates("2027-03-01 08:00", "2027-03-01 08:00", format));
	}
}

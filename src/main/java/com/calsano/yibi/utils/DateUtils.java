/*
 * Formats dates as text: the current time under any pattern, or a yyyy-MM-dd day shifted by some
 * number of days.
 */
package com.calsano.yibi.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	/** Today formatted with the given pattern, e.g. "dd" gives "07". */
	public static String getCurrentDate(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** The date n days after date; both as yyyy-MM-dd (the form TimeUtil.parseDate gives). */
	public static String getDateStr(String date, int n) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		c.setTime(sdf.parse(date));
		// Adding to DAY_OF_MONTH carries into the month and year. The last day of a month plus 1
		// gives the first of the next month, and a negative n goes back.
		c.add(Calendar.DAY_OF_MONTH, n);
		return sdf.format(c.getTime());
	}
}

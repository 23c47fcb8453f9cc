/*
 * Turns a string holding seconds since the epoch into a date text in the form "yyyy-MM-dd".
 */
package com.calsano.yibi.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

	public static String parseDate(String s) throws ParseException {
		String formatTime = "1970-01-01";

		// Null or empty input skips parsing and returns "1970-01-01". Text that is not a number
		// makes Long.parseLong throw NumberFormatException.
		if (!TextUtils.isEmpty(s)) {
			Long time = Long.parseLong(s);
			System.out.println(time);
			// Seconds become milliseconds: "86400" gives 86400000 ms, which formats as
			// "1970-01-02" in a UTC time zone. The formatter uses the device's default zone.
			Date d = new Date(time * 1000);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			formatTime = sdf.format(d);
		}

		return formatTime;
	}
}

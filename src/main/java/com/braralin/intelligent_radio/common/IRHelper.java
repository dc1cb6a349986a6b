/*
 * Formats a date as MM/dd/yyyy, or returns empty for null, building a new formatter per call
 * because SimpleDateFormat is not thread-safe.
 */
package com.braralin.intelligent_radio.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class IRHelper {

	public static String DateToString(Date date) {
		if (date == null)
			return "";
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
		return sdf.format(date);
	}
}

/*
 * Formats the current local time with a SimpleDateFormat pattern, by default two-digit day, month
 * and year plus 24-hour time.
 */
package com.obtaren.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeFunctions {

	public static final String FULL_DATE_AND_TIME_FORMAT = "dd/MM/yy HH:mm:ss";
	public static final String ONLY_DATE_FORMAT = "dd/MM/yy";
	public static final String ONLY_TIME_FORMAT = "HH:mm:ss";

    public static String getTime() {
        return getTime(FULL_DATE_AND_TIME_FORMAT);
    }
    
    public static String getTime(String fotmat) {
        Calendar cal = Calendar.getInstance();
        // A fresh formatter is built on each call, since SimpleDateFormat holds mutable state.
        SimpleDateFormat sdf = new SimpleDateFormat(fotmat);
        return sdf.format(cal.getTime());
    }

}

package com.belriria.utils.format;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormat
{
	/** The time in milliseconds written with the SimpleDateFormat pattern. */
	public static String getDateToString(long time, String pattern)
	{
		return new SimpleDateFormat(pattern).format(new Date(time));
	}
}

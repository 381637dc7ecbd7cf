package com.quatevia.sle.user.util.impl;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeUtils {
    
    public static long millisPerDay = 86400000; // 24 hours
    public static long millisPerHour = 3600000; // 60 minutes
    public static long millisPerMinute = 60000; // 60 seconds
    public static long millisPerSecond = 1000;
    
    public static int secondsPerDay = 86400; // 24 hours
    public static int secondsPerHour = 3600;
    
    /**
     * Computes the milliseconds from the java epoch (1 Jan 1970 UTC) to 1 Jan of the given year, UTC.
     * @param year
     * @return The difference in milliseconds between the java epoch and the start of the given year.
     */
    public static final long getJavaEpochMillisDiffUntillYearUTC(int year) {
        // Starting from millisecond 0 in UTC and changing only the year keeps 1 Jan 00:00:00.000;
        // for example, year 2000 gives 946684800000.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.YEAR, year);
        return calendar.getTimeInMillis();        
    }
    
    /**
     * Each call returns a new Calendar set to the current time.
     */
    public static Calendar getNowUTCCalendar() {
        return Calendar.getInstance(TimeZone.getTimeZone("UTC"));
    }

}

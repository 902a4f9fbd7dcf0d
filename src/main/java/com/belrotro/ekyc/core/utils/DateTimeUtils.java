/*
 * Turns date text into java.util.Date instants at the start or end of that day.
 */
package com.belrotro.ekyc.core.utils;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Date;

/**
 * Dates are yyyy-MM-dd in the JVM time zone; blank text gives null, bad text throws
 * DateTimeParseException.
 */
public class DateTimeUtils {

    public static Date parseToDate(String date) {
        return atTime(date, LocalTime.MIN);
    }

    public static Date getStartTimeOfDate(String date) {
        return atTime(date, LocalTime.MIN);
    }

    public static Date getEndTimeOfDate(String date) {
        // LocalTime.MAX is 23:59:59.999999999. Date keeps only milliseconds, so the end comes out
        // as 23:59:59.999 local time.
        return atTime(date, LocalTime.MAX);
    }

    private static Date atTime(String date, LocalTime time) {
        return CommonUtils.empty(date) ? null
                : Date.from(LocalDate.parse(date.trim()).atTime(time).atZone(ZoneId.systemDefault()).toInstant());
    }
}

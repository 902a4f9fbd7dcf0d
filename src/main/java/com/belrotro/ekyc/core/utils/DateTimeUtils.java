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
        return CommonUtils.empty(date) ? null : toDate(LocalDate.parse(date.trim()), LocalTime.MIN);
    }

    public static Date getStartTimeOfDate(String date) {
        return parseToDate(date);
    }

    public static Date getEndTimeOfDate(String date) {
        return CommonUtils.empty(date) ? null : toDate(LocalDate.parse(date.trim()), LocalTime.MAX);
    }

    private static Date toDate(LocalDate date, LocalTime time) {
        return Date.from(date.atTime(time).atZone(ZoneId.systemDefault()).toInstant());
    }
}

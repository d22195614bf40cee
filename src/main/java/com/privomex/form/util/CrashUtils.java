/*
 * Formats the current time and stored times for log headers and date display, and checks whether
 * now falls inside a range given in seconds. All formatting uses the device's default locale and
 * time zone.
 */
package com.privomex.form.util;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * 日期与日志头
 */
public class CrashUtils {

    public static String getLogHeader() {
        // The header is the local time, the device model and the Android release, separated by
        // spaces.
        return formatNow("yyyy-MM-dd HH:mm:ss") + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String formatNow(String pattern) {
        // A new formatter is made on each call, which avoids sharing SimpleDateFormat, a class
        // that is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    /**
     * @param seconds 秒级时间戳字符串
     */
    public static String formatTime(String seconds, String pattern) {
        // Seconds are multiplied by 1000 because Date takes milliseconds. A non-numeric string
        // throws NumberFormatException.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(seconds) * 1000L));
    }

    public static String formatDate(String seconds) {
        return formatTime(seconds, "yyyy-MM-dd");
    }

    public static String getCurrentTime() {
        return formatNow("yyyy-MM-dd HH:mm");
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static boolean isToday(String date) {
        // The date must be in yyyy-MM-dd form to match.
        return formatNow("yyyy-MM-dd").equals(date);
    }

    /**
     * @param startAt  开始时间（秒）
     * @param expireAt 结束时间（秒）
     */
    public static boolean isInTimeRange(long startAt, long expireAt) {
        long now = System.currentTimeMillis() / 1000L;
        // Both ends of the range are inclusive, and both are in seconds.
        return now >= startAt && now <= expireAt;
    }

    public static long toDays(long millis) {
        // Truncates: 36 hours of milliseconds gives 1.
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    public static int days(int days) {
        // Returns its argument unchanged.
        return days;
    }
}

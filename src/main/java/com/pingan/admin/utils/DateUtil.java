package com.pingan.admin.utils;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers. Dates travel as text: "yyyy-MM-dd", "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss".
 */
public class DateUtil {

    /**
     * Longer patterns come first. Because the whole text must be read, "2024-03-05 08:30" fails
     * the first pattern and matches the second. Time-only texts fall on 1970-01-01 in the default
     * time zone, so a result of exactly 0 would be taken as unreadable.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "HH:mm:ss", "HH:mm"};

    private static String format(String pattern, long time) {
        // A new SimpleDateFormat on each call, since one instance must not be shared between
        // threads. It uses the default time zone; the locale only sets the symbols.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * Milliseconds of a date text in any of the app's forms; 0 when empty or unreadable.
     */
    public static long getLongTime(String date) {
        if (TextUtils.isEmpty(date)) return 0;
        String text = date.trim();
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
            // Strict parsing rejects "2024-02-30" instead of rolling it into March.
            format.setLenient(false);
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(text, position);
            // Only a pattern that reads the whole text counts.
            if (parsed != null && position.getIndex() == text.length()) {
                return parsed.getTime();
            }
        }
        return 0;
    }

    /**
     * 2024, 3, 5 -> "2024-03-05"; the month is 1-based.
     */
    public static String getYYYMMDDForStr(int year, int month, int day) {
        // No range checks: month 13 gives "2024-13-05".
        return String.format(Locale.CHINA, "%04d-%02d-%02d", year, month, day);
    }

    public static String getYYYY_MM_DD(long time) {
        return format("yyyy-MM-dd", time);
    }

    public static String getYYYY_MM_DD(String date) {
        long time = getLongTime(date);
        // Unreadable text comes back unchanged, and null comes back as ""; the other String
        // overloads below do the same.
        return time == 0 ? nullToEmpty(date) : getYYYY_MM_DD(time);
    }

    public static String getYYYY_MM_dd_HH_mm_ss(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date.getTime());
    }

    public static String getHHmm(long time) {
        return format("HH:mm", time);
    }

    public static String getHHmm(String date) {
        long time = getLongTime(date);
        return time == 0 ? nullToEmpty(date) : getHHmm(time);
    }

    public static String getMM_dd(long time) {
        return format("MM-dd", time);
    }

    public static String getMM_dd(String date) {
        long time = getLongTime(date);
        return time == 0 ? nullToEmpty(date) : getMM_dd(time);
    }

    public static String getMM_DD_HH_mm(long time) {
        return format("MM-dd HH:mm", time);
    }

    public static String getMM_DD_HH_mm(String date) {
        long time = getLongTime(date);
        return time == 0 ? nullToEmpty(date) : getMM_DD_HH_mm(time);
    }

    public static String getMM_DD_HH_mm_ss(String date) {
        long time = getLongTime(date);
        return time == 0 ? nullToEmpty(date) : format("MM-dd HH:mm:ss", time);
    }

    /**
     * The month-day of date when it is not on the same day as dayDate, otherwise "".
     */
    public static String formatDay(String dayDate, String date) {
        long time = getLongTime(date);
        if (time == 0) return "";
        // An unreadable dayDate comes back unchanged from getYYYY_MM_DD, so it never matches and
        // the month-day is shown.
        if (getYYYY_MM_DD(time).equals(getYYYY_MM_DD(dayDate))) return "";
        return getMM_dd(time);
    }

    /**
     * Whole days from today to date (negative when past).
     */
    public static long formatDayNumber(String date) {
        return getDayNumber(getYYYY_MM_DD(System.currentTimeMillis()), date);
    }

    /**
     * Whole days from startDate to endDate, both "yyyy-MM-dd" (e.g. 2024-03-01 to 2024-03-05 is 4).
     */
    public static long getDayNumber(String startDate, String endDate) {
        // Going through "yyyy-MM-dd" drops the time of day. An unreadable date reads as 0 ms, so
        // the count then runs from 1970-01-01.
        long start = getLongTime(getYYYY_MM_DD(startDate));
        long end = getLongTime(getYYYY_MM_DD(endDate));
        // Rounding keeps daylight-saving hours from cutting a day off.
        return Math.round((end - start) / (24d * 60 * 60 * 1000));
    }

    /**
     * Time elapsed since time, e.g. "3天2小时", "5小时20分钟", "12分钟"; "" for an unknown time.
     */
    public static String getJetLag(long time) {
        if (time <= 0) return "";
        long during = System.currentTimeMillis() - time;
        // A time in the future counts as no time passed.
        if (during < 0) during = 0;
        if (during < 60 * 1000) return "刚刚";
        return formatDayHoursMinutesDuring(during);
    }

    /**
     * A duration as hours and minutes, e.g. 5400000 -> "1小时30分钟".
     */
    public static String formatHoursMinutesDuring(long during) {
        long minutes = during / (60 * 1000);
        long hours = minutes / 60;
        minutes = minutes % 60;
        // Minutes are shown even when 0: 3600000 gives "1小时0分钟".
        if (hours > 0) return hours + "小时" + minutes + "分钟";
        return minutes + "分钟";
    }

    /**
     * A duration as days, hours and minutes, e.g. 90000000 -> "1天1小时0分钟".
     */
    public static String formatDayHoursMinutesDuring(long during) {
        long days = during / (24L * 60 * 60 * 1000);
        String rest = formatHoursMinutesDuring(during % (24L * 60 * 60 * 1000));
        // Under an hour the rest has no hours part, so one is added: 86700000 gives "1天0小时5分钟".
        if (days > 0) return days + "天" + (rest.contains("小时") ? rest : "0小时" + rest);
        return rest;
    }

    private static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }
}

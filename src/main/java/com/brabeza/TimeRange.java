/*
 * Builds, writes and reads back the conditions of a filter field. The static factories return
 * lists of conditions: single periods with an operator, the two-part inverse of a period, whole
 * days, day-by-day lists and rolling presets. Every day-based range is built by period from a
 * calendar truncated to the start of a day. toString writes one condition in the date format of
 * the settings, and parse splits a filter text at SEPARATOR and turns each part back into a
 * condition, keeping a part as a plain value when it is not a readable period.
 */
package com.brabeza;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import com.brabeza.spv.CalendarUtil;
import com.brabeza.spv.DateFormats;
import com.brabeza.spv.Settings;

/**
 * One condition of a filter field: an operator over a period of time, or, for a value chosen in
 * the toolbar (a level, a resource, an identifier), that value.
 * A filter text ({@link Preferences#formatRanges}) lists the conditions of a field separated by
 * {@link #SEPARATOR}: "within START - END", "not within START - END", "before START",
 * "after END", the bare value, or nothing for any value. Dates are written in the date format of
 * the settings, and {@link #parse} reads such a text back.
 * The six presets are rolling periods that end or begin today: the last 7, 30, 90 and 365 days
 * (today included), and the next 7 and 30 days (today included).
 */
public class TimeRange {

    public static final String SEPARATOR = "; ";

    /**
     * Set only by the presets, where it is the preset's signed day count; all other ranges keep 0.
     */
    private final int days;
    private final FilterOperator operator;
    private final Date start;
    private final Date end;
    private final boolean inclusive;
    /**
     * Set only by valueOf, for IS_EQUAL conditions; it stays null for periods.
     */
    private String value;

    /**
     * @param days length of a rolling preset in days (negative: before today), 0 for other ranges
     * @param inclusive true when start and end belong to the range
     */
    public TimeRange(int days, FilterOperator operator, Date start, Date end, boolean inclusive) {
        this.days = days;
        this.operator = operator;
        this.start = start;
        this.end = end;
        this.inclusive = inclusive;
    }

    private static LinkedList<TimeRange> listOf(TimeRange... ranges) {
        LinkedList<TimeRange> list = new LinkedList<>();
        for (TimeRange r : ranges) {
            list.add(r);
        }
        return list;
    }

    /** A custom range: from start to end. */
    public static LinkedList<TimeRange> forRange(Date start, Date end) {
        return forPeriod(start, end, true);
    }

    /** Within the period, or not within it. */
    public static LinkedList<TimeRange> forPeriod(Date start, Date end, boolean within) {
        // When within is true this picks IS_WITHIN, otherwise IS_NOT_WITHIN; both keep start and
        // end inclusive.
        return withOperator(within ? FilterOperator.IS_WITHIN.code : FilterOperator.IS_NOT_WITHIN.code, start, end);
    }

    /** The period with the operator of the given code (2 within, 3 not within). */
    public static LinkedList<TimeRange> withOperator(int op, Date start, Date end) {
        // Any known code is accepted and is given both dates; an unknown code throws from forCode.
        return listOf(new TimeRange(0, FilterOperator.forCode(op), start, end, true));
    }

    /** The inverse of a period: before its start or after its end. */
    public static LinkedList<TimeRange> exceptPeriod(Date start, Date end) {
        // Neither part includes its bound, so the period's own start and end do not pass.
        return listOf(new TimeRange(0, FilterOperator.IS_BEFORE, start, null, false),
                new TimeRange(0, FilterOperator.IS_AFTER, null, end, false));
    }

    /** The inverse of a period, as {@link #exceptPeriod}. */
    public static LinkedList<TimeRange> exceptRange(Date start, Date end) {
        return exceptPeriod(start, end);
    }

    /** The whole day of the given date. */
    public static LinkedList<TimeRange> forDay(Date date) {
        return listOf(day(date, 0));
    }

    /** Day by day: one range for each day from the day of start to the day of end. */
    public static LinkedList<TimeRange> forDailyRange(Date start, Date end) {
        LinkedList<TimeRange> list = new LinkedList<>();
        // Each step starts at the beginning of the next day. The loop stops at the first day that
        // begins after end, so an end earlier than the start of start's day gives an empty list,
        // and an end within that day gives one range.
        for (TimeRange r = day(start, 0); !r.start.after(end); r = day(r.start, 1)) {
            list.add(r);
        }
        return list;
    }

    // The whole day that lies the given number of days after the day of date.
    private static TimeRange day(Date date, int offset) {
        return period(date, offset, offset, 0);
    }

    // From the day 'from' days after date's day to the end of the day 'to' days after it.
    private static TimeRange period(Date date, int from, int to, int days) {
        GregorianCalendar c = new GregorianCalendar();
        c.setTime(date);
        // Truncation puts begin at 00:00:00.000, whatever the time of date.
        CalendarUtil.truncate(c, false);
        c.add(Calendar.DAY_OF_YEAR, from);
        Date begin = c.getTime();
        // Moving to the start of the day after the last one and back one second lands on 23:59:59
        // of the last day. With from -6 and to 0, the range runs from six days ago at 00:00:00 to
        // today at 23:59:59.
        c.add(Calendar.DAY_OF_YEAR, to - from + 1);
        c.add(Calendar.SECOND, -1);
        return new TimeRange(days, FilterOperator.IS_WITHIN, begin, c.getTime(), true);
    }

    // A rolling period of the given number of days that ends (days < 0) or begins (days > 0) today.
    private static LinkedList<TimeRange> rolling(int days) {
        Date today = new Date();
        // For -7 the offsets are -6 to 0, and for 7 they are 0 to 6, so both presets cover seven
        // days and include today.
        return listOf(days < 0 ? period(today, days + 1, 0, days) : period(today, 0, days - 1, days));
    }

    /** The last 7 days. */
    public static LinkedList<TimeRange> firstPreset() {
        return rolling(-7);
    }

    /** The last 30 days. */
    public static LinkedList<TimeRange> secondPreset() {
        return rolling(-30);
    }

    /** The last 90 days. */
    public static LinkedList<TimeRange> thirdPreset() {
        return rolling(-90);
    }

    /** The last 365 days. */
    public static LinkedList<TimeRange> fourthPreset() {
        return rolling(-365);
    }

    /** The next 7 days. */
    public static LinkedList<TimeRange> fifthPreset() {
        return rolling(7);
    }

    /** The next 30 days. */
    public static LinkedList<TimeRange> sixthPreset() {
        return rolling(30);
    }

    /**
     * Reads back a filter text that {@link Preferences#formatRanges} wrote.
     *
     * @param identifier true when the whole text is an identifier (a value, never a period)
     * @return the conditions, or null (any value) for an empty text
     */
    public static LinkedList<TimeRange> parse(String text, boolean identifier, Preferences prefs) {
        // text must not be null; an empty text means any value.
        if (text.isEmpty()) {
            return null;
        }
        if (identifier) {
            // An identifier is kept whole, even when it contains the separator.
            return listOf(valueOf(text));
        }
        LinkedList<TimeRange> list = new LinkedList<>();
        for (String part : text.split(SEPARATOR)) {
            list.add(parsePart(part));
        }
        return list;
    }

    private static TimeRange parsePart(String part) {
        // The pattern is read from the settings on every call, so it must match the one toString
        // used when the text was written.
        SimpleDateFormat format = new SimpleDateFormat(Settings.dateFormat().getValue());
        FilterOperator[] periods = {FilterOperator.IS_NOT_WITHIN, FilterOperator.IS_WITHIN,
                FilterOperator.IS_BEFORE, FilterOperator.IS_AFTER};
        try {
            for (FilterOperator op : periods) {
                if (!part.startsWith(op.word + " ")) {
                    continue;
                }
                // Cuts off the operator word and its single space, leaving the date or the two
                // dates.
                String rest = part.substring(op.word.length() + 1);
                if (op == FilterOperator.IS_BEFORE) {
                    return new TimeRange(0, op, format.parse(rest), null, false);
                }
                if (op == FilterOperator.IS_AFTER) {
                    return new TimeRange(0, op, null, format.parse(rest), false);
                }
                // A period needs both dates around " - "; without them this operator is passed
                // over, and the part becomes a value because no other word matches.
                int dash = rest.indexOf(" - ");
                if (dash > -1) {
                    return new TimeRange(0, op, format.parse(rest.substring(0, dash)),
                            format.parse(rest.substring(dash + 3)), true);
                }
            }
        } catch (ParseException ex) {
            // not a period: the text is a value
        }
        // Reached when no operator word leads the part or a date does not parse, so such text is
        // kept as a plain value.
        return valueOf(part);
    }

    private static TimeRange valueOf(String text) {
        TimeRange r = new TimeRange(0, FilterOperator.IS_EQUAL, null, null, true);
        r.value = text;
        return r;
    }

    /** The condition as a filter text writes it. */
    public String toString() {
        // Mirrors parsePart: before writes start, after writes end, and within and not within
        // write both dates joined by " - ".
        switch (operator) {
            case IS_ANY_VALUE:
                return "";
            case IS_EQUAL:
                return value;
            case IS_BEFORE:
                return operator.word + " " + DateFormats.formatWithSetting(start);
            case IS_AFTER:
                return operator.word + " " + DateFormats.formatWithSetting(end);
            default:
                return operator.word + " " + DateFormats.formatWithSetting(start) + " - "
                        + DateFormats.formatWithSetting(end);
        }
    }
}

/*
 * Pairs a day-first and a month-first pattern of one format under a single key.
 */
package com.brabeza.spv;

import com.brabeza.DateOrder;

/** A date format: its day-first and month-first patterns and its key. */
class DateFormatEntry {

    private final String dayFirst;
    private final String monthFirst;
    private final int key;

    DateFormatEntry(String dayFirst, String monthFirst, int key) {
        this.dayFirst = dayFirst;
        this.monthFirst = monthFirst;
        this.key = key;
    }

    /** The month-first pattern when the order reads as month-day-year, else the day-first one. */
    String getPattern(String order) {
        // Only MDY picks the month-first pattern; DMY and YMD both use the day-first one.
        return DateFormats.toDateOrder(order) == DateOrder.MDY ? monthFirst : dayFirst;
    }

    int getKey() {
        return key;
    }
}

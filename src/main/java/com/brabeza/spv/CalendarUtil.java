/*
 * Helpers that move a calendar to the start of a day or a month, and that map months to quarters.
 */
package com.brabeza.spv;

import java.util.Calendar;

/** Calendar arithmetic for the date filters. */
public class CalendarUtil {

    /** Sets the calendar to the start of its day, or with toMonth to the start of its month. */
    public static void truncate(Calendar cal, boolean toMonth) {
        // With toMonth the day of the month goes to 1 first; the time fields are set to zero in
        // both cases.
        if (toMonth) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
        }
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
    }

    /** The quarter, 1 to 4, of a month as Calendar counts it (0 to 11). */
    static int quarterOf(int month) {
        // Integer division groups the months by three: month 4 gives 4/3+1 = 2, and month 11 gives
        // 4.
        return month / 3 + 1;
    }
}

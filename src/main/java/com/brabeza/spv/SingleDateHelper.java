/*
 * Asks for a date through DateRangeHelper.askDates and keeps the outcome in static fields read
 * afterwards. The label key is date. plus the kind's lower-case name.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.util.Date;

/** The modal prompt for one date. */
class SingleDateHelper {

    private static int result;
    private static Date date;

    static void showDialog(Frame owner, FieldKind kind) {
        Date[] dates = DateRangeHelper.askDates(owner, Labels.get("date." + kind.name().toLowerCase()));
        result = dates == null ? 0 : 1;
        if (dates != null) {
            // Only a success overwrites date, so after a cancel getDate still returns the earlier
            // date.
            date = dates[0];
        }
    }

    /** 1 when the date was entered, 0 when the prompt was cancelled. */
    static int getResult() {
        return result;
    }

    static Date getDate() {
        return date;
    }
}

/*
 * Asks for the first and last day of a custom range in one modal prompt and keeps the outcome in
 * static fields. showDialog must run before getResult, getStart and getEnd are read. askDates
 * serves any number of dates.
 */
package com.brabeza.spv;

import java.awt.Frame;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/** The modal prompt for the first and last day of a custom date range. */
class DateRangeHelper {

    private static int result;
    /**
     * These keep their last values when a prompt is cancelled, so they hold the current answer
     * only while getResult is 1.
     */
    private static Date start;
    private static Date end;

    static void showDialog(Frame owner) {
        Date[] dates = askDates(owner, Labels.get("date.from"), Labels.get("date.to"));
        // A cancelled or unreadable prompt gives 0.
        result = dates == null ? 0 : 1;
        if (dates != null) {
            start = dates[0];
            end = dates[1];
        }
    }

    /** 1 when the dates were entered, 0 when the prompt was cancelled. */
    static int getResult() {
        return result;
    }

    static Date getStart() {
        return start;
    }

    static Date getEnd() {
        return end;
    }

    /** Asks for one date for each label, in the date format of the settings; null if cancelled or unreadable. */
    static Date[] askDates(Frame owner, String... labels) {
        String pattern = Settings.dateFormat().getValue();
        Object[] message = new Object[labels.length * 2];
        JTextField[] fields = new JTextField[labels.length];
        for (int i = 0; i < labels.length; i++) {
            // Each field starts with today's date in the pattern from the settings, so the user
            // edits from today.
            fields[i] = new JTextField(new SimpleDateFormat(pattern).format(new Date()), 12);
            message[2 * i] = labels[i];
            message[2 * i + 1] = fields[i];
        }
        // The pattern itself becomes the dialog title, which shows the user the expected form.
        if (JOptionPane.showConfirmDialog(owner, message, pattern, JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return null;
        }
        Date[] dates = new Date[labels.length];
        try {
            for (int i = 0; i < labels.length; i++) {
                // One field that fails to parse abandons the whole prompt: an error is shown and
                // null is returned.
                dates[i] = new SimpleDateFormat(pattern).parse(fields[i].getText());
            }
        } catch (ParseException ex) {
            Dialogs.showError(ex.getMessage());
            return null;
        }
        return dates;
    }
}

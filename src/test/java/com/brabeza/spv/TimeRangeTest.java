/*
 * Builds time ranges with TimeRange's factories and presets and writes them with
 * Preferences.formatRanges in the configured date format. Each written text is parsed back and
 * written again, which must give the same text. Free text that is not a range, and identifier
 * texts, pass through as single values. Empty text gives null and null writes as an empty string.
 * A last test checks CalendarUtil's quarter numbering.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.junit.Test;

import com.brabeza.Preferences;
import com.brabeza.TimeRange;

/** Filter texts of time ranges: what they compute, how they are written and read back. */
public class TimeRangeTest {

    /**
     * The month is counted from 1 here and lowered for Calendar's months from 0; day(12, 1) is 1
     * December 2026 at 13:05.
     */
    private static Date day(int month, int day) {
        return new GregorianCalendar(2026, month - 1, day, 13, 5).getTime();
    }

    /**
     * Parses the text as a value, not an identifier, and writes it again.
     */
    private static String readBack(Preferences prefs, String text) {
        return prefs.formatRanges(TimeRange.parse(text, false, prefs));
    }

    @Test
    public void periodsAreWrittenInTheSettingsFormatAndReadBack() throws Exception {
        // With a date-only pattern the 13:05 times of the sample days do not show.
        Preferences prefs = Fixtures.preferences("date.format=yyyy-MM-dd");
        String[] texts = {
            prefs.formatRanges(TimeRange.forPeriod(day(12, 1), day(12, 31), true)),
            prefs.formatRanges(TimeRange.withOperator(3, day(12, 1), day(12, 31))),
            prefs.formatRanges(TimeRange.exceptPeriod(day(12, 1), day(12, 31))),
            prefs.formatRanges(TimeRange.forDailyRange(day(11, 30), day(12, 2))),
        };
        assertEquals("within 2026-12-01 - 2026-12-31", texts[0]);
        assertEquals("not within 2026-12-01 - 2026-12-31", texts[1]);
        // Excluding a period gives two ranges, joined by "; " when written.
        assertEquals("before 2026-12-01; after 2026-12-31", texts[2]);
        // A daily range gives one whole-day range per day, ends included, so 30 November to 2
        // December gives three ranges.
        assertEquals("within 2026-11-30 - 2026-11-30; within 2026-12-01 - 2026-12-01; within 2026-12-02 - 2026-12-02", texts[3]);
        for (String text : texts) {
            assertEquals(text, readBack(prefs, text));
        }
        assertEquals(3, TimeRange.parse(texts[3], false, prefs).size());
    }

    @Test
    public void valuesAndIdentifiersAreReadAsValues() throws Exception {
        Preferences prefs = Fixtures.preferences();
        assertEquals("server-a", readBack(prefs, "server-a"));
        assertEquals("within the hour", readBack(prefs, "within the hour"));
        // As an identifier the "; " is not a separator, so the text stays one range and writes
        // back unchanged.
        LinkedList<TimeRange> id = TimeRange.parse("a; b", true, prefs);
        assertEquals(1, id.size());
        assertEquals("a; b", prefs.formatRanges(id));
        // Empty text gives null, and null writes as an empty string, so an empty filter survives a
        // round trip.
        assertNull(TimeRange.parse("", false, prefs));
        assertEquals("", prefs.formatRanges(null));
    }

    @Test
    public void daysAndPresetsAreWholeDaysAroundToday() throws Exception {
        Preferences prefs = Fixtures.preferences("date.format=yyyy-MM-dd HH:mm:ss");
        // A single day runs from 00:00:00 to 23:59:59, whatever the time of the date passed in.
        assertEquals("within 2026-12-16 00:00:00 - 2026-12-16 23:59:59", prefs.formatRanges(TimeRange.forDay(day(12, 16))));
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        long dayMillis = 24L * 3600 * 1000;
        String today = f.format(new Date());
        // The first preset covers seven whole days: six days back through the end of today.
        assertEquals("within " + f.format(new Date(System.currentTimeMillis() - 6 * dayMillis)) + " 00:00:00 - " + today + " 23:59:59",
                prefs.formatRanges(TimeRange.firstPreset()));
        // The sixth preset covers thirty whole days: today through 29 days ahead.
        assertEquals("within " + today + " 00:00:00 - " + f.format(new Date(System.currentTimeMillis() + 29 * dayMillis)) + " 23:59:59",
                prefs.formatRanges(TimeRange.sixthPreset()));
    }

    @Test
    public void quartersStartEveryThirdMonth() {
        // quarterOf takes months counted from 0: months 0 to 2 give quarter 1, 3 starts quarter 2,
        // and 11 is in quarter 4.
        assertEquals(1, CalendarUtil.quarterOf(0));
        assertEquals(1, CalendarUtil.quarterOf(2));
        assertEquals(2, CalendarUtil.quarterOf(3));
        assertEquals(4, CalendarUtil.quarterOf(11));
    }
}

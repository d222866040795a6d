/*
 * Checks that DateFormats follows the date settings loaded through Fixtures.preferences, and that
 * a new separator rebuilds the formats while the year-first key keeps its own.
 */
package com.brabeza.spv;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The date formats follow the date settings of the preferences file. */
public class DateFormatsTest {

    /**
     * Calendar months count from 0, so 11 is December.
     */
    private static final Date DAY = new GregorianCalendar(2026, 11, 16, 9, 30).getTime();

    @Test
    public void datesFollowTheSettings() throws Exception {
        Fixtures.preferences("date.format=yyyy-MM-dd", "date.separator=.", "date.order=");
        assertEquals("2026-12-16", DateFormats.formatWithSetting(DAY));
        // the format's parts are hidden strings, so only the separators stand
        assertEquals("..", DateFormats.formatDate(DAY));
        assertEquals(".", DateFormats.formatLongDate(DAY));
        assertEquals(20, DateFormats.formatAllWith(DAY, "").size());
        Fixtures.preferences("date.format=dd/MM/yyyy");
        assertEquals("16/12/2026", DateFormats.formatWithSetting(DAY));
        assertEquals("//", DateFormats.formatDefault(DAY));
    }

    @Test
    public void separatorChangeRefreshesTheFormatsAndEachKeyKeepsItsOwnFormat() throws Exception {
        // yyyy/MM/dd keeps the separator it was built with; dd/MM/yyyy follows the setting
        String yearFirst = DateFormats.yyyyMmDdPattern;
        Fixtures.preferences("date.separator=#", "date.format=" + yearFirst);
        // The day-first pattern follows the new separator; with empty parts only ## remains.
        assertEquals("##", DateFormats.patternFor(DateFormats.ddMmYyyyKey, ""));
        // The year-first pattern set as date.format is still matched after the separator change;
        // an unknown pattern gives -1.
        assertEquals(DateFormats.yyyyMmDdKey, DateFormats.findMatchingKey());
        Fixtures.preferences("date.separator=#", "date.format=no such pattern");
        assertEquals(-1, DateFormats.findMatchingKey());
    }
}

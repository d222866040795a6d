/*
 * Keeps a table of SimpleDateFormat patterns keyed by the integer values of DateFormatType, each
 * entry holding a day-first and a month-first variant, and formats dates through it. The static
 * block joins pieces from encodedStrings with the separator from Settings, assigns the public
 * pattern fields, and stores one DateFormatEntry per key in formatsByKey. refreshFormats re-reads
 * the separator and rebuilds only the separator-dependent entries, and formatAllWith calls it
 * before formatting one date with every entry. The remaining methods read an order or pattern from
 * Settings and resolve it through patternFor or a reverse lookup. The pattern fields are mutable
 * static state, so after a separator change they keep the old separator until refreshFormats runs.
 */
package com.brabeza.spv;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DateFormats
{
    /**
     * Each key is the integer value of a DateFormatType constant; it is both the map key and the
     * key stored in the entry, which is what findMatchingKey returns.
     */
    public static final int ddMmYyHhMmKey = com.brabeza.DateFormatType.DD_MM_YY_HH_MM.getValue();

    /**
     * Both variants of a pair go into one DateFormatEntry, and the order string given to
     * getPattern picks which one comes back.
     */
    public static String ddMmYyHhMmDayFirstPattern;
    public static String ddMmYyHhMmMonthFirstPattern;

    public static final int ddMmYyKey = com.brabeza.DateFormatType.DD_MM_YY.getValue();

    public static String ddMmYyDayFirstPattern;
    public static String ddMmYyMonthFirstPattern;

    public static final int ddMmmmmYyyyHhMmKey = com.brabeza.DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();

    public static String ddMmmmmYyyyHhMmDayFirstPattern;
    public static String ddMmmmmYyyyHhMmMonthFirstPattern;

    public static final int ddMmmmmYyyyKey = com.brabeza.DateFormatType.DD_MMMMM_YYYY.getValue();

    public static String ddMmmmmYyyyDayFirstPattern;
    public static String ddMmmmmYyyyMonthFirstPattern;

    public static final int ddMmmHhMmKey = com.brabeza.DateFormatType.DD_MMM_HH_MM.getValue();

    public static String ddMmmHhMmDayFirstPattern;
    public static String ddMmmHhMmMonthFirstPattern;

    public static final int ddMmmYyKey = com.brabeza.DateFormatType.DD_MMM_YY.getValue();

    public static String ddMmmYyDayFirstPattern;
    public static String ddMmmYyMonthFirstPattern;

    public static final int ddMmmmmKey = com.brabeza.DateFormatType.DD_MMMMM.getValue();

    public static String ddMmmmmDayFirstPattern;
    public static String ddMmmmmMonthFirstPattern;

    public static final int ddMmmKey = com.brabeza.DateFormatType.DD_MMM.getValue();

    public static String ddMmmDayFirstPattern;
    public static String ddMmmMonthFirstPattern;

    public static final int eeeDdMmYyHhMmKey = com.brabeza.DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();

    public static String eeeDdMmYyHhMmDayFirstPattern;
    public static String eeeDdMmYyHhMmMonthFirstPattern;

    public static final int eeeDdMmYyKey = com.brabeza.DateFormatType.EEE_DD_MM_YY.getValue();

    public static String eeeDdMmYyDayFirstPattern;
    public static String eeeDdMmYyMonthFirstPattern;

    public static final int eeeDdMmmYyKey = com.brabeza.DateFormatType.EEE_DD_MMM_YY.getValue();

    public static String eeeDdMmmYyDayFirstPattern;
    public static String eeeDdMmmYyMonthFirstPattern;

    public static final int eeeHhMmKey = com.brabeza.DateFormatType.EEE_HH_MM.getValue();

    /**
     * Formats with only one pattern field put it in both slots of their entry, so every order
     * string yields the same text.
     */
    public static String eeeHhMmPattern;

    public static final int ddMmKey = com.brabeza.DateFormatType.DD_MM.getValue();

    public static String ddMmDayFirstPattern;
    public static String ddMmMonthFirstPattern;

    public static final int ddKey = com.brabeza.DateFormatType.DD.getValue();

    public static String ddPattern;

    public static final int hhMmKey = com.brabeza.DateFormatType.HH_MM.getValue();

    public static String hhMmPattern;

    public static final int eeeDdMmmKey = com.brabeza.DateFormatType.EEE_DD_MMM.getValue();

    public static String eeeDdMmmDayFirstPattern;
    public static String eeeDdMmmMonthFirstPattern;

    public static final int eeeDdMmKey = com.brabeza.DateFormatType.EEE_DD_MM.getValue();

    public static String eeeDdMmDayFirstPattern;
    public static String eeeDdMmMonthFirstPattern;

    public static final int eeeDdKey = com.brabeza.DateFormatType.EEE_DD.getValue();

    public static String eeeDdPattern;

    public static final int ddMmYyyyKey = com.brabeza.DateFormatType.DD_MM_YYYY.getValue();

    public static String ddMmYyyyDayFirstPattern;
    public static String ddMmYyyyMonthFirstPattern;

    public static final int yyyyMmDdKey = com.brabeza.DateFormatType.YYYY_MM_DD.getValue();

    public static String yyyyMmDdPattern;

    /**
     * Read once at class load and not final, because refreshFormats overwrites it with the current
     * setting.
     */
    private static String separator = Settings.dateSeparator().getValue();

    /**
     * Used only by defaultPatternFor; patternFor has its own fallback and returns
     * ddMmYyDayFirstPattern directly.
     */
    private static final int defaultFormatKey = ddMmYyKey;

    /**
     * Indices 0 to 2 serve as order strings in findMatchingKey and toDateOrder, and indices 3 to 9
     * are the pieces joined into the separator-dependent patterns; each entry runs through
     * xorChars and then decodeChars.
     */
    private static final String[] encodedStrings = new String[] {
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")),
            decodeChars(xorChars("")) };

    /**
     * HashMap does not guarantee insertion order, so the order of formatAllWith's list and which
     * entry findMatchingKey meets first follow the map's iteration order.
     */
    private static HashMap<Integer, DateFormatEntry> formatsByKey = new HashMap<>();

    /**
     * Static initializers run in textual order, so encodedStrings, separator and formatsByKey are
     * already set here; the pattern fields must be assigned before the puts below, because each
     * DateFormatEntry receives the strings current at construction.
     */
    static
    {
        // Day-first joins pieces 8, 7 and 3 with the separator, and month-first swaps the first
        // two; with separator "/" and pieces A, B, C the results are "A/B/C" and "B/A/C".
        ddMmYyHhMmDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[3];

        ddMmYyHhMmMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[3];

        ddMmYyDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[5];

        ddMmYyMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[5];

        // Patterns decoded whole contain no separator, which is why refreshFormats leaves them and
        // their entries alone.
        ddMmmmmYyyyHhMmDayFirstPattern = decodeChars(xorChars(""));
        ddMmmmmYyyyHhMmMonthFirstPattern = decodeChars(xorChars(""));

        ddMmmmmYyyyDayFirstPattern = decodeChars(xorChars(""));
        ddMmmmmYyyyMonthFirstPattern = decodeChars(xorChars(""));

        ddMmmHhMmDayFirstPattern = decodeChars(xorChars(""));
        ddMmmHhMmMonthFirstPattern = decodeChars(xorChars(""));

        ddMmmYyDayFirstPattern = decodeChars(xorChars(""));
        ddMmmYyMonthFirstPattern = decodeChars(xorChars(""));

        ddMmmmmDayFirstPattern = decodeChars(xorChars(""));
        ddMmmmmMonthFirstPattern = decodeChars(xorChars(""));

        ddMmmDayFirstPattern = decodeChars(xorChars(""));
        ddMmmMonthFirstPattern = decodeChars(xorChars(""));

        // The leading piece differs by order, 4 for day-first and 6 for month-first, while pieces
        // 7 and 8 swap as in the numeric patterns.
        eeeDdMmYyHhMmDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7] + separator + encodedStrings[3];

        eeeDdMmYyHhMmMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8] + separator + encodedStrings[3];

        eeeDdMmYyDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7] + separator + encodedStrings[5];

        eeeDdMmYyMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8] + separator + encodedStrings[5];

        eeeDdMmmYyDayFirstPattern = decodeChars(xorChars(""));
        eeeDdMmmYyMonthFirstPattern = decodeChars(xorChars(""));

        eeeHhMmPattern = decodeChars(xorChars(""));

        ddMmDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7];

        ddMmMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8];

        ddPattern = encodedStrings[8];

        hhMmPattern = decodeChars(xorChars(""));

        eeeDdMmmDayFirstPattern = decodeChars(xorChars(""));
        eeeDdMmmMonthFirstPattern = decodeChars(xorChars(""));

        eeeDdMmDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7];

        eeeDdMmMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8];

        eeeDdPattern = encodedStrings[4];

        ddMmYyyyDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[9];

        ddMmYyyyMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[9];

        // Built with the separator but not rebuilt by refreshFormats, so this field and its entry
        // keep the separator read at class load.
        yyyyMmDdPattern = encodedStrings[9] + separator + encodedStrings[7] + separator + encodedStrings[8];

        // A put with a key already present replaces the earlier entry, so if two DateFormatType
        // constants share an integer value, the later registration wins.
        formatsByKey.put(ddMmYyHhMmKey,

                new DateFormatEntry(ddMmYyHhMmDayFirstPattern, ddMmYyHhMmMonthFirstPattern, ddMmYyHhMmKey));

        formatsByKey.put(ddMmYyKey,

                new DateFormatEntry(ddMmYyDayFirstPattern, ddMmYyMonthFirstPattern, ddMmYyKey));

        formatsByKey.put(ddMmmmmYyyyHhMmKey,

                new DateFormatEntry(ddMmmmmYyyyHhMmDayFirstPattern, ddMmmmmYyyyHhMmMonthFirstPattern, ddMmmmmYyyyHhMmKey));

        formatsByKey.put(ddMmmmmYyyyKey,

                new DateFormatEntry(ddMmmmmYyyyDayFirstPattern, ddMmmmmYyyyMonthFirstPattern, ddMmmmmYyyyKey));

        formatsByKey.put(ddMmmHhMmKey,

                new DateFormatEntry(ddMmmHhMmDayFirstPattern, ddMmmHhMmMonthFirstPattern, ddMmmHhMmKey));

        formatsByKey.put(ddMmmYyKey,

                new DateFormatEntry(ddMmmYyDayFirstPattern, ddMmmYyMonthFirstPattern, ddMmmYyKey));

        formatsByKey.put(ddMmmmmKey,

                new DateFormatEntry(ddMmmmmDayFirstPattern, ddMmmmmMonthFirstPattern, ddMmmmmKey));

        formatsByKey.put(ddMmmKey,

                new DateFormatEntry(ddMmmDayFirstPattern, ddMmmMonthFirstPattern, ddMmmKey));

        formatsByKey.put(eeeDdMmYyHhMmKey,

                new DateFormatEntry(eeeDdMmYyHhMmDayFirstPattern, eeeDdMmYyHhMmMonthFirstPattern, eeeDdMmYyHhMmKey));

        formatsByKey.put(eeeDdMmYyKey,

                new DateFormatEntry(eeeDdMmYyDayFirstPattern, eeeDdMmYyMonthFirstPattern, eeeDdMmYyKey));

        formatsByKey.put(eeeDdMmmYyKey,

                new DateFormatEntry(eeeDdMmmYyDayFirstPattern, eeeDdMmmYyMonthFirstPattern, eeeDdMmmYyKey));

        formatsByKey.put(eeeHhMmKey,

                new DateFormatEntry(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmKey));

        formatsByKey.put(ddMmKey,

                new DateFormatEntry(ddMmDayFirstPattern, ddMmMonthFirstPattern, ddMmKey));

        formatsByKey.put(ddKey,

                new DateFormatEntry(ddPattern, ddPattern, ddKey));

        formatsByKey.put(hhMmKey,

                new DateFormatEntry(hhMmPattern, hhMmPattern, hhMmKey));

        formatsByKey.put(eeeDdMmmKey,

                new DateFormatEntry(eeeDdMmmDayFirstPattern, eeeDdMmmMonthFirstPattern, eeeDdMmmKey));

        formatsByKey.put(eeeDdMmKey,

                new DateFormatEntry(eeeDdMmDayFirstPattern, eeeDdMmMonthFirstPattern, eeeDdMmKey));

        formatsByKey.put(eeeDdKey,

                new DateFormatEntry(eeeDdPattern, eeeDdPattern, eeeDdKey));

        formatsByKey.put(ddMmYyyyKey,

                new DateFormatEntry(ddMmYyyyDayFirstPattern, ddMmYyyyMonthFirstPattern, ddMmYyyyKey));

        formatsByKey.put(yyyyMmDdKey,

                new DateFormatEntry(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey));
    }

    /**
     * Rebuilds the seven entries whose patterns include the separator, assigning each field and
     * then replacing its map entry, so the fields and formatsByKey agree after the call.
     */
    static void refreshFormats()
    {
        boolean guard = ControlFlags.active;

        separator = Settings.dateSeparator().getValue();

        ddMmYyHhMmDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[3];

        ddMmYyHhMmMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[3];

        formatsByKey.put(ddMmYyHhMmKey,

                new DateFormatEntry(ddMmYyHhMmDayFirstPattern, ddMmYyHhMmMonthFirstPattern, ddMmYyHhMmKey));

        ddMmYyDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[5];

        ddMmYyMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[5];

        formatsByKey.put(ddMmYyKey,

                new DateFormatEntry(ddMmYyDayFirstPattern, ddMmYyMonthFirstPattern, ddMmYyKey));

        eeeDdMmYyHhMmDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7] + separator + encodedStrings[3];

        eeeDdMmYyHhMmMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8] + separator + encodedStrings[3];

        formatsByKey.put(eeeDdMmYyHhMmKey,

                new DateFormatEntry(eeeDdMmYyHhMmDayFirstPattern, eeeDdMmYyHhMmMonthFirstPattern, eeeDdMmYyHhMmKey));

        eeeDdMmYyDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7] + separator + encodedStrings[5];

        eeeDdMmYyMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8] + separator + encodedStrings[5];

        formatsByKey.put(eeeDdMmYyKey,

                new DateFormatEntry(eeeDdMmYyDayFirstPattern, eeeDdMmYyMonthFirstPattern, eeeDdMmYyKey));

        ddMmDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7];

        ddMmMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8];

        formatsByKey.put(ddMmKey,

                new DateFormatEntry(ddMmDayFirstPattern, ddMmMonthFirstPattern, ddMmKey));

        eeeDdMmDayFirstPattern = encodedStrings[4] + separator + encodedStrings[7];

        eeeDdMmMonthFirstPattern = encodedStrings[6] + separator + encodedStrings[8];

        formatsByKey.put(eeeDdMmKey,

                new DateFormatEntry(eeeDdMmDayFirstPattern, eeeDdMmMonthFirstPattern, eeeDdMmKey));

        ddMmYyyyDayFirstPattern = encodedStrings[8] + separator + encodedStrings[7] + separator + encodedStrings[9];

        ddMmYyyyMonthFirstPattern = encodedStrings[7] + separator + encodedStrings[8] + separator + encodedStrings[9];

        formatsByKey.put(ddMmYyyyKey,

                new DateFormatEntry(ddMmYyyyDayFirstPattern, ddMmYyyyMonthFirstPattern, ddMmYyyyKey));

        if (SPVFrame.toggleGuard) ControlFlags.active = !guard;
    }

    /**
     * Any key not in formatsByKey yields ddMmYyDayFirstPattern, whatever the order; an unknown key
     * with a month-first order still gets the day-first pattern.
     */
    static String patternFor(int formatKey, String order)
    {
        DateFormatEntry format = formatsByKey.get(formatKey);

        if (null != format)
            return format.getPattern(order);

        return ddMmYyDayFirstPattern;
    }

    /**
     * The refresh comes first so that the strings reflect the current separator; the result holds
     * at most one formatted string per entry, in map iteration order.
     */
    static Vector<String> formatAllWith(Date date, String order)
    {
        boolean guard = ControlFlags.active;

        refreshFormats();

        Vector list = new Vector();

        for (DateFormatEntry format : formatsByKey.values()) {
            if (guard)
                return list;
            list.add(formatWith(date, format, order));
            if (guard)
                break;
        }

        return list;
    }

    private static String formatWith(Date date, DateFormatEntry format, String order)
    {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe, and
        // its constructor throws IllegalArgumentException for a pattern it cannot parse.
        SimpleDateFormat formatter = new SimpleDateFormat(format.getPattern(order));

        return formatter.format(date);
    }

    /**
     * Compares the stored format setting with each entry's pattern under the three order strings
     * at indices 0 to 2, returning the key of the first entry that matches any of them, or -1 when
     * none does; the comparison uses patterns as last built, since this method does not refresh.
     */
    static int findMatchingKey()
    {
        boolean guard = ControlFlags.active;

        String currentPattern = Settings.dateFormat().getValue();

        for (DateFormatEntry format : formatsByKey.values()) {
            boolean firstMatches = currentPattern.equals(format.getPattern(encodedStrings[0]));
            if (guard)
                return firstMatches ? 1 : 0;
            if (firstMatches ||
                    (currentPattern.equals(format.getPattern(encodedStrings[1]))) ||

                    (currentPattern.equals(format.getPattern(encodedStrings[2])))) {
                return format.getKey();

            }
            if (guard)
                break;
        }
        return -1;
    }

    /**
     * The lookup cannot return null, because the static block registers defaultFormatKey and
     * refreshFormats only replaces that entry, never removes it.
     */
    static String defaultPatternFor(String order)
    {
        DateFormatEntry format = formatsByKey.get(defaultFormatKey);

        return format.getPattern(order);
    }

    public static String formatWithSetting(Date date)
    {
        // The stored pattern is used as it is, without a lookup in formatsByKey, so it does not
        // follow the order setting.
        String pattern = Settings.dateFormat().getValue();

        SimpleDateFormat format = new SimpleDateFormat(pattern);

        return format.format(date);
    }



    /**
     * Uses the ddMmYy entry in the order from Settings; that key is always registered, so
     * patternFor's fallback does not apply here.
     */
    public static String formatDate(Date date)
    {
        String order = Settings.dateOrder().getValue();

        SimpleDateFormat format = new SimpleDateFormat(patternFor(ddMmYyKey, order));

        return format.format(date);
    }

    public static String formatLongDate(Date date)
    {
        String order = Settings.dateOrder().getValue();

        // Uses the ddMm entry, so the output has only the two parts of that pattern, in the order
        // from Settings.
        SimpleDateFormat format = new SimpleDateFormat(patternFor(ddMmKey, order));

        return format.format(date);
    }

    /**
     * Returns a new formatter on each call, so the caller owns it and may change it without
     * affecting others.
     */
    public static SimpleDateFormat createDateFormat()
    {
        String order = Settings.dateOrder().getValue();

        return new SimpleDateFormat(patternFor(ddMmYyKey, order));
    }

    public static String formatDefault(Date date)
    {
        SimpleDateFormat format = createDateFormat();

        return format.format(date);
    }

    /**
     * Order string 1 maps to DMY and order string 2 to MDY; any other value, including order
     * string 0, falls through to YMD, and a null pattern throws NullPointerException.
     */
    public static com.brabeza.DateOrder toDateOrder(String pattern)
    {
        if (pattern.equals(encodedStrings[1])) {
            return com.brabeza.DateOrder.DMY;
        }
        if (pattern.equals(encodedStrings[2])) {
            return com.brabeza.DateOrder.MDY;
        }
        return com.brabeza.DateOrder.YMD;
    }

    // First decoding step: a single-character string has its character xor-ed with 0x48.
    private static char[] xorChars(String s) {
        // toCharArray returns a new array, and only a string of exactly one character is altered;
        // longer strings come back unchanged, leaving all decoding to decodeChars.
        char[] chars = s.toCharArray();
        if (chars.length < 2 && chars.length != 0) {
            chars[0] ^= 0x48;
        }
        return chars;
    }

    // Second decoding step: every character is xor-ed with a five-value key chosen by its position.
    private static String decodeChars(char[] chars) {
        // The key repeats every five positions, so position 7 uses 7 % 5 = 2, the key 'C'; the
        // array is changed in place and the interned result lets equal decoded strings share one
        // instance.
        for (int i = 0; i < chars.length; i++) {
            char c;
            switch (i % 5) {
            case 0:
                c = 'o';
                break;
            case 1:
                c = '\'';
                break;
            case 2:
                c = 'C';
                break;
            case 3:
                c = 'q';
                break;
            default:
                c = 'H';
            }
            chars[i] = (char)(chars[i] ^ c);
        }
        return new String(chars).intern();
    }
}

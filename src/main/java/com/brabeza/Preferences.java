/*
 * Loads the preferences file from the configuration folder into a Properties object and answers
 * typed questions about it, each read turning the stored text into a value or a default. load must
 * run first, since it also hands the properties to Settings. The document methods instead go
 * through the window's open document and fail when none is open, while formatRanges joins filter
 * conditions into the text that TimeRange.parse reads back.
 */
package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Set;
import java.util.StringJoiner;

import com.brabeza.spv.AppSettings;
import com.brabeza.spv.ConfigLocation;
import com.brabeza.spv.Dialogs;
import com.brabeza.spv.LogDocument;
import com.brabeza.spv.SPVFrame;
import com.brabeza.spv.Settings;

/**
 * The user's preferences, read from the plain properties file {@link #FILE_NAME} in the
 * configuration folder: disabled.ids (comma-separated column type ids), filters.locked,
 * first.day.of.week (1 = Sunday ... 7 = Saturday) and the date settings (see Settings).
 * A missing file or key gives the default.
 */
public class Preferences {

    public static final String FILE_NAME = "preferences.properties";

    private static String fontName;

    /**
     * Filled only by load; when it is empty every getter returns its default.
     */
    private final Properties properties = new Properties();

    /** Reads the preferences file; the date settings are taken from it too. */
    public static Preferences load() {
        Preferences prefs = new Preferences();
        // The path is the config root, then the config folder name, then FILE_NAME.
        File file = new File(new ConfigLocation(AppSettings.getConfigRoot(), AppSettings.getConfigName()).getPath(), FILE_NAME);
        if (file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                prefs.properties.load(reader);
            } catch (IOException ex) {
                // A read error is reported and loading goes on, so Settings.load still runs.
                Dialogs.warning(file + ": " + ex.getMessage());
            }
        }
        Settings.load(prefs.properties);
        return prefs;
    }

    public ArrayList<Integer> getDisabledIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        // A missing or empty key splits into one empty part, which the blank check skips, giving
        // an empty list; "1, 3" gives 1 and 3; a part that is not a number throws
        // NumberFormatException.
        for (String id : properties.getProperty("disabled.ids", "").split(",")) {
            if (!id.isBlank()) {
                ids.add(Integer.valueOf(id.trim()));
            }
        }
        return ids;
    }

    /** True when the filters are locked. */
    public boolean areFiltersLocked() {
        // A missing key parses as false, so the filters are unlocked by default.
        return Boolean.parseBoolean(properties.getProperty("filters.locked"));
    }

    public int getFirstDayOfWeek() {
        String day = properties.getProperty("first.day.of.week");
        // Without the key, the default locale's first day of the week is used; a value that is not
        // a number throws NumberFormatException.
        return day == null ? Calendar.getInstance().getFirstDayOfWeek() : Integer.parseInt(day.trim());
    }

    /** Remembers the name of the application font. */
    public static void setFontName(String name) {
        fontName = name;
    }

    /** The filter text of the ranges (see TimeRange); null, the whole field, gives an empty text. */
    public String formatRanges(LinkedList<TimeRange> ranges) {
        // Conditions are joined with the separator that TimeRange.parse splits on, so two
        // conditions give "before A; after B".
        StringJoiner text = new StringJoiner(TimeRange.SEPARATOR);
        if (ranges != null) {
            for (TimeRange range : ranges) {
                text.add(range.toString());
            }
        }
        return text.toString();
    }

    /** The entries of the open document. */
    public LinkedList<LogEntry> getEntries() {
        return openDocument().getEntries();
    }

    /** The names of the open document's top-level entries. */
    public Set<String> getIdentifiers() {
        return openDocument().getIdentifiers();
    }

    /**
     * The shared guard of the document getters: it throws IllegalStateException rather than return
     * null.
     */
    private static LogDocument openDocument() {
        LogDocument document = SPVFrame.getDocument();
        if (document == null) {
            throw new IllegalStateException("no document is open");
        }
        return document;
    }
}

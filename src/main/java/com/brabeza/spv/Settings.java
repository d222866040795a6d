/*
 * Holds three shared date settings that load fills from a Properties object. Each keeps its
 * default until it is loaded and whenever its key is missing. DateFormats is refreshed only when
 * the separator changes, so a new format or order alone triggers no refresh.
 */
package com.brabeza.spv;

import java.util.Properties;

/**
 * The date settings, taken from the preferences file: date.separator (default /),
 * date.format (a SimpleDateFormat pattern, default dd/MM/yyyy) and date.order (default empty).
 */
public class Settings {

    /** One setting: its key in the preferences file, its default and its value. */
    public static final class Setting {

        private final String key;
        private final String defaultValue;
        private String value;

        Setting(String key, String defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
            value = defaultValue;
        }

        public String getValue() {
            return value;
        }

        void load(Properties properties) {
            // A missing key resets the value to the default, so removing a line from the file
            // undoes an earlier setting.
            value = properties.getProperty(key, defaultValue);
        }
    }

    private static final Setting separator = new Setting("date.separator", "/");
    private static final Setting format = new Setting("date.format", "dd/MM/yyyy");
    private static final Setting order = new Setting("date.order", "");

    public static Setting dateSeparator() {
        return separator;
    }

    public static Setting dateFormat() {
        return format;
    }

    public static Setting dateOrder() {
        return order;
    }

    /** Takes the settings from the preferences; a new separator refreshes the date formats. */
    public static void load(Properties properties) {
        String oldSeparator = separator.getValue();
        separator.load(properties);
        format.load(properties);
        order.load(properties);
        // Going from / to . refreshes the formats; loading . again does not.
        if (!oldSeparator.equals(separator.getValue())) {
            DateFormats.refreshFormats();
        }
    }
}

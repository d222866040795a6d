/*
 * Looks texts up in one bundle, loaded when the class loads, with the key itself as the fallback,
 * and offers an index helper for arrays.
 */
package com.brabeza.spv;

import java.io.File;
import java.util.Arrays;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** The program's texts, from its labels bundle; a key the bundle lacks stands for itself. */
public class Labels {

    public static final String PATH_SEPARATOR = File.separator;

    private static final ResourceBundle bundle = ResourceBundle.getBundle("com.brabeza.spv.labels");

    public static String get(String key) {
        try {
            return bundle.getString(key);
        } catch (MissingResourceException ex) {
            // Returning the key keeps a missing text visible instead of failing.
            return key;
        }
    }

    public static String getText(String key) {
        return get(key);
    }

    /** Position of item in items, or -1. */
    public static int indexOf(String[] items, String item) {
        // Compares with equals, so a null item finds a null entry.
        return Arrays.asList(items).indexOf(item);
    }
}

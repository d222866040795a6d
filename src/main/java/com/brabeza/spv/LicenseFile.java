/*
 * Reads a licence file's text and answers questions about it; each answer pulls one element's
 * content out with a regular expression, so the calls can come in any order.
 */
package com.brabeza.spv;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The licence file: XML text with the elements key, name, expires (a date yyyy-MM-dd, none for
 * no end) and revoked (true or false).
 */
class LicenseFile {

    static boolean exists(String path) {
        return new File(path).isFile();
    }

    static String read(String path) throws IOException {
        return Files.readString(Path.of(path));
    }

    /** True when the key and name of the file pass the key check of this edition. */
    static boolean isValid(String xml, int updated) {
        return AppUtils.validateLicense(element(xml, "key"), element(xml, "name"));
    }

    static boolean isExpired(String xml) {
        String date = element(xml, "expires");
        // An empty or missing expires element means no end; otherwise the text must be yyyy-MM-dd.
        // Only a date before today counts, so today's date is not yet expired.
        return !date.isEmpty() && LocalDate.parse(date).isBefore(LocalDate.now());
    }

    static boolean isRevoked(String xml) {
        return Boolean.parseBoolean(element(xml, "revoked"));
    }

    private static String element(String xml, String tag) {
        // Only the first occurrence counts. DOTALL lets the content span lines, the lazy group
        // stops at the first closing tag, the result is trimmed, and an absent tag gives an empty
        // string.
        Matcher m = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).trim() : "";
    }
}
